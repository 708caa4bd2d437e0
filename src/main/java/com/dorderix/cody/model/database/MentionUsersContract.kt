/*
 * Caches users who can be mentioned in the mention_users table and finds them by the start of a
 * first or last name. insertUsers replaces the whole cache, insertUser appends one row, and
 * searchUsersByNamePrefix reads the rows back into User objects. Each method holds the shared
 * semaphore from opening a new helper until it is closed. Each also catches every exception: the
 * inserts fail silently and the search returns null.
 */
package com.dorderix.cody.model.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns

import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.model.dataStructure.User

import java.util.ArrayList

class MentionUsersContract {
    object MentionUserEntry : BaseColumns {
        const val TABLE_NAME = "mention_users"
        const val COLUMN_NAME_USER_ID = "mentionUserId"
        const val COLUMN_NAME_USER_NAME = "mentionUserName"
        const val COLUMN_NAME_USER_LAST_NAME = "mentionUserLastName"
        const val COLUMN_NAME_USER_IMAGE_URL = "mentionUserImageURL"
    }

    /**
     * Replaces the cached list. Dropping and recreating the table removes all previous rows, so an
     * empty list leaves an empty table. The table has no UNIQUE constraint, so a user who appears
     * twice in the list is stored as two rows.
     */
    fun insertUsers(users: ArrayList<User>) {
        try {
            synchronized(DatabaseHelper.semaphore) {
                val mDbHelper: SQLiteOpenHelper = DatabaseHelper(AloMovesApplication.instance)
                val db = mDbHelper.writableDatabase
                // The drop must come before the create, because SQL_CREATE_ENTRIES has no IF NOT
                // EXISTS and would throw while the table exists.
                db.execSQL(SQL_DELETE_ENTRIES)
                db.execSQL(SQL_CREATE_ENTRIES)
                for (user in users) {
                    val values = ContentValues()
                    values.put(MentionUserEntry.COLUMN_NAME_USER_ID, user.userID)
                    values.put(MentionUserEntry.COLUMN_NAME_USER_NAME, user.name)
                    values.put(MentionUserEntry.COLUMN_NAME_USER_LAST_NAME, user.lastName)
                    values.put(
                        MentionUserEntry.COLUMN_NAME_USER_IMAGE_URL,
                        user.imageURL
                    )
                    db.insert(MentionUserEntry.TABLE_NAME, null, values)
                }
                db.close()
                mDbHelper.close()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Appends without checking for a row with the same userID, so calling this twice for one user
     * stores two rows.
     */
    fun insertUser(user: User) {
        try {
            synchronized(DatabaseHelper.semaphore) {
                val mDbHelper: SQLiteOpenHelper = DatabaseHelper(AloMovesApplication.instance)
                val db = mDbHelper.writableDatabase
                // The table is created here on demand because onUpgrade has no step that creates
                // mention_users.
                if (!isTableExists(MentionUserEntry.TABLE_NAME, db)) {
                    db.execSQL(SQL_CREATE_ENTRIES)
                }
                val values = ContentValues()
                values.put(MentionUserEntry.COLUMN_NAME_USER_ID, user.userID)
                values.put(MentionUserEntry.COLUMN_NAME_USER_NAME, user.name)
                values.put(MentionUserEntry.COLUMN_NAME_USER_LAST_NAME, user.lastName)
                values.put(MentionUserEntry.COLUMN_NAME_USER_IMAGE_URL, user.imageURL)
                db.insert(MentionUserEntry.TABLE_NAME, null, values)
                db.close()
                mDbHelper.close()
            }
        } catch (e: Exception) {
        }
    }

    fun searchUsersByNamePrefix(name: String): ArrayList<User>? {
        return try {
            synchronized(DatabaseHelper.semaphore) {
                val mDbHelper: SQLiteOpenHelper = DatabaseHelper(AloMovesApplication.instance)
                val db = mDbHelper.readableDatabase
                // Querying a missing table would throw and yield null; this check turns that case
                // into an empty list.
                if (isTableExists(MentionUserEntry.TABLE_NAME, db)) {
                    val projection = arrayOf(
                        MentionUserEntry.COLUMN_NAME_USER_ID,
                        MentionUserEntry.COLUMN_NAME_USER_NAME,
                        MentionUserEntry.COLUMN_NAME_USER_LAST_NAME,
                        MentionUserEntry.COLUMN_NAME_USER_IMAGE_URL
                    )
                    val selection = MentionUserEntry.COLUMN_NAME_USER_NAME + " LIKE ? OR " +
                            MentionUserEntry.COLUMN_NAME_USER_LAST_NAME + " LIKE ?"
                    // The same prefix is bound to both placeholders, so "an" matches a user whose
                    // first name or last name begins with "an".
                    val selectionArgs = arrayOf("$name%", "$name%")
                    val cursor = db.query(
                        MentionUserEntry.TABLE_NAME, projection,
                        selection, selectionArgs, null, null, null
                    )
                    val ret = ArrayList<User>()
                    while (cursor.moveToNext()) {
                        val user = User()
                        // Columns are looked up by name, so the projection order does not matter;
                        // getColumnIndexOrThrow throws if a column is missing, which ends in the
                        // null result.
                        user.userID = cursor.getInt(
                            cursor.getColumnIndexOrThrow(MentionUserEntry.COLUMN_NAME_USER_ID)
                        )
                        user.name = cursor.getString(
                            cursor.getColumnIndexOrThrow(MentionUserEntry.COLUMN_NAME_USER_NAME)
                        )
                        user.lastName = cursor.getString(
                            cursor.getColumnIndexOrThrow(MentionUserEntry.COLUMN_NAME_USER_LAST_NAME)
                        )
                        user.imageURL = cursor.getString(
                            cursor.getColumnIndexOrThrow(MentionUserEntry.COLUMN_NAME_USER_IMAGE_URL)
                        )
                        ret.add(user)
                    }
                    cursor.close()
                    db.close()
                    mDbHelper.close()
                    // Because synchronized is inline, this return exits the whole function from
                    // inside the block, and the lock is released on the way out.
                    return ret
                }
                db.close()
                mDbHelper.close()
                // Result of the synchronized block when the table does not exist.
                ArrayList()
            }
        } catch (e: Exception) {
            null
        }
    }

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
         * The row key _id is separate from mentionUserId, which has no constraint on it.
         */
        const val SQL_CREATE_ENTRIES = "CREATE TABLE " +
                MentionUserEntry.TABLE_NAME + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                MentionUserEntry.COLUMN_NAME_USER_ID +
                " INTEGER," +
                MentionUserEntry.COLUMN_NAME_USER_NAME + TEXT_TYPE +
                COMMA_SEP +
                MentionUserEntry.COLUMN_NAME_USER_LAST_NAME + TEXT_TYPE +
                COMMA_SEP +
                MentionUserEntry.COLUMN_NAME_USER_IMAGE_URL + TEXT_TYPE +
                ")"
        /**
         * insertUsers runs this to drop the table before recreating it.
         */
        const val SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " +
                MentionUserEntry.TABLE_NAME
    }
}
