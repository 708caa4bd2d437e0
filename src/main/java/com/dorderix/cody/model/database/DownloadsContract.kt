/*
 * Persists Android download records in two SQLite tables, with one row per series or class
 * download in "downloads" and one row per video file in "FilesInfo". In "downloads", the display
 * details are stored as Gson JSON and the URL list is flattened into one delimited text column;
 * "FilesInfo" holds sizes, state, local path, video id and encryption flags. Public methods take
 * the lock on DatabaseHelper.semaphore, directly or through the methods they call, then open a
 * fresh DatabaseHelper, work on its database and close both before the lock is released. Private
 * helpers receive that open database and expect to run inside the lock. Deletes cascade: removing
 * a series removes its files, removing a class also removes class downloads that list its URL, and
 * server copies are dropped through DownloadAPIManager.deleteDownloadAsync.
 */
package com.dorderix.cody.model.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.CursorIndexOutOfBoundsException
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns
import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.model.cachRepo.PlanEntryCacheManger
import com.dorderix.cody.model.dataStructure.downloads.DownloadDetails
import com.dorderix.cody.model.dataStructure.downloads.DownloadDisplayData
import com.dorderix.cody.model.dataStructure.downloads.DownloadFileInfo
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.managers.DownloadAPIManager
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.File
import org.koin.java.KoinJavaComponent
import timber.log.Timber

/**
 * Instances keep no open database between calls, because each call opens and closes its own
 * connection; this lets deleteUnauthorizedPlansSessions create a new instance for each row it
 * deletes.
 */
class DownloadsContract {
    /**
     * Resolved from Koin only when its value is first read.
     */
    private val cacheManger: Lazy<PlanEntryCacheManger> = KoinJavaComponent.inject(
        PlanEntryCacheManger::class.java)
    companion object {
        // Values stored in the downloadType column; the type-based branches below skip rows that
        // hold any other value.
        const val SERIES_DOWNLOAD = 1
        const val CLASS_DOWNLOAD = 2

        // The type suffixes start with a space so they can be appended straight to a column name:
        // startDate followed by INTEGER_TYPE gives "startDate INTEGER".
        private const val TEXT_TYPE = " TEXT"
        private const val INTEGER_TYPE = " INTEGER"
        private const val COMMA_SEP = ","
        // The _ID column comes from BaseColumns and, as an INTEGER PRIMARY KEY, is the SQLite
        // rowid that deleteWorkoutSessionFromDownloads deletes by. Display data and URL lists are
        // TEXT because they hold JSON and a delimiter-joined string.
        const val SQL_CREATE_DOWNLOAD_ENTRIES =
            "CREATE TABLE ${DownloadEntry.TABLE_NAME}(" + "${BaseColumns._ID} INTEGER PRIMARY KEY" +
                    "," + "${DownloadEntry.COLUMN_NAME_DISPLAY_DATA}$TEXT_TYPE" +
                    "," + "${DownloadEntry.COLUMN_NAME_PLAN_OR_WORKOUT_ID}$INTEGER_TYPE" +
                    "," + "${DownloadEntry.COLUMN_NAME_DOWNLOAD_TYPE}$INTEGER_TYPE" +
                    "," + "${DownloadEntry.COLUMN_NAME_START_DATE}$INTEGER_TYPE" +
                    "," + "${DownloadEntry.COLUMN_NAME_STATE}$INTEGER_TYPE" +
                    "," + "${DownloadEntry.COLUMN_NAME_VIDEO_URLS}$TEXT_TYPE" +
                    "," + "${DownloadEntry.COLUMN_NAME_USER_ID}$INTEGER_TYPE" +
                    "," + "${DownloadEntry.COLUMN_NAME_DOWNLOAD_ID_SERVER}$INTEGER_TYPE" + ")"

        // This create statement has no video id or encryption columns; those come only from the
        // three ALTER TABLE statements below, while getFileDataFromCursor reads them with
        // getColumnIndexOrThrow.
        const val SQL_CREATE_FILEINFO_ENTRIES =
            "CREATE TABLE ${FileInfoEntry.TABLE_NAME}(" + "${BaseColumns._ID} INTEGER PRIMARY KEY" +
                    "," + "${FileInfoEntry.COLUMN_NAME_FILE_EXPECTED_SIZE}$INTEGER_TYPE" +
                    "," + "${FileInfoEntry.COLUMN_NAME_FILE_NAME}$TEXT_TYPE" +
                    "," + "${FileInfoEntry.COLUMN_NAME_FILE_STATE}$INTEGER_TYPE" +
                    "," + "${FileInfoEntry.COLUMN_NAME_FILE_TOTAL_SIZE}$INTEGER_TYPE" +
                    "," + "${FileInfoEntry.COLUMN_NAME_FILE_URL}$TEXT_TYPE" +
                    "," + "${FileInfoEntry.COLUMN_NAME_FILE_LOCAL_PATH}$TEXT_TYPE" +
                    "," + "${FileInfoEntry.COLUMN_NAME_USER_ID}$INTEGER_TYPE" +
                    "," + "${FileInfoEntry.COLUMN_NAME_PLAN_ID}$INTEGER_TYPE" + ")"

        // Rows that already exist when this runs get videoId 0. getWorkoutDownloadStatus and the
        // four-argument deleteWorkoutSession match on this column as well as on the URL.
        const val SQL_UPDATE_FILEINFO_ENTRIES_WITH_VIDEOID =
            "ALTER TABLE ${FileInfoEntry.TABLE_NAME} ADD COLUMN ${FileInfoEntry.COLUMN_NAME_VIDEO_ID}$INTEGER_TYPE DEFAULT 0"

        // Existing rows default to ENCRYPTION_128_BIT_KEY, so files stored before the column
        // existed count as 128-bit and are picked up by getAll128bitEncryptionFileEntries.
        const val SQL_UPDATE_FILEINFO_ENTRIES_WITH_USED_ENCRYPTION_KEY =
            "ALTER TABLE ${FileInfoEntry.TABLE_NAME} ADD COLUMN ${FileInfoEntry.COLUMN_NAME_ENCRYPTION_KEY}$INTEGER_TYPE DEFAULT ${FileInfoEntry.ENCRYPTION_128_BIT_KEY}"

        // Existing rows default to RE_ENCRYPTION_NEEDED_STATE (0), which passes the "status != 1"
        // filter in getAll128bitEncryptionFileEntries.
        const val SQL_UPDATE_FILEINFO_ENTRIES_WITH_RE_ENCRYPTION_STATUS =
            "ALTER TABLE ${FileInfoEntry.TABLE_NAME} ADD COLUMN ${FileInfoEntry.COLUMN_NAME_ENCRYPTION_STATUS}$INTEGER_TYPE DEFAULT ${FileInfoEntry.RE_ENCRYPTION_NEEDED_STATE}"

        // One-shot migration gated by a preference flag that defaults to true. For queued files
        // (state IN_QUEUE) it sets both the key column and the status column to
        // ENCRYPTION_256_BIT_KEY. That value is 1, the same number as
        // RE_ENCRYPTION_COMPLETED_STATE, so those rows drop out of
        // getAll128bitEncryptionFileEntries. Files in any other state keep their values.
        fun updateFileInfoEntriesToNewEncryption(){
            val prefs = AloMovesApplication.instance.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
            val shouldStartUpdateFileInfoEntries = prefs.getBoolean("ShouldUpdateFileInfoEntries", true)

            if (!shouldStartUpdateFileInfoEntries)
                return

            // The lock serialises this update with every other database access made through this
            // class.
            synchronized(DatabaseHelper.semaphore) {
                val dbHelper = DatabaseHelper(AloMovesApplication.instance)
                val db = dbHelper.writableDatabase

                val values = ContentValues()

                val wantedState = FileInfoEntry.ENCRYPTION_256_BIT_KEY
                values.put(FileInfoEntry.COLUMN_NAME_ENCRYPTION_KEY, wantedState)
                values.put(FileInfoEntry.COLUMN_NAME_ENCRYPTION_STATUS, wantedState)

                // Matches on file state alone, across all users. For example, a queued row with
                // key 0 and status 0 becomes key 1 and status 1, while a completed row keeps 0 and
                // 0.
                db.update(FileInfoEntry.TABLE_NAME, values, "${FileInfoEntry.COLUMN_NAME_FILE_STATE} = ?", arrayOf("${DownloadState.IN_QUEUE.value}"))
                db.close()
                dbHelper.close()
            }

            // The flag is cleared only after the locked block finishes normally, so if the update
            // throws, the next call runs the migration again.
            with(prefs.edit()) {
                putBoolean("ShouldUpdateFileInfoEntries", false)
                apply()
            }
        }

        // Drops the file table; IF EXISTS turns this into a no-op when the table is absent.
        const val SQL_DELETE_FILEINFO_ENTRIES = "DROP TABLE IF EXISTS ${FileInfoEntry.TABLE_NAME}"
    }

