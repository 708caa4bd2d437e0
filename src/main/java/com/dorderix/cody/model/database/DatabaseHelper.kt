/*
 * Defines the local SQLite schema. A fresh database gets every table in onCreate, and an existing
 * one is brought forward by version-gated steps in onUpgrade. Callers build a new helper for each
 * operation and hold the shared semaphore while the database is open.
 */
package com.dorderix.cody.model.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, "Cody.db", null,
    DATABASE_VER) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(HashtagsContract.SQL_CREATE_ENTRIES)
        db.execSQL(MentionUsersContract.SQL_CREATE_ENTRIES)
        db.execSQL(PlansContract.SQL_CREATE_ENTRIES)
        // onCreate runs only on a new database, so it must produce the same final schema as the
        // upgrade chain; the ALTER statements below add the columns that the version 6 and 7
        // upgrade steps add.
        db.execSQL("CREATE TABLE downloads(_id INTEGER PRIMARY KEY,displayData TEXT,planOrWorkoutId INTEGER,downloadType INTEGER,startDate INTEGER,state INTEGER,videoUrls TEXT,userId INTEGER,downloadIDServer INTEGER)")
        db.execSQL("CREATE TABLE FilesInfo(_id INTEGER PRIMARY KEY,expectedSize INTEGER,fileName TEXT,fileState INTEGER,totalSize INTEGER,fileUrl TEXT,fileLocalPath TEXT,userId INTEGER,planId INTEGER)")
        db.execSQL("ALTER TABLE FilesInfo ADD COLUMN videoId INTEGER DEFAULT 0")
        db.execSQL("ALTER TABLE FilesInfo ADD COLUMN encryptionKey INTEGER DEFAULT 0")
        db.execSQL("ALTER TABLE FilesInfo ADD COLUMN encryptionStatus INTEGER DEFAULT 0")
    }

    /**
     * Steps are cumulative: upgrading from version 4 runs the <5, <6 and <7 blocks in order,
     * creating downloads and FilesInfo before altering FilesInfo.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (oldVersion < 3) db.execSQL(PlansContract.SQL_CREATE_ENTRIES)
        if (oldVersion < 5) {
            db.execSQL("CREATE TABLE downloads(_id INTEGER PRIMARY KEY,displayData TEXT,planOrWorkoutId INTEGER,downloadType INTEGER,startDate INTEGER,state INTEGER,videoUrls TEXT,userId INTEGER,downloadIDServer INTEGER)")
            db.execSQL("CREATE TABLE FilesInfo(_id INTEGER PRIMARY KEY,expectedSize INTEGER,fileName TEXT,fileState INTEGER,totalSize INTEGER,fileUrl TEXT,fileLocalPath TEXT,userId INTEGER,planId INTEGER)")
        }
        if (oldVersion < 6) db.execSQL("ALTER TABLE FilesInfo ADD COLUMN videoId INTEGER DEFAULT 0")
        if (oldVersion < 7) {
            db.execSQL("ALTER TABLE FilesInfo ADD COLUMN encryptionKey INTEGER DEFAULT 0")
            db.execSQL("ALTER TABLE FilesInfo ADD COLUMN encryptionStatus INTEGER DEFAULT 0")
        }
    }

    companion object {
        private const val DATABASE_VER = 7
        /**
         * Lock object that the contract methods synchronize on, so only one of them opens and uses
         * the database at a time.
         */
        @JvmField
        val semaphore = Any()
    }
}
