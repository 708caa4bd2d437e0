package com.dorderix.cody.view.adapters.logWorkout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.dorderix.cody.model.dataStructure.training.Plan

/**
 * The list of the user's series to log a workout for: one row per plan, showing its title in the
 * row layout's android.R.id.text1.
 */
class SubscribedPlansAdapter(context: Context?, resource: Int, plans: List<Plan?>) :
    ArrayAdapter<Plan?>(context!!, resource, plans) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        (view.findViewById<View>(android.R.id.text1) as? TextView)?.text = getItem(position)?.title ?: ""
        return view
    }
}