    /**
     * Separator that flattens a URL array into the single videoUrls TEXT column and splits it
     * back. A URL that itself contained this sequence would read back as two entries.
     */
    private val ARRAY_DILIMETER = " %,-,% "

    /**
     * Column names of the downloads table; _ID is inherited from BaseColumns.
     */
    object DownloadEntry : BaseColumns {
        const val TABLE_NAME = "downloads"
        const val COLUMN_NAME_DOWNLOAD_NAME = "downloadName"
        const val COLUMN_NAME_DISPLAY_DATA = "displayData"
        const val COLUMN_NAME_PLAN_OR_WORKOUT_ID = "planOrWorkoutId"
        const val COLUMN_NAME_DOWNLOAD_TYPE = "downloadType"
        const val COLUMN_NAME_START_DATE = "startDate"
        const val COLUMN_NAME_STATE = "state"
        const val COLUMN_NAME_VIDEO_URLS = "videoUrls"
        const val COLUMN_NAME_USER_ID = "userId"
        const val COLUMN_NAME_DOWNLOAD_ID_SERVER = "downloadIDServer"
    }

    /**
     * Column names and integer codes for FilesInfo. The key column takes ENCRYPTION_128_BIT_KEY or
     * ENCRYPTION_256_BIT_KEY, and the status column takes one of the RE_ENCRYPTION_* values;
     * updateFileInfoEncryptionState writes both as plain integers.
     */
    object FileInfoEntry : BaseColumns {
        const val TABLE_NAME = "FilesInfo"
        const val COLUMN_NAME_FILE_EXPECTED_SIZE = "expectedSize"
        const val COLUMN_NAME_FILE_STATE = "fileState"
        const val COLUMN_NAME_FILE_TOTAL_SIZE = "totalSize"
        const val COLUMN_NAME_FILE_URL = "fileUrl"
        const val COLUMN_NAME_FILE_LOCAL_PATH = "fileLocalPath"
        const val COLUMN_NAME_FILE_NAME = "fileName"
        const val COLUMN_NAME_USER_ID = "userId"
        const val COLUMN_NAME_PLAN_ID = "planId"
        const val COLUMN_NAME_VIDEO_ID = "videoId"
        const val COLUMN_NAME_ENCRYPTION_KEY = "encryptionKey"
        const val ENCRYPTION_128_BIT_KEY = 0
        const val ENCRYPTION_256_BIT_KEY = 1
        const val COLUMN_NAME_ENCRYPTION_STATUS = "encryptionStatus"
        const val RE_ENCRYPTION_NEEDED_STATE = 0
        const val RE_ENCRYPTION_COMPLETED_STATE = 1
        const val RE_ENCRYPTION_PARTIAL_STATE = 2
        const val RE_ENCRYPTION_WAIT_TO_CLOSE_VIDEO_STATE = 3
    }

