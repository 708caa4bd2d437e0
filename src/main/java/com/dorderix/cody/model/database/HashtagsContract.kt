/*
 * Stores hashtag names in the hashtags table and finds them by prefix. Each public method takes
 * the shared semaphore, opens a new helper, does its work, and closes both the database and the
 * helper before releasing the lock. Exceptions are caught: the insert methods return silently and
 * the search returns null. An empty list therefore means no match, while null means the query
 * failed.
 */
package com.dorderix.cody.model.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns

import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.model.dataStructure.feed.Hashtag

import java.util.ArrayList

class HashtagsContract {
    object HashtagEntry : BaseColumns {
        const val TABLE_NAME = "hashtags"
        const val COLUMN_NAME_HASHTAG_NAME = "hashtagName"
    }

    /**
     * Inserts every name in one open session and does not check that the table exists, unlike
     * insertHashtag. Because the column is UNIQUE ON CONFLICT REPLACE, inserting a name already
     * stored replaces that row instead of adding a second one.
     */
    fun insertHashtags(hashtags: ArrayList<String>) {
        try {
            synchronized(DatabaseHelper.semaphore) {
                val mDbHelper: SQLiteOpenHelper = DatabaseHelper(AloMovesApplication.instance)
                val db = mDbHelper.writableDatabase
                for (hashtag in hashtags) {
                    val values = ContentValues()
                    values.put(HashtagEntry.COLUMN_NAME_HASHTAG_NAME, hashtag)
                    db.insert(HashtagEntry.TABLE_NAME, null, values)
                }
                db.close()
                mDbHelper.close()
            }
        } catch (e: Exception) {
        }
    }

    fun insertHashtag(hashtag: String?) {
        try {
            synchronized(DatabaseHelper.semaphore) {
                val mDbHelper: SQLiteOpenHelper = DatabaseHelper(AloMovesApplication.instance)
                val db = mDbHelper.writableDatabase
                // Creates the table on demand, because onUpgrade has no step that creates
                // hashtags.
                if (!isTableExists(HashtagEntry.TABLE_NAME, db)) {
                    db.execSQL(SQL_CREATE_ENTRIES)
                }
                val values = ContentValues()
                values.put(HashtagEntry.COLUMN_NAME_HASHTAG_NAME, hashtag)
                db.insert(HashtagEntry.TABLE_NAME, null, values)
                db.close()
                mDbHelper.close()
            }
        } catch (e: Exception) {
        }
    }

    fun searchHashtagsByPrefix(query: String): ArrayList<Hashtag>? {
        return try {
            synchronized(DatabaseHelper.semaphore) {
                val mDbHelper: SQLiteOpenHelper = DatabaseHelper(AloMovesApplication.instance)
                val db = mDbHelper.readableDatabase
                val projection = arrayOf(HashtagEntry.COLUMN_NAME_HASHTAG_NAME)
                val selection = HashtagEntry.COLUMN_NAME_HASHTAG_NAME + " LIKE ?"
                // Prefix match: the query "yo" becomes the pattern "yo%". SQLite LIKE ignores
                // ASCII case by default, and a % or _ inside the query acts as a wildcard.
                val selectionArgs = arrayOf("$query%")
                val cursor = db.query(
                    HashtagEntry.TABLE_NAME, // The table to query
                    projection, // The array of columns to return (pass null to get all)
                    selection, // The columns for the WHERE clause
                    selectionArgs,  // The values for the WHERE clause
                    null,  // don't group the rows
                    null,  // don't filter by row groups
                    null // The sort order
                )
                val ret = ArrayList<Hashtag>()
                while (cursor.moveToNext()) {
                    val hashtagName = cursor.getString(
                        cursor.getColumnIndexOrThrow(HashtagEntry.COLUMN_NAME_HASHTAG_NAME)
                    )
                    val hashtag = Hashtag()
                    hashtag.name = hashtagName
                    ret.add(hashtag)
                }
                cursor.close()
                db.close()
                mDbHelper.close()
                ret
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Looks for a row in sqlite_master with this name; any row means the table exists. The cursor
     * is closed on both paths, and db stays open for the caller to close.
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
         * The UNIQUE ON CONFLICT REPLACE clause makes a re-inserted name overwrite its row, so the
         * table holds at most one row per name.
         */
        const val SQL_CREATE_ENTRIES = "CREATE TABLE " +
                HashtagEntry.TABLE_NAME + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                HashtagEntry.COLUMN_NAME_HASHTAG_NAME + TEXT_TYPE +
                ",UNIQUE(" + HashtagEntry.COLUMN_NAME_HASHTAG_NAME + ")" +
                " ON CONFLICT REPLACE" +
                ")"
    }
}
