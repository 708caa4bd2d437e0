/*
 * Turns the server's list of workout-day strings into Dates for one month, parsing each
 * "yyyy-MM-dd" string whose month field matches.
 */
package com.dorderix.cody.model.apiRepo

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date

class CalendarResponse {
    @SerializedName("calendar")
    var workoutDays : ArrayList<String>? = null

    /**
     * month is 1-based because it is compared with the middle field as a number: a string whose
     * middle field is 03 matches month 3.
     */
    fun getList(month : Int): ArrayList<Date> {
        val list = ArrayList<Date>()
        workoutDays?.also {
            if (it.size > 0){
                @SuppressLint("SimpleDateFormat")
                val formatter = SimpleDateFormat("yyyy-MM-dd")
                for(dateString in it) {
                    val dateStringElement = dateString.split("-").toTypedArray()
                    // The year is not checked, so matching days from every year in the list are
                    // returned.
                    if(dateStringElement[1].toInt() == month){
                        // Strings that fail the matching test are never parsed, and a parse that
                        // returns null is dropped.
                        val date = formatter.parse(dateString)
                        if (date!=null){
                            list.add(date)
                        }
                    }
                }
            }
        }
        return list
    }

}