    /**
     * Insert a new download entry
     *
     * @param downloadItem The item containing the details about the download to insert to db
     */
    fun insertDownloadEntry(downloadItem: DownloadDisplayData) {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase

            // Creates the downloads table on demand, so an insert still works when the table is
            // missing.
            if (!isTableExists(DownloadEntry.TABLE_NAME, db))
                db.execSQL(DownloadsContract.SQL_CREATE_DOWNLOAD_ENTRIES)

            val values = ContentValues()
            // Display details are stored as Gson JSON, and a null details object serialises to the
            // text null.
            values.put(DownloadEntry.COLUMN_NAME_DISPLAY_DATA, convertDetailsToJson(downloadItem.displayData))
            values.put(DownloadEntry.COLUMN_NAME_PLAN_OR_WORKOUT_ID, downloadItem.planOrWorkoutId)
            values.put(DownloadEntry.COLUMN_NAME_DOWNLOAD_TYPE, downloadItem.downloadType)
            values.put(DownloadEntry.COLUMN_NAME_START_DATE, downloadItem.startDate)
            values.put(DownloadEntry.COLUMN_NAME_STATE, downloadItem.state.value)
            // For example, URLs [a, b] are stored as a, separator, b. The server id column stays
            // NULL until updateDownloadServerId fills it.
            values.put(DownloadEntry.COLUMN_NAME_VIDEO_URLS, convertArrayToString(downloadItem.videoUrls))
            values.put(DownloadEntry.COLUMN_NAME_USER_ID, downloadItem.userId)

            // Insert the new row, returning the primary key value of the new row
            db.insert(DownloadEntry.TABLE_NAME, null, values)
            db.close()
            dbHelper.close()
        }
    }

    /**
     * Removes every download of one user. Series rows go through deletePlanSession, which also
     * removes the plan's files and requests the server delete. Class rows go through the
     * three-argument deleteWorkoutSession with only the first stored URL.
     */
    fun deleteAllUserDownloads(userId: Int) {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase

            if (isTableExists(DownloadEntry.TABLE_NAME, db)) {
                val downloadCursor = db.query(
                    DownloadEntry.TABLE_NAME,
                    null,
                    "${DownloadEntry.COLUMN_NAME_USER_ID} = ?",
                    arrayOf("$userId"),
                    null,
                    null,
                    null
                )

                while (downloadCursor.moveToNext()) {
                    val planOrWorkoutId =
                        downloadCursor.getInt(downloadCursor.getColumnIndexOrThrow(DownloadEntry.COLUMN_NAME_PLAN_OR_WORKOUT_ID))
                    val downloadType =
                        downloadCursor.getInt(downloadCursor.getColumnIndexOrThrow(DownloadEntry.COLUMN_NAME_DOWNLOAD_TYPE))
                    // The type decides the cleanup path; rows of any other type are left in place.
                    when (downloadType) {
                        SERIES_DOWNLOAD -> {
                            deletePlanSession(userId, planOrWorkoutId, downloadType, db)
                        }
                        CLASS_DOWNLOAD -> {
                            // Only index 0 of the split list is used. An empty column splits to a
                            // single empty string, which is then passed on as the URL.
                            val videoUrlsList =
                                downloadCursor.getString(downloadCursor.getColumnIndexOrThrow(DownloadEntry.COLUMN_NAME_VIDEO_URLS))
                            deleteWorkoutSession(
                                userId,
                                convertStringToArray(videoUrlsList)[0],
                                db
                            )
                        }
                        else -> { }
                    }
                }
                downloadCursor.close()
            }
            db.close()
            dbHelper.close()
        }
    }

    /**
     * Puts ARRAY_DILIMETER between elements but not after the last one. So [a, b, c] gives a, sep,
     * b, sep, c, and an empty array gives an empty string.
     */
    private fun convertArrayToString(array: Array<String>) : String {
        val str : StringBuilder = StringBuilder()
        for (i in array.indices) {
            str.append(array[i])
            if (i != array.size - 1)
                str.append(ARRAY_DILIMETER)// Put seperator
        }
        return str.toString()
    }

    /**
     * Inverse of convertArrayToString. Kotlin split on an empty string returns one empty element,
     * so an empty column reads back as [""] rather than as an empty array.
     */
    private fun convertStringToArray(str: String): Array<String> {
        return str.split(ARRAY_DILIMETER).toTypedArray()
    }

    private fun convertDetailsToJson(details: DownloadDetails?) : String {
        return Gson().toJson(details)
    }

    /**
     * Accepts JSON first. If parsing or mapping throws, the text is split on the separator and
     * fields 0, 1 and 2 become the DownloadDetails arguments. This needs at least three fields;
     * otherwise an index exception is thrown to the caller.
     */
    private fun convertStringToDownloadDetails(unknownString: String) : DownloadDetails {
        return try {
            convertJsonToDownloadDetails(unknownString)
        }
        catch (e: Exception) {
            val fields = convertStringToArray(unknownString)
            DownloadDetails(fields[0], fields[1], fields[2])
        }
    }

    private fun convertJsonToDownloadDetails(jsonString: String) : DownloadDetails {
        // Parse and mapping failures surface as exceptions, which is what sends
        // convertStringToDownloadDetails to its split fallback.
        return Gson().fromJson(JsonParser.parseString(jsonString), DownloadDetails::class.java)
    }

    /**
     * Replaces the URL list, start date and state of the download rows that match user, id and
     * type. deleteWorkoutUrlFromPlan also calls it while already holding the lock; this works
     * because synchronized is reentrant on the same thread, and a second DatabaseHelper is then
     * opened beside the caller's.
     */
    fun updateDownloadEntry(
        userId: Int,
        planOrWorkoutId: Int,
        type: Int,
        newTimestamp: Long,
        newStatus: Int,
        newVideoUrls: Array<String>
    ) {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase

            val values = ContentValues()
            values.put(DownloadEntry.COLUMN_NAME_VIDEO_URLS, convertArrayToString(newVideoUrls))
            values.put(DownloadEntry.COLUMN_NAME_START_DATE, newTimestamp)
            values.put(DownloadEntry.COLUMN_NAME_STATE, newStatus)

            // Which row to update, based on user, planId and downloadType
            val selection =
                "${DownloadEntry.COLUMN_NAME_USER_ID} = ? AND ${DownloadEntry.COLUMN_NAME_PLAN_OR_WORKOUT_ID} = ? AND ${DownloadEntry.COLUMN_NAME_DOWNLOAD_TYPE} = ?"
            // Argument order follows the placeholders: user, id, type. Every matching row is
            // updated, not just the first.
            val selectionArgs = arrayOf("$userId", "$planOrWorkoutId", "$type")

            db.update(
                DownloadEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs
            )
            db.close()
            dbHelper.close()
        }
    }

    /**
     * Records the id the server assigned to a download. deletePlanSession and
     * deleteWorkoutSessionFromDownloads later read it to request the server-side delete.
     */
    fun updateDownloadServerId(
        userId: Int,
        planOrWorkoutId: Int,
        planType: Int,
        downloadServerId: Int
    ) {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase

            val values = ContentValues()
            values.put(DownloadEntry.COLUMN_NAME_DOWNLOAD_ID_SERVER, downloadServerId)

            // Which row to update, based on user, planId and downloadType
            val selection =
                "${DownloadEntry.COLUMN_NAME_USER_ID} = ? AND ${DownloadEntry.COLUMN_NAME_PLAN_OR_WORKOUT_ID} = ? AND ${DownloadEntry.COLUMN_NAME_DOWNLOAD_TYPE} = ?"
            val selectionArgs = arrayOf("$userId", "$planOrWorkoutId", "$planType")

            db.update(
                DownloadEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs
            )
            db.close()
            dbHelper.close()
        }
    }

    /**
     * Entry point for a user-initiated delete. A series delete removes the download rows, the
     * plan's files and the server copy. A class delete with a URL removes file rows matching the
     * URL or videoId, then the class download, then strips the URL from the series download of
     * planId. A class delete with a null URL, or any other type, changes nothing.
     */
    fun deleteDownload(userId: Int, planId: Int, downloadType: Int, workoutUrl: String?, videoId: Int) {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase

            if (isTableExists(DownloadEntry.TABLE_NAME, db)) {
                if (downloadType == SERIES_DOWNLOAD) {
                    deletePlanSession(userId, planId, downloadType, db)
                } else if (downloadType == CLASS_DOWNLOAD && workoutUrl != null) {
                    // The order matters: file and class rows go first, then the series row is
                    // shortened, and if the URL was its last entry the whole series is removed.
                    deleteWorkoutSession(userId, workoutUrl, videoId, db)
                    deleteWorkoutUrlFromPlan(userId, planId, workoutUrl, db)
                }
            }
            db.close()
            dbHelper.close()
        }
    }

    /**
     * Keeps only downloads of plans listed in userPlans. It first removes series downloads whose
     * id is not listed, then file rows whose plan id is not listed, together with the class
     * downloads that name those files.
     */
    fun deleteUnauthorizedDownloads(userId: Int, userPlans: ArrayList<Plan>) {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase

            if (isTableExists(DownloadEntry.TABLE_NAME, db)) {
                deleteUnauthorizedPlansSessions(userId, userPlans, db)
                deleteUnauthorizedWorkoutSessions(userId, userPlans, db)
            }
            db.close()
            dbHelper.close()
        }
    }

    private fun deleteUnauthorizedPlansSessions(
        userId: Int,
        validUserPlans: ArrayList<Plan>,
        db: SQLiteDatabase
    ) {
        // Clause
        val plans = ArrayList<Int>()
        for (index in validUserPlans.indices) {
            plans.add(validUserPlans[index].planId)
        }
        // Builds an SQL IN list seeded with 0 so it is never empty: plans 5 and 9 give (0,5,9),
        // and no plans give (0). Plan ids are Ints, so they are written into the SQL instead of
        // being bound.
        var planIds = "(0"
        for (index in plans.indices) {
            planIds += ",${plans[index]}"
        }
        planIds += ")"
        val planIdColumn = DownloadEntry.COLUMN_NAME_PLAN_OR_WORKOUT_ID
        val planIdClause = "( $planIdColumn NOT IN $planIds )"
        val downloadTypeInPlan =
            "(${DownloadEntry.COLUMN_NAME_DOWNLOAD_TYPE} = ${SERIES_DOWNLOAD})"
        val columnClause = "$planIdClause  AND $downloadTypeInPlan"

        // For example, user 7 with plans 5 and 9 selects user 7's series downloads whose id is not
        // 0, 5 or 9. Because of the seed, a series with id 0 is never selected.
        val clause = "( ${DownloadEntry.COLUMN_NAME_USER_ID} = $userId AND $columnClause)"

        val downloadCursor = db.query(
            DownloadEntry.TABLE_NAME,
            null,
            clause,
            arrayOf(),
            null,
            null,
            null
        )
        if (downloadCursor.count > 0) {
            downloadCursor.moveToFirst()
            // Walks from the first row until position equals count, which is where moveToNext
            // leaves the cursor after the last row.
            while (downloadCursor.position != downloadCursor.count) {
                try {
                    // Each row is removed through the public deleteDownload of a new instance.
                    // That call takes the same lock again on this thread and opens its own
                    // database. Any exception is logged, and the walk moves to the next row.
                    val downloadsContract = DownloadsContract()
                    val downloadType =
                        downloadCursor.getInt(downloadCursor.getColumnIndexOrThrow(DownloadEntry.COLUMN_NAME_DOWNLOAD_TYPE))
                    when (downloadType) {
                        SERIES_DOWNLOAD -> {
                            val planOrWorkoutId =
                                downloadCursor.getInt(downloadCursor.getColumnIndexOrThrow(DownloadEntry.COLUMN_NAME_PLAN_OR_WORKOUT_ID))
                            downloadsContract.deleteDownload(
                                userId,
                                planOrWorkoutId,
                                SERIES_DOWNLOAD,
                                null,
                                -1
                            )
                        }
                    }
                } catch (e : Exception) {
                    Timber.e(e)
                }
                downloadCursor.moveToNext()
            }
        }
        downloadCursor.close()
    }

    private fun deleteUnauthorizedWorkoutSessions(
        userId: Int,
        validUserPlans: java.util.ArrayList<Plan>,
        db: SQLiteDatabase
    ) {
        // Clause
        val plans = ArrayList<Int>()
        for (index in validUserPlans.indices) {
            plans.add(validUserPlans[index].planId)
        }
        // Same 0-seeded IN list as in deleteUnauthorizedPlansSessions, applied here to the planId
        // column of FilesInfo.
        var planIds = "(0"
        for (index in plans.indices) {
            planIds += ",${plans[index]}"
        }
        planIds += ")"
        val planIdColumn = FileInfoEntry.COLUMN_NAME_PLAN_ID
        val filesInPlanColumn = "$planIdColumn NOT IN $planIds"

        // For example, user 7 with plans 5 and 9 selects user 7's file rows whose planId is not 0,
        // 5 or 9.
        val clause = "( ${FileInfoEntry.COLUMN_NAME_USER_ID} = $userId AND ( $filesInPlanColumn ) )"

        val filesInfoCursor = db.query(
            FileInfoEntry.TABLE_NAME,
            null,
            clause,
            arrayOf(),
            null,
            null,
            null
        )
        val filesInfoCount = filesInfoCursor.count
        if (filesInfoCount > 0) {
            filesInfoCursor.moveToFirst()
            while (filesInfoCursor.position != filesInfoCursor.count) {
                try {
                    val fileUrl =
                        filesInfoCursor.getString(filesInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_FILE_URL))

                    // Deletes class downloads that list this URL, then the file row and its local
                    // file. Failures are dropped silently and the walk continues.
                    deleteWorkoutSession(userId, fileUrl, db)
                } catch (e : Exception) { }
                filesInfoCursor.moveToNext()
            }
        }
        filesInfoCursor.close()
    }

    /**
     * Removes a series download and its files. The server id of the first matching row triggers a
     * server delete, and any exception from it is ignored. All matching rows are then deleted, and
     * deleteFiles clears every FilesInfo row of planId for the user, along with the local files
     * and any class downloads that name them.
     */
    private fun deletePlanSession(userId: Int, planId: Int, downloadType: Int, db: SQLiteDatabase) {
        // Rows matching user, planId and downloadType
        val selection = arrayOf("$userId",
            "$planId",
            "$downloadType")
        val downloadCursor = db.query(
            DownloadEntry.TABLE_NAME,
            null,
            "${DownloadEntry.COLUMN_NAME_USER_ID} = ? AND ${DownloadEntry.COLUMN_NAME_PLAN_OR_WORKOUT_ID} = ? AND ${DownloadEntry.COLUMN_NAME_DOWNLOAD_TYPE} = ?",
            selection,
            null,
            null,
            null
        )

        if (downloadCursor.count > 0) {
            downloadCursor.moveToFirst()
            try {
                val downloadIdServer =
                    downloadCursor.getInt(downloadCursor.getColumnIndexOrThrow(DownloadEntry.COLUMN_NAME_DOWNLOAD_ID_SERVER))

                DownloadAPIManager().deleteDownloadAsync(
                    false,
                    downloadIdServer,
                    AloMovesApplication.instance
                )
            } catch (e: Exception) { }
        }
        downloadCursor.close()

        // The local rows are deleted whether or not the server call threw.
        db.delete(
            DownloadEntry.TABLE_NAME,
            "${DownloadEntry.COLUMN_NAME_USER_ID} = ? AND ${DownloadEntry.COLUMN_NAME_PLAN_OR_WORKOUT_ID} = ? AND ${DownloadEntry.COLUMN_NAME_DOWNLOAD_TYPE} = ?",
            selection
        )
        deleteFiles(userId, planId, db)
    }

    /**
     * Shortens the series download of planId after one of its classes is deleted. The stored URLs
     * minus workoutUrl are written back with the current time and state COMPLETED; for example,
     * [a, b, c] minus b is stored as [a, c]. If no URL remains, the whole series is removed
     * instead.
     */
    private fun deleteWorkoutUrlFromPlan(userId: Int, planId: Int, workoutUrl: String, db: SQLiteDatabase) {
        // Remove the workout url from the videoUrls of the series download
        // Rows matching user, planId and the series download type
        val selection = arrayOf("$userId", "$planId", "$SERIES_DOWNLOAD")

        // Find classes array list, needs to remove current class url from this list

        val downloadCursor = db.query(
            DownloadEntry.TABLE_NAME,
            null,
            "${DownloadEntry.COLUMN_NAME_USER_ID} = ? AND ${DownloadEntry.COLUMN_NAME_PLAN_OR_WORKOUT_ID} = ? AND ${DownloadEntry.COLUMN_NAME_DOWNLOAD_TYPE} = ?",
            selection,
            null,
            null,
            null
        )

        if (downloadCursor.count > 0) {
            downloadCursor.moveToFirst()
            val classes =
                getDownloadDataFromCursor(
                    downloadCursor
                ).videoUrls.filter { it != workoutUrl }
            // The filter compares exactly and case-sensitively, unlike the LIKE matching used on
            // FilesInfo.
            val classesArray: Array<String> = classes.toTypedArray()

            if (classesArray.isNotEmpty()) {
                // updateDownloadEntry takes the lock again on this thread and opens a second
                // connection for this write.
                updateDownloadEntry(userId, planId, SERIES_DOWNLOAD, System.currentTimeMillis(), DownloadState.COMPLETED.value, classesArray)
            }
            else {
                deletePlanSession(userId, planId, SERIES_DOWNLOAD, db)
            }
        }
        downloadCursor.close()
    }

    /**
     * Removes one class by URL or by videoId. All matching file rows are deleted, but only the
     * first row's local file is removed from disk. The class download is then looked up by the URL
     * stored in that row, not by the argument; when no file row matches, the argument URL is used
     * for that lookup.
     */
    private fun deleteWorkoutSession(
        userId: Int,
        classUrlEnd: String,
        videoId: Int,
        db: SQLiteDatabase
    ) {
        val selection = arrayOf("$userId",
            "$classUrlEnd",
            "$videoId")

        // LIKE without % or _ acts as equality, except that SQLite compares ASCII letters
        // case-insensitively; any % or _ inside the URL acts as a wildcard.
        val fileInfoCursor = db.query(
            FileInfoEntry.TABLE_NAME,
            null,
            "${FileInfoEntry.COLUMN_NAME_USER_ID} = ? AND ( ${FileInfoEntry.COLUMN_NAME_FILE_URL} LIKE ? OR ${FileInfoEntry.COLUMN_NAME_VIDEO_ID} = ? )",
            selection,
            null,
            null,
            null
        )
        if (fileInfoCursor.count > 0) {
            fileInfoCursor.moveToFirst()
            // Remove video class file
            val fileLocalPath =
                fileInfoCursor.getString(fileInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_FILE_LOCAL_PATH))
            val fileUrl =
                fileInfoCursor.getString(fileInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_FILE_URL))

            val file = fileLocalPath?.let { File(it) }
            if (file != null && file.exists()) {
                file.delete()
            }

            // Closed here before the delete; the else branch closes the cursor itself, so each
            // path closes it exactly once.
            fileInfoCursor.close()

            db.delete(
                FileInfoEntry.TABLE_NAME,
                "${FileInfoEntry.COLUMN_NAME_USER_ID} = ? AND ( ${FileInfoEntry.COLUMN_NAME_FILE_URL} LIKE ? OR ${FileInfoEntry.COLUMN_NAME_VIDEO_ID} = ? )",
                selection
            )

            deleteWorkoutSessionFromDownloads(userId, fileUrl, db)
        }
        else {
            deleteWorkoutSessionFromDownloads(userId, classUrlEnd, db)
            fileInfoCursor.close()
        }
    }

    /**
     * Finds the first class download of the user whose stored URLs contain classUrlEnd exactly. It
     * asks the server to delete that download by its stored server id and deletes the row by _ID.
     * Only one row is removed per call, even if several rows list the URL.
     */
    private fun deleteWorkoutSessionFromDownloads(
        userId: Int,
        classUrlEnd: String,
        db: SQLiteDatabase
    ) {
        val downloadCursor = db.query(
            DownloadEntry.TABLE_NAME,
            null,
            "${DownloadEntry.COLUMN_NAME_USER_ID} = ? AND ${DownloadEntry.COLUMN_NAME_DOWNLOAD_TYPE} = ?",
            arrayOf("$userId", "$CLASS_DOWNLOAD"),
            null,
            null,
            null
        )

        while (downloadCursor.moveToNext()) {
            val fileUrlList =
                downloadCursor.getString(downloadCursor.getColumnIndexOrThrow(DownloadEntry.COLUMN_NAME_VIDEO_URLS))
            val videoUrls = convertStringToArray(fileUrlList)
            var videoWasFound = false
            for (videoUrl in videoUrls) {
                if (videoUrl != classUrlEnd)
                    continue
                videoWasFound = true

                // _ID is read while the cursor is still open, because the delete below uses it
                // after the cursor is closed.
                val downloadId =
                    downloadCursor.getInt(downloadCursor.getColumnIndexOrThrow(BaseColumns._ID))

                try {
                    val downloadIdServer =
                        downloadCursor.getInt(downloadCursor.getColumnIndexOrThrow(DownloadEntry.COLUMN_NAME_DOWNLOAD_ID_SERVER))

                    DownloadAPIManager().deleteDownloadAsync(
                        false,
                        downloadIdServer,
                        AloMovesApplication.instance
                    )
                } catch (e: Exception) { }

                // Because the cursor is closed here, both loops break right after; the isClosed
                // check at the end covers the case with no match.
                downloadCursor.close()

                db.delete(
                    DownloadEntry.TABLE_NAME,
                    "${BaseColumns._ID} = ?",
                    arrayOf("$downloadId")
                )
                break
            }
            if (videoWasFound)
                break
        }
        if (!downloadCursor.isClosed)
            downloadCursor.close()
    }

    /**
     * Removes the class download that lists the URL, then the matching file row and its local
     * file.
     */
    private fun deleteWorkoutSession(userId: Int, classUrlEnd: String, db: SQLiteDatabase) {
        deleteWorkoutSessionFromDownloads(userId, classUrlEnd, db)
        deleteFile(userId, classUrlEnd, db)
    }

    /**
     * Cancels a download: every file listed in its URL string is removed through deleteFile, then
     * the download rows themselves are deleted. No server request is made on this path.
     */
    fun cancelDownload(userId: Int, planOrWorkoutId: Int, downloadType: Int) {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase

            if (isTableExists(DownloadEntry.TABLE_NAME, db)) {
                val selection = arrayOf("$userId",
                    "$planOrWorkoutId",
                    "$downloadType")

                val downloadCursor = db.query(
                    DownloadEntry.TABLE_NAME,
                    null,
                    "${DownloadEntry.COLUMN_NAME_USER_ID} = ? AND ${DownloadEntry.COLUMN_NAME_PLAN_OR_WORKOUT_ID} = ? AND ${DownloadEntry.COLUMN_NAME_DOWNLOAD_TYPE} = ?",
                    selection,
                    null,
                    null,
                    null
                )

                if (downloadCursor.count > 0) {
                    downloadCursor.moveToFirst()

                    // Remove video class file
                    val files =
                        downloadCursor.getString(downloadCursor.getColumnIndexOrThrow(DownloadEntry.COLUMN_NAME_VIDEO_URLS))
                    // The URL string is read before the cursor is closed, and the file deletes
                    // then run against the same open database.
                    downloadCursor.close()

                    val fileUrls = convertStringToArray(files)
                    for (fileUrl in fileUrls) {
                        deleteFile(userId, fileUrl, db)
                    }

                    db.delete(
                        DownloadEntry.TABLE_NAME,
                        "${DownloadEntry.COLUMN_NAME_USER_ID} = ? AND ${DownloadEntry.COLUMN_NAME_PLAN_OR_WORKOUT_ID} = ? AND ${DownloadEntry.COLUMN_NAME_DOWNLOAD_TYPE} = ?",
                        selection
                    )
                }
                // Covers the no-match branch, where the cursor was never closed.
                if (!downloadCursor.isClosed)
                    downloadCursor.close()
            }
            db.close()
            dbHelper.close()
        }
    }

    /**
     * Deletes the first matching file from disk and all matching rows. Any exception is swallowed,
     * so callers cannot tell whether anything was removed.
     */
    private fun deleteFile(userId: Int, fileUrl: String, db: SQLiteDatabase) {
        try {
            val selection = arrayOf("$userId", "$fileUrl")

            val fileInfoCursor = db.query(
                FileInfoEntry.TABLE_NAME, arrayOf(
                    FileInfoEntry.COLUMN_NAME_FILE_LOCAL_PATH,
                    FileInfoEntry.COLUMN_NAME_ENCRYPTION_KEY,
                    FileInfoEntry.COLUMN_NAME_ENCRYPTION_STATUS
                ),
                "${FileInfoEntry.COLUMN_NAME_USER_ID} = ? AND ${FileInfoEntry.COLUMN_NAME_FILE_URL} LIKE ?",
                selection, null, null, null
            )
            if (fileInfoCursor.count > 0) {
                fileInfoCursor.moveToFirst()
                val fileLocalPath =
                    fileInfoCursor.getString(fileInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_FILE_LOCAL_PATH))
                // A NULL path column gives a null string, which skips the disk delete; the row is
                // still removed.
                val file = fileLocalPath?.let { File(it) }
                if (file != null && file.exists()) {
                    file.delete()
                }

                fileInfoCursor.close()
                db.delete(
                    FileInfoEntry.TABLE_NAME,
                    "${FileInfoEntry.COLUMN_NAME_USER_ID} = ? AND ${FileInfoEntry.COLUMN_NAME_FILE_URL} LIKE ?",
                    selection
                )
            }
            else
                fileInfoCursor.close()
        } catch (e : Exception) {

        }
    }

    /**
     * Deletes every file of a plan by URL through deleteWorkoutSession, which also removes the
     * class downloads that list each URL. Only the URL column is fetched.
     */
    private fun deleteFiles(userId: Int, planId: Int, db: SQLiteDatabase) {
        val selection = arrayOf("$userId",
            "$planId"
        )
        val fileInfoCursor = db.query(
            FileInfoEntry.TABLE_NAME,
            arrayOf(FileInfoEntry.COLUMN_NAME_FILE_URL),
            "${FileInfoEntry.COLUMN_NAME_USER_ID} = ? AND ${FileInfoEntry.COLUMN_NAME_PLAN_ID} = ?",
            selection,
            null,
            null,
            null
        )

        while (fileInfoCursor.moveToNext()) {
            val url = fileInfoCursor.getString(fileInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_FILE_URL))
            deleteWorkoutSession(userId, url, db)
        }
        fileInfoCursor.close()
    }

    /**
     * Changes only the state column of matching downloads; if the table is missing, nothing
     * happens.
     */
    fun updateDownloadStatus(userId: Int, planOrWorkoutId: Int, downloadType: Int, downloadStatus: Int) {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase

            if (isTableExists(DownloadEntry.TABLE_NAME, db)) {
                val values = ContentValues()
                values.put(DownloadEntry.COLUMN_NAME_STATE, downloadStatus)

                // Which row to update, based on the ID
                val selection = "${DownloadEntry.COLUMN_NAME_PLAN_OR_WORKOUT_ID} = ? AND ${DownloadEntry.COLUMN_NAME_DOWNLOAD_TYPE} = ? AND ${DownloadEntry.COLUMN_NAME_USER_ID} = ?"
                val selectionArgs = arrayOf("$planOrWorkoutId", "$downloadType", "$userId")
                db.update(DownloadEntry.TABLE_NAME, values, selection, selectionArgs)
            }
            db.close()
            dbHelper.close()
        }
    }

    /**
     * Returns the first row matching id, user and type. When the table or the row is missing, it
     * returns a placeholder in state NOT_DOWNLOADED; a cursor index failure inside
     * getDownloadDataFromCursor gives a FAILED placeholder instead.
     */
    fun getDownloadById(planOrWorkoutId: Int, userId: Int, downloadType: Int) : DownloadDisplayData {
        var unknownDownloadDataCache = DownloadDisplayData(state = DownloadState.NOT_DOWNLOADED)
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.readableDatabase

            if (isTableExists(DownloadEntry.TABLE_NAME, db)) {
                val selection =
                    "${DownloadEntry.COLUMN_NAME_PLAN_OR_WORKOUT_ID} = ? AND ${DownloadEntry.COLUMN_NAME_USER_ID} = ? AND ${DownloadEntry.COLUMN_NAME_DOWNLOAD_TYPE} = ?"

                // Which row to read, based on the ID
                val selectionArgs = arrayOf("$planOrWorkoutId", "$userId", "$downloadType")
                val downloadCursor = db.query(
                    DownloadEntry.TABLE_NAME,
                    null,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null
                )

                if (downloadCursor.count > 0) {
                    downloadCursor.moveToFirst()

                    unknownDownloadDataCache = getDownloadDataFromCursor(downloadCursor)
                }

                downloadCursor.close()
            }
            db.close()
            dbHelper.close()
        }
        return unknownDownloadDataCache
    }

    /**
     * Returns the pending download (IN_QUEUE, PAUSED or IN_PROGRESS) with the smallest start date
     * strictly later than timestamp. For example, pending rows at 900, 1500 and 2000 with
     * timestamp 1000 return the 1500 row. When nothing qualifies, the result is a NOT_DOWNLOADED
     * placeholder.
     */
    fun getDownloadWithStartTimeOrOldest(userId: Int, timestamp: Long): DownloadDisplayData {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.readableDatabase

            if (isTableExists(DownloadEntry.TABLE_NAME, db)) {
                val selection =
                    "${DownloadEntry.COLUMN_NAME_USER_ID} = ? AND ${DownloadEntry.COLUMN_NAME_START_DATE} > ? AND ${DownloadEntry.COLUMN_NAME_STATE} IN(?,?,?)"

                val selectionArgs =
                    arrayOf(
                        "$userId",
                        "$timestamp",
                        "${DownloadState.IN_QUEUE.value}",
                        "${DownloadState.PAUSED.value}",
                        "${DownloadState.IN_PROGRESS.value}"
                    )
                // Oldest pending download started after the given time
                val downloadCursor = db.query(
                    DownloadEntry.TABLE_NAME,
                    null,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    "${DownloadEntry.COLUMN_NAME_START_DATE} ASC"
                )

                val displayData: DownloadDisplayData
                if (downloadCursor.count == 0) {
                    displayData = DownloadDisplayData(state = DownloadState.NOT_DOWNLOADED)
                } else {
                    downloadCursor.moveToFirst()

                    displayData = getDownloadDataFromCursor(downloadCursor)
                }
                downloadCursor.close()
                // Returning from inside the synchronized block still releases the lock.
                dbHelper.close()
                db.close()
                return displayData
            }
            dbHelper.close()
            db.close()
        }

        return DownloadDisplayData(state = DownloadState.NOT_DOWNLOADED)
    }

    /**
     * Pauses the first download found IN_PROGRESS and moves each of its files from IN_PROGRESS to
     * PAUSED; files in other states, such as completed ones, keep their state. Each update opens
     * its own connection under the lock, so the steps do not form one transaction.
     */
    fun pauseActiveDownloads(userId: Int) {
        val currentDownloadInProgress = getCurrentDownloadInProgress(userId)
        if (currentDownloadInProgress != null) {
            updateDownloadStatus(
                userId,
                currentDownloadInProgress.planOrWorkoutId,
                currentDownloadInProgress.downloadType,
                DownloadState.PAUSED.value
            )
            for (classUrl in currentDownloadInProgress.videoUrls) {
                updateFileInfoState(userId, classUrl, DownloadState.IN_PROGRESS.value, DownloadState.PAUSED.value)
            }
        }
    }

    /**
     * Returns the first IN_PROGRESS download of the user, or null; it expects the downloads table
     * to exist.
     */
    private fun getCurrentDownloadInProgress(userId: Int): DownloadDisplayData? {
        var unknownDownloadDataCache: DownloadDisplayData? = null
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.readableDatabase

            val selection =
                "${DownloadEntry.COLUMN_NAME_USER_ID} = ? AND ${DownloadEntry.COLUMN_NAME_STATE} = ?"

            val selectionArgs =
                arrayOf("$userId", "${DownloadState.IN_PROGRESS.value}")
            val downloadCursor = db.query(
                DownloadEntry.TABLE_NAME,
                null,
                selection,
                selectionArgs,
                null,
                null,
                null
            )

            if (downloadCursor.count > 0) {
                downloadCursor.moveToFirst()

                unknownDownloadDataCache = getDownloadDataFromCursor(downloadCursor)
            }

            downloadCursor.close()
            db.close()
            dbHelper.close()
        }
        return unknownDownloadDataCache
    }

    /**
     * Maps the cursor's current row, so callers must position it first. Only
     * CursorIndexOutOfBoundsException is caught, which gives a FAILED placeholder; a missing
     * column, or details that fail both parses, still throws.
     */
    private fun getDownloadDataFromCursor(
        downloadCursor: Cursor,
    ): DownloadDisplayData {
        var unknownDownloadDataCache: DownloadDisplayData
        try {
            val details =
                downloadCursor.getString(downloadCursor.getColumnIndexOrThrow(DownloadEntry.COLUMN_NAME_DISPLAY_DATA))
            val videoUrls =
                downloadCursor.getString(downloadCursor.getColumnIndexOrThrow(DownloadEntry.COLUMN_NAME_VIDEO_URLS))
            val status =
                downloadCursor.getInt(downloadCursor.getColumnIndexOrThrow(DownloadEntry.COLUMN_NAME_STATE))
            // fromInt maps the stored integer back to the enum whose value was written through
            // state.value.
            val downloadState = DownloadState.fromInt(status)
            var downloadDetails: DownloadDetails = convertStringToDownloadDetails(details)
            // Create the view item
            unknownDownloadDataCache =
                DownloadDisplayData(
                    downloadDetails,
                    downloadCursor.getInt(downloadCursor.getColumnIndexOrThrow(DownloadEntry.COLUMN_NAME_PLAN_OR_WORKOUT_ID)),
                    downloadCursor.getInt(downloadCursor.getColumnIndexOrThrow(DownloadEntry.COLUMN_NAME_DOWNLOAD_TYPE)),
                    downloadCursor.getLong(downloadCursor.getColumnIndexOrThrow(DownloadEntry.COLUMN_NAME_START_DATE)),
                    downloadState,
                    convertStringToArray(videoUrls),
                    downloadCursor.getInt(downloadCursor.getColumnIndexOrThrow(DownloadEntry.COLUMN_NAME_USER_ID))
                )
        } catch (e: CursorIndexOutOfBoundsException) {
            unknownDownloadDataCache = DownloadDisplayData(state = DownloadState.FAILED)
        }
        return unknownDownloadDataCache
    }

    /**
     * Returns downloads ordered by start date, oldest first. A userId of -1 drops the user filter
     * and returns every user's downloads; a missing table returns an empty list.
     */
    fun getDownloadsDataSorted(userId: Int): List<DownloadDisplayData> {
        val downloads = ArrayList<DownloadDisplayData>()
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.readableDatabase

            if (!isTableExists(DownloadEntry.TABLE_NAME, db)) {
                dbHelper.close()
                db.close()
                return downloads
            }

            val selection: String?
            val selectionArgs: Array<String>?
            if (userId != -1) {
                selection = "${DownloadEntry.COLUMN_NAME_USER_ID} = ?"
                selectionArgs = arrayOf("$userId")
            } else {
                selection = null
                selectionArgs = null
            }
            val downloadCursor =
                db.query(
                    DownloadEntry.TABLE_NAME,
                    null,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    "${DownloadEntry.COLUMN_NAME_START_DATE} ASC"
                )

            if (downloadCursor.count > 0) {
                // The cursor starts before the first row, so moveToNext visits each row exactly
                // once.
                while (downloadCursor.moveToNext()) {
                    val download = getDownloadDataFromCursor(downloadCursor)
                    downloads.add(download)
                }
            }

            downloadCursor.close()
            db.close()
            dbHelper.close()
        }
        return downloads
    }

    /**
     * Lists every FilesInfo row of the user's plan as DownloadFileInfo, in whatever order SQLite
     * returns, since no sort is given.
     */
    fun getClassesInSeries(userId: Int, planId: Int): List<DownloadFileInfo> {
        val classesDownloaded = ArrayList<DownloadFileInfo>()
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase
            val selection = arrayOf("$userId",
                "$planId"
            )
            val fileInfoCursor = db.query(
                FileInfoEntry.TABLE_NAME,
                null,
                "${FileInfoEntry.COLUMN_NAME_USER_ID} = ? AND ${FileInfoEntry.COLUMN_NAME_PLAN_ID} = ?",
                selection,
                null,
                null,
                null
            )
            while (fileInfoCursor.moveToNext()) {
                classesDownloaded.add(getFileDataFromCursor(fileInfoCursor))
            }
            fileInfoCursor.close()
            db.close()
            dbHelper.close()
        }
        return classesDownloaded
    }

    /**
     * Lists files still on 128-bit keys whose re-encryption is not complete. Key 0 with any status
     * other than 1, such as 0, 2 or 3, qualifies. Fields are copied one by one, the same set that
     * getFileDataFromCursor reads.
     */
    fun getAll128bitEncryptionFileEntries(): List<DownloadFileInfo> {
        var fileEntries = mutableListOf<DownloadFileInfo>()

        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase

            /**
             * Searching entries with:
             * COLUMN_NAME_ENCRYPTION_KEY = 0 (match 128bit encryption)
             * COLUMN_NAME_ENCRYPTION_STATUS != 1 (re-encryption not completed)
             */
            val selection = arrayOf("${FileInfoEntry.ENCRYPTION_128_BIT_KEY}", "${FileInfoEntry.RE_ENCRYPTION_COMPLETED_STATE}")
            val fileInfoCursor = db.query(
                FileInfoEntry.TABLE_NAME,
                null,
                "${FileInfoEntry.COLUMN_NAME_ENCRYPTION_KEY} = ? AND ${FileInfoEntry.COLUMN_NAME_ENCRYPTION_STATUS} != ?",
                selection,
                null,
                null,
                null
            )

            while (fileInfoCursor.moveToNext()) {
                val fileInfo = DownloadFileInfo()
                fileInfo.fileState = DownloadState.fromInt(fileInfoCursor.getInt(fileInfoCursor.getColumnIndexOrThrow(
                    FileInfoEntry.COLUMN_NAME_FILE_STATE)))
                fileInfo.fileLocalPath = fileInfoCursor.getString(fileInfoCursor.getColumnIndexOrThrow(
                    FileInfoEntry.COLUMN_NAME_FILE_LOCAL_PATH))
                fileInfo.userId = fileInfoCursor.getInt(fileInfoCursor.getColumnIndexOrThrow(
                    FileInfoEntry.COLUMN_NAME_USER_ID))
                fileInfo.fileName = fileInfoCursor.getString(fileInfoCursor.getColumnIndexOrThrow(
                    FileInfoEntry.COLUMN_NAME_FILE_NAME))
                fileInfo.fileUrl = fileInfoCursor.getString(fileInfoCursor.getColumnIndexOrThrow(
                    FileInfoEntry.COLUMN_NAME_FILE_URL))
                fileInfo.fileExpectedSizeBytes = fileInfoCursor.getLong(fileInfoCursor.getColumnIndexOrThrow(
                    FileInfoEntry.COLUMN_NAME_FILE_EXPECTED_SIZE))
                fileInfo.fileTotalSizeBytes = fileInfoCursor.getLong(fileInfoCursor.getColumnIndexOrThrow(
                    FileInfoEntry.COLUMN_NAME_FILE_TOTAL_SIZE))
                fileInfo.planId = fileInfoCursor.getInt(fileInfoCursor.getColumnIndexOrThrow(
                    FileInfoEntry.COLUMN_NAME_PLAN_ID))
                fileInfo.videoId = fileInfoCursor.getInt(fileInfoCursor.getColumnIndexOrThrow(
                    FileInfoEntry.COLUMN_NAME_VIDEO_ID))
                fileInfo.encryptionKey = fileInfoCursor.getInt(fileInfoCursor.getColumnIndexOrThrow(
                    FileInfoEntry.COLUMN_NAME_ENCRYPTION_KEY))
                fileInfo.encryptionStatus = fileInfoCursor.getInt(fileInfoCursor.getColumnIndexOrThrow(
                    FileInfoEntry.COLUMN_NAME_ENCRYPTION_STATUS))

                fileEntries.add(fileInfo)
            }

            fileInfoCursor.close()
            db.close()
            dbHelper.close()
        }

        return fileEntries
    }

    /**
     * Adds one file row and creates the table first if it is missing. Whatever encryption values
     * fileInfo carries, the row is stamped with ENCRYPTION_128_BIT_KEY and
     * RE_ENCRYPTION_NEEDED_STATE. New files are therefore listed by
     * getAll128bitEncryptionFileEntries until updateFileInfoEncryptionState changes them.
     */
    fun insertNewFileInfo(fileInfo: DownloadFileInfo) {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase

            if (!isTableExists(FileInfoEntry.TABLE_NAME, db))
                db.execSQL(DownloadsContract.SQL_CREATE_FILEINFO_ENTRIES)

            val values = ContentValues()
            values.put(
                FileInfoEntry.COLUMN_NAME_FILE_EXPECTED_SIZE,
                fileInfo.fileExpectedSizeBytes
            )
            values.put(FileInfoEntry.COLUMN_NAME_FILE_NAME, fileInfo.fileName)
            values.put(FileInfoEntry.COLUMN_NAME_FILE_STATE, fileInfo.fileState.value)
            values.put(
                FileInfoEntry.COLUMN_NAME_FILE_TOTAL_SIZE,
                fileInfo.fileTotalSizeBytes
            )
            values.put(FileInfoEntry.COLUMN_NAME_FILE_URL, fileInfo.fileUrl)
            values.put(FileInfoEntry.COLUMN_NAME_FILE_LOCAL_PATH, fileInfo.fileLocalPath)
            values.put(FileInfoEntry.COLUMN_NAME_USER_ID, fileInfo.userId)
            values.put(FileInfoEntry.COLUMN_NAME_PLAN_ID, fileInfo.planId)
            values.put(FileInfoEntry.COLUMN_NAME_VIDEO_ID, fileInfo.videoId)
            values.put(
                FileInfoEntry.COLUMN_NAME_ENCRYPTION_KEY,
                FileInfoEntry.ENCRYPTION_128_BIT_KEY
            )
            values.put(
                FileInfoEntry.COLUMN_NAME_ENCRYPTION_STATUS,
                FileInfoEntry.RE_ENCRYPTION_NEEDED_STATE
            )

            // Insert the new row, returning the primary key value of the new row
            db.insert(FileInfoEntry.TABLE_NAME, null, values)
            db.close()
            dbHelper.close()
        }
    }

    /**
     * The updateFileInfo overloads share one rule: rows are matched by user and by LIKE on the
     * URL, and every matching row is updated. This overload writes fileNewSize into the total-size
     * column, along with the state and the expected size.
     */
    fun updateFileInfo(
        userId: Int,
        fileUrl: String,
        fileNewSize: Long,
        fileNewState: Int,
        fileExpectedSize: Long
    ) {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase

            val values = ContentValues()
            values.put(
                FileInfoEntry.COLUMN_NAME_FILE_TOTAL_SIZE,
                fileNewSize
            )
            values.put(FileInfoEntry.COLUMN_NAME_FILE_STATE, fileNewState)
            values.put(
                FileInfoEntry.COLUMN_NAME_FILE_EXPECTED_SIZE,
                fileExpectedSize
            )

            // Which row to update, based on user and fileUrl
            val selection =
                "${FileInfoEntry.COLUMN_NAME_USER_ID} = ? AND ${FileInfoEntry.COLUMN_NAME_FILE_URL} LIKE ?"
            val selectionArgs = arrayOf("$userId", fileUrl)
            db.update(
                FileInfoEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs
            )
            db.close()
            dbHelper.close()
        }
    }

    /**
     * Same match as the previous overload, but it leaves the expected size untouched.
     */
    fun updateFileInfo(userId: Int, fileUrl: String, fileNewSize: Long, fileNewState: Int) {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase

            val values = ContentValues()
            values.put(
                FileInfoEntry.COLUMN_NAME_FILE_TOTAL_SIZE,
                fileNewSize
            )
            values.put(FileInfoEntry.COLUMN_NAME_FILE_STATE, fileNewState)

            // Which row to update, based on user and fileUrl
            val selection =
                "${FileInfoEntry.COLUMN_NAME_USER_ID} = ? AND ${FileInfoEntry.COLUMN_NAME_FILE_URL} LIKE ?"
            val selectionArgs = arrayOf("$userId", fileUrl)
            db.update(
                FileInfoEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs
            )
            db.close()
            dbHelper.close()
        }
    }

    /**
     * Writes only the expected size; the Long third argument makes Kotlin pick this overload
     * rather than the String path overload.
     */
    fun updateFileInfo(userId: Int, fileUrl: String, fileExpectedSize: Long) {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase

            val values = ContentValues()
            values.put(
                FileInfoEntry.COLUMN_NAME_FILE_EXPECTED_SIZE,
                fileExpectedSize
            )

            // Which row to update, based on user and fileUrl
            val selection =
                "${FileInfoEntry.COLUMN_NAME_USER_ID} = ? AND ${FileInfoEntry.COLUMN_NAME_FILE_URL} LIKE ?"
            val selectionArgs = arrayOf("$userId", fileUrl)
            db.update(
                FileInfoEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs
            )
            db.close()
            dbHelper.close()
        }
    }

    /**
     * Points the row at a new local path; deleteFile and deleteWorkoutSession delete whichever
     * file this column names.
     */
    fun updateFileInfo(userId: Int, fileUrl: String, newFileLocalPath: String) {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase

            val values = ContentValues()
            values.put(FileInfoEntry.COLUMN_NAME_FILE_LOCAL_PATH, newFileLocalPath)

            // Which row to update, based on user and fileUrl
            val selection =
                "${FileInfoEntry.COLUMN_NAME_USER_ID} = ? AND ${FileInfoEntry.COLUMN_NAME_FILE_URL} LIKE ?"
            val selectionArgs = arrayOf("$userId", fileUrl)
            db.update(
                FileInfoEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs
            )
            db.close()
            dbHelper.close()
        }
    }

    /**
     * Conditional state change: only rows currently in oldFileState are updated, which is how
     * pauseActiveDownloads leaves completed files alone. It is called once per URL there, and each
     * call reopens the database.
     */
    private fun updateFileInfoState(
        userId: Int,
        fileUrl: String,
        oldFileState: Int,
        newFileState: Int
    ) {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase

            val values = ContentValues()
            values.put(FileInfoEntry.COLUMN_NAME_FILE_STATE, newFileState)

            // Which row to update, based on user, fileUrl and current state
            val selection =
                "${FileInfoEntry.COLUMN_NAME_USER_ID} = ? AND ${FileInfoEntry.COLUMN_NAME_FILE_URL} LIKE ? AND ${FileInfoEntry.COLUMN_NAME_FILE_STATE} = ?"
            val selectionArgs = arrayOf("$userId", fileUrl, "$oldFileState")
            db.update(
                FileInfoEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs
            )
            db.close()
            dbHelper.close()
        }
    }

    /**
     * No user filter, so every user's row for this URL gets the new key and status.
     */
    fun updateFileInfoEncryptionState(
        fileUrl: String,
        encryptionKey: Int,
        encryptionState: Int
    ) {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase

            val values = ContentValues()
            values.put(FileInfoEntry.COLUMN_NAME_ENCRYPTION_KEY, encryptionKey)
            values.put(FileInfoEntry.COLUMN_NAME_ENCRYPTION_STATUS, encryptionState)

            // Which row to update, based on fileUrl
            val selection = "${FileInfoEntry.COLUMN_NAME_FILE_URL} LIKE ?"
            val selectionArgs = arrayOf(fileUrl)
            db.update(
                FileInfoEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs
            )
            db.close()
            dbHelper.close()
        }
    }

    /**
     * Also matches across all users. The stored video id is what deleteWorkoutSession and
     * getWorkoutDownloadStatus match on besides the URL.
     */
    fun updateFileInfoWithVideoId(
        fileUrl: String,
        newVideoId: Int
    ) {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase

            val values = ContentValues()
            values.put(FileInfoEntry.COLUMN_NAME_VIDEO_ID, newVideoId)

            // Which row to update, based on fileUrl
            val selection =
                "${FileInfoEntry.COLUMN_NAME_FILE_URL} LIKE ?"
            val selectionArgs = arrayOf(fileUrl)
            db.update(
                FileInfoEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs
            )
            db.close()
            dbHelper.close()
        }
    }

    /**
     * Returns a Pair for the first matching row: the first value is the total-size column, which
     * holds what updateFileInfo wrote as fileNewSize, and the second is the expected-size column.
     * After updateFileInfo(u, url, 40, s, 100) it returns (40, 100). Returns null if the table or
     * the row is missing.
     */
    fun getDownloadedAndTotalSizeBytesForUrl(
        userId: Int,
        fileUrl: String
    ): Pair<Long, Long>? {
        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.writableDatabase
            val selection = arrayOf("$userId", fileUrl)

            if (!isTableExists(FileInfoEntry.TABLE_NAME, db)) {
                db.close()
                dbHelper.close()
                return null
            }


            val fileInfoCursor = db.query(
                FileInfoEntry.TABLE_NAME,
                null,
                "${FileInfoEntry.COLUMN_NAME_USER_ID} = ? AND ${FileInfoEntry.COLUMN_NAME_FILE_URL} LIKE ?",
                selection,
                null,
                null,
                null
            )

            val totalAndExpectedSizeBytes: Pair<Long, Long>?
            if (fileInfoCursor.count > 0) {
                fileInfoCursor.moveToFirst()
                val totalBytes =
                    fileInfoCursor.getLong(fileInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_FILE_TOTAL_SIZE))
                val expectedBytes =
                    fileInfoCursor.getLong(fileInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_FILE_EXPECTED_SIZE))
                totalAndExpectedSizeBytes = Pair(totalBytes, expectedBytes)
            } else {
                totalAndExpectedSizeBytes = null
            }
            fileInfoCursor.close()
            db.close()
            dbHelper.close()

            return totalAndExpectedSizeBytes
        }
    }

    /**
     * Looks up a file first by exact URL (=, which is case-sensitive, unlike LIKE) and otherwise
     * by videoId. When nothing matches or the table is missing, it returns an info in
     * NOT_DOWNLOADED with a null path. A null fileUrl becomes the text null in the bound argument.
     */
    fun getWorkoutDownloadStatus(fileUrl: String?, videoId: Int, userId: Int): DownloadFileInfo {
        var downloadFileInfo = DownloadFileInfo()
        downloadFileInfo.fileState = DownloadState.NOT_DOWNLOADED
        downloadFileInfo.fileLocalPath = null

        synchronized(DatabaseHelper.semaphore) {
            val dbHelper = DatabaseHelper(AloMovesApplication.instance)
            val db = dbHelper.readableDatabase

            if (!isTableExists(FileInfoEntry.TABLE_NAME, db)) {
                db.close()
                dbHelper.close()
                return downloadFileInfo
            }

            var fileInfoCursor = db.query(
                FileInfoEntry.TABLE_NAME,
                null,
                "${FileInfoEntry.COLUMN_NAME_USER_ID} = ? AND ${FileInfoEntry.COLUMN_NAME_FILE_URL} = ?",
                arrayOf("$userId", "$fileUrl"),
                null,
                null,
                null
            )

            if (fileInfoCursor != null && fileInfoCursor.count > 0) {
                fileInfoCursor.moveToFirst()
                downloadFileInfo = getFileDataFromCursor(fileInfoCursor)
            } else {
                fileInfoCursor.close()
                // The fallback binds videoId as a LIKE pattern; integer digits then match as exact
                // text, so 42 matches 42 but not 420.
                fileInfoCursor = db.query(
                    FileInfoEntry.TABLE_NAME,
                    null,
                    "${FileInfoEntry.COLUMN_NAME_USER_ID} = ? AND ${FileInfoEntry.COLUMN_NAME_VIDEO_ID} LIKE ?",
                    arrayOf("$userId", "$videoId"),
                    null,
                    null,
                    null
                )

                if (fileInfoCursor.count > 0) {
                    fileInfoCursor.moveToFirst()
                    downloadFileInfo = getFileDataFromCursor(fileInfoCursor)
                }
            }
            // Whichever cursor is current is closed exactly once; in the fallback, the first
            // cursor was already closed before being replaced.
            if (fileInfoCursor != null && !fileInfoCursor.isClosed)
                fileInfoCursor.close()
            db.close()
            dbHelper.close()
        }
        return downloadFileInfo
    }

    /**
     * Copies every FilesInfo column from the current row, so callers must position the cursor
     * first. The videoId and encryption columns must exist, or getColumnIndexOrThrow throws
     * IllegalArgumentException.
     */
    private fun getFileDataFromCursor(fileInfoCursor: Cursor) : DownloadFileInfo {
        val downloadFileInfo: DownloadFileInfo = DownloadFileInfo()
        downloadFileInfo.fileState = DownloadState.fromInt(
            fileInfoCursor.getInt(fileInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_FILE_STATE))
        )
        downloadFileInfo.fileLocalPath =
            fileInfoCursor.getString(fileInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_FILE_LOCAL_PATH))
        downloadFileInfo.userId =
            fileInfoCursor.getInt(fileInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_USER_ID))
        downloadFileInfo.fileName =
            fileInfoCursor.getString(fileInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_FILE_NAME))
        downloadFileInfo.fileUrl =
            fileInfoCursor.getString(fileInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_FILE_URL))
        downloadFileInfo.fileExpectedSizeBytes =
            fileInfoCursor.getLong(fileInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_FILE_EXPECTED_SIZE))
        downloadFileInfo.fileTotalSizeBytes =
            fileInfoCursor.getLong(fileInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_FILE_TOTAL_SIZE))
        downloadFileInfo.planId =
            fileInfoCursor.getInt(fileInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_PLAN_ID))
        downloadFileInfo.videoId =
            fileInfoCursor.getInt(fileInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_VIDEO_ID))
        downloadFileInfo.encryptionKey = fileInfoCursor.getInt(
            fileInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_ENCRYPTION_KEY))
        downloadFileInfo.encryptionStatus = fileInfoCursor.getInt(
            fileInfoCursor.getColumnIndexOrThrow(FileInfoEntry.COLUMN_NAME_ENCRYPTION_STATUS))
        return downloadFileInfo
    }

    /**
     * Checks sqlite_master for a table with this name; callers use it before creating or querying
     * a table. Only the TABLE_NAME constants of this class are passed in.
     */
    private fun isTableExists(tableName: String, db: SQLiteDatabase): Boolean {
        val cursor: Cursor = db.rawQuery(
            "select DISTINCT tbl_name from sqlite_master where tbl_name = '$tableName'", null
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
}
