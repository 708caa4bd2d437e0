/*
 * Reads plans from the local plans table by title prefix; nothing in this class writes to the
 * table. SQL_CREATE_ENTRIES is public so that DatabaseHelper can build the table on a new install
 * and when upgrading from below version 3. The search follows the same pattern as the other
 * contracts: it takes the shared lock, opens a new helper, closes everything, and returns null on
 * any exception.
 */
package com.dorderix.cody.model.database

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns

import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.model.dataStructure.training.CoverPhoto
import com.dorderix.cody.model.dataStructure.training.Plan

import java.util.ArrayList

class PlansContract {
    private object PlanEntry : BaseColumns {
        const val TABLE_NAME = "plans"
        const val COLUMN_NAME_PLAN_ID = "planId"
        const val COLUMN_NAME_PLAN_TITLE = "planTitle"
        const val COLUMN_NAME_PLAN_COVER_URL = "planCoverURL"
    }

    /**
     * Searches the local plans table by title prefix.
     *
     * @param planTitle pattern that looked by query
     * @return List of plans whose title starts with planTitle prefix, or null if an exception occurs
     */
    fun searchPlansByPrefix(planTitle: String): ArrayList<Plan>? {
        return try {
            synchronized(DatabaseHelper.semaphore) {
                val mDbHelper: SQLiteOpenHelper = DatabaseHelper(AloMovesApplication.instance)
                val db = mDbHelper.readableDatabase
                // When the table is absent, the search returns an empty list instead of failing.
                if (isTableExists(PlanEntry.TABLE_NAME, db)) {
                    val projection = arrayOf(
                        PlanEntry.COLUMN_NAME_PLAN_ID,
                        PlanEntry.COLUMN_NAME_PLAN_TITLE,
                        PlanEntry.COLUMN_NAME_PLAN_COVER_URL
                    )
                    val selection = PlanEntry.COLUMN_NAME_PLAN_TITLE + " LIKE ?"
                    // Prefix match on the title: "yog" becomes "yog%", so any title starting with
                    // those letters matches, ignoring ASCII case.
                    val selectionArgs = arrayOf("$planTitle%")
                    val cursor = db.query(
                        PlanEntry.TABLE_NAME, projection,
                        selection, selectionArgs, null, null, null
                    )
                    val ret = ArrayList<Plan>()
                    while (cursor.moveToNext()) {
                        val plan = Plan()
                        plan.planId = cursor.getInt(
                            cursor.getColumnIndexOrThrow(PlanEntry.COLUMN_NAME_PLAN_ID)
                        )
                        plan.title = cursor.getString(
                            cursor.getColumnIndexOrThrow(PlanEntry.COLUMN_NAME_PLAN_TITLE)
                        )
                        // A new CoverPhoto is created for each row, so every Plan gets its own
                        // object before its url is set from planCoverURL.
                        plan.coverImage = CoverPhoto()
                        plan.coverImage.url = cursor.getString(
                            cursor.getColumnIndexOrThrow(PlanEntry.COLUMN_NAME_PLAN_COVER_URL)
                        )
                        ret.add(plan)
                    }
                    cursor.close()
                    db.close()
                    mDbHelper.close()
                    // Returning from inside the inline synchronized block exits the function and
                    // releases the lock.
                    return ret
                }
                db.close()
                mDbHelper.close()
                // Result of the block when the plans table does not exist.
                ArrayList()
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Counts the sqlite_master rows named tableName. The cursor is closed on both paths, and db
     * stays open for the caller.
     */
    private fun isTableExists(tableName: String, db: SQLiteDatabase): Boolean {
        val cursor = db.rawQuery(
            "select DISTINCT tbl_name from sqlite_master where tbl_name = '" +
                    tableName + "'", null
        )
        if (cursor != null) {
            if (cursor.count > 0) {
                cursor.close()
                return true
            }
            cursor.close()
        }
        return false
    }

    companion object {
        private const val TEXT_TYPE = " TEXT"
        private const val COMMA_SEP = ","
        /**
         * UNIQUE(planId) ON CONFLICT REPLACE keeps one row per plan: inserting planId 42 again
         * replaces the earlier row for 42.
         */
        const val SQL_CREATE_ENTRIES = "CREATE TABLE " +
                PlanEntry.TABLE_NAME + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                PlanEntry.COLUMN_NAME_PLAN_ID + " INTEGER " + COMMA_SEP +
                PlanEntry.COLUMN_NAME_PLAN_TITLE + TEXT_TYPE + COMMA_SEP +
                PlanEntry.COLUMN_NAME_PLAN_COVER_URL + TEXT_TYPE + COMMA_SEP +
                "UNIQUE(" + PlanEntry.COLUMN_NAME_PLAN_ID + ")" +
                " ON CONFLICT REPLACE" + ")"
    }
}
