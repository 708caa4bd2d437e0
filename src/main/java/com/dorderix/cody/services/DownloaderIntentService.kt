package com.dorderix.cody.services

import android.app.IntentService
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Environment
import android.os.StatFs
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dorderix.cody.R
import com.dorderix.cody.model.apiRepo.PlanEntriesResponse
import com.dorderix.cody.model.cachRepo.PlanEntryCacheManger
import com.dorderix.cody.model.dataStructure.downloads.DownloadDisplayData
import com.dorderix.cody.model.database.DatabaseRepo
import com.dorderix.cody.model.database.DownloadState
import com.dorderix.cody.model.database.DownloadsContract
import com.dorderix.cody.model.managers.DownloadAPIManager
import com.dorderix.cody.model.util.Analytics
import com.dorderix.cody.model.util.Utility
import com.dorderix.cody.notifications.DownloadNotifications
import com.dorderix.cody.view.lib.EncryptionUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import org.koin.java.KoinJavaComponent
import timber.log.Timber
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import java.util.Arrays
import java.util.Collections
import kotlin.math.ceil

class DownloaderIntentService : IntentService {

    var contract = DownloadsContract()
    private val cacheManger: Lazy<PlanEntryCacheManger> = KoinJavaComponent.inject(PlanEntryCacheManger::class.java)
    @Volatile
    private var stopped: Boolean = false

    private var mConnectionChangeReceiver: ConnectionChangeReceiver? = null
    private var mLocalBroadcastReceiver: LocalBroadCastReceiver? = null

    private var isPlan = false
    private var planOrWorkoutId = 0

    constructor() : super("DownloaderIntentService")

    constructor(name: String) : super(name)

    companion object {
        const val className = "com.dorderix.cody.services.DownloaderIntentService"
        const val DOWNLOAD_PROGRESS = "com.dorderix.cody.progress"
        const val BROADCAST_ACTION_PUBLISH_PROGRESS_PLAN = "com.dorderix.cody.downloader.PUBLISH_PLAN"
        const val BROADCAST_ACTION_PUBLISH_PROGRESS_WORKOUT = "com.dorderix.cody.downloader.PUBLISH_WORKOUT"
        const val NOTIFICATION_CHANNEL_ID = "alo.moves.download"
        const val DOWNLOAD_URL_KEY = "workoutUrl"
        const val DOWNLOADED_BYTES_KEY = "downloadedBytes"
        const val DOWNLOAD_STATUS_KEY = "downloadStatus"
        const val DOWNLOAD_PLAN_OR_WORKOUT_ID_KEY = "planId"
        const val USER_ID_KEY = "userId"
        const val DOWNLOAD_TYPE_KEY = "downloadType"
        private const val SUCCEEDED = 1
        private const val PAUSED = 2
        private const val FAILED = 3
        private const val FAILED_NO_ENOUGH_MEMORY = 4
        private const val FAILED_DB_ERROR = 5
    }

    override fun onHandleIntent(intent: Intent?) {
        stopped = false

        val userId = intent?.extras?.getInt(USER_ID_KEY) ?: 0
        Utility.updateOverallDownloadState(this, userId, 1)

        contract = DownloadsContract()

        // Receiver to know if connection to the internet is changing
        if (mConnectionChangeReceiver == null) {
            mConnectionChangeReceiver = ConnectionChangeReceiver()
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(mConnectionChangeReceiver as BroadcastReceiver, filter)
        }

        if (mLocalBroadcastReceiver == null) {
            // receiver to know if connection settings is changes
            mLocalBroadcastReceiver = LocalBroadCastReceiver()
            val connectionSettingsFilter = IntentFilter("com.dorderix.cody.CONNECTION_SETTINGS_CHANGED")
            LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver as BroadcastReceiver, connectionSettingsFilter)

            // receiver to know if download is stopped
            val stopDownloadFilter = IntentFilter("com.dorderix.cody.STOP_DOWNLOAD")
            LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver as BroadcastReceiver, stopDownloadFilter)
        }

        var lastDownload: DownloadDisplayData? = null

        var lastPlanOrWorkoutId = -1
        var lastDownloadType = -1
        var startTimeOrNextIfFinished: Long = 0

        //Initialise the NotificationManagerCompat
        val notificationManager = NotificationManagerCompat.from(applicationContext)

        while (!stopped ) {

            // Get the download that we need to complete
            val currentDownload = contract.getDownloadWithStartTimeOrOldest(userId, startTimeOrNextIfFinished)
            lastDownload = currentDownload
            val status = currentDownload.state


            if (status == DownloadState.FAILED || status == DownloadState.NOT_DOWNLOADED) {
                Utility.updateOverallDownloadState(applicationContext, userId, 3)
                //if there is an issue in the download then dont continue further
                break
            }

            // get details and determine what type this is
            if (lastPlanOrWorkoutId == currentDownload.planOrWorkoutId && lastDownloadType == currentDownload.downloadType) {
                // the same download came back again, so there isn't a download waiting
                break
            }
            lastDownloadType = currentDownload.downloadType
            lastPlanOrWorkoutId = lastDownload.planOrWorkoutId
            startTimeOrNextIfFinished = currentDownload.startDate

            isPlan = lastDownload.downloadType == 1
            planOrWorkoutId = currentDownload.planOrWorkoutId
            val displayData = lastDownload.displayData
            val planOrClassName = displayData?.title
            val videoUrls = lastDownload.videoUrls

            // update download status first of all
            contract.updateDownloadStatus(userId, planOrWorkoutId, getDownloadType(isPlan), DownloadState.IN_PROGRESS.value)
            sendBroadCastForDownloadsChanged()

            //Build the notification
            val title = if (isPlan)  getString(R.string.downloading_series, planOrClassName) else getString(R.string.downloading_class, planOrClassName)
            DownloadNotifications.buildDownLoadNotification(notificationManager, this, planOrWorkoutId, title, getString(R.string.download_in_progress))

            val results = IntArray(videoUrls.size)
            Arrays.fill(results, PAUSED)
            for (videoDownloadIndex in videoUrls.indices) {
                if (stopped)
                    break
                val videoUrl = videoUrls[videoDownloadIndex]

                //Update workout status in the DB as well
                val workoutDownloadStatus = contract.getWorkoutDownloadStatus(videoUrl,  -1, userId)
                val fileName = workoutDownloadStatus.fileName
                val fileState = workoutDownloadStatus.fileState
                var fileLocalUrl = workoutDownloadStatus.fileLocalPath

                if (fileState == DownloadState.COMPLETED) {
                    results[videoDownloadIndex] = SUCCEEDED
                    continue
                }

                //track these values in crashlytics and send it with the exception if there is one
                FirebaseCrashlytics.getInstance().setCustomKey("plan_workout_id", "$planOrWorkoutId - $planOrClassName")

                if (fileLocalUrl != null && fileName != null && fileLocalUrl.contains(fileName)) {
                    // the stored local path only holds the file name and not a valid path,
                    // so rebuild the path from the cached plan entries
                    val updatedLocalUrl = updateFileLocalPathWithID(videoUrl, userId, workoutDownloadStatus.planId)
                    if (updatedLocalUrl != null) {
                        //override this path
                        fileLocalUrl = updatedLocalUrl
                    }
                }

                if (fileLocalUrl == null || Utility.isNullOrEmpty(fileLocalUrl)) {
                    //Local path if it doesn't exist
                    results[videoDownloadIndex] = FAILED_DB_ERROR
                    if (userId != workoutDownloadStatus.userId) {
                        // the record is corrupted, so delete it
                        deleteCorruptedDownload(workoutDownloadStatus.userId, lastDownload)
                        if (lastDownload.userId == userId) {
                            deleteCorruptedDownload(userId, lastDownload)
                        }
                    } else {
                        deleteCorruptedDownload(userId, lastDownload)
                    }
                    break
                }

                //Call the download method
                results[videoDownloadIndex] = downloadFile(workoutDownloadStatus.encryptionKey, videoUrl, fileName, userId, fileLocalUrl, notificationManager)

                //Just break if the thread is stopped
                if (stopped)
                    break
            }

            var allSucceeded = true
            var failedForNoStorage = false
            var failed = false
            var paused = false
            var failedForDbError = false

            // Summarize the results of all the files
            for (result in results) {
                when (result) {
                    PAUSED -> {
                        paused = true
                        allSucceeded = false
                    }

                    FAILED_NO_ENOUGH_MEMORY-> {
                        failedForNoStorage = true
                        allSucceeded = false
                    }

                    FAILED -> {
                        failed = true
                        allSucceeded = false
                    }

                    FAILED_DB_ERROR -> {
                        failedForDbError = true
                        allSucceeded = false
                    }
                }
            }

            // Change download status // in any case of them failing or pausing pause the download only for the start download time of currently downloading this
            if (allSucceeded) {
                contract.updateDownloadStatus(userId, planOrWorkoutId, getDownloadType(isPlan), DownloadState.COMPLETED.value)
                DownloadAPIManager().addNewDownloadAsync(getDownloadType(isPlan), planOrWorkoutId, userId)
            } else
                contract.updateDownloadStatus(userId, planOrWorkoutId, getDownloadType(isPlan), DownloadState.PAUSED.value)

            if (isPlan) {
                // Let the listeners know which status to display on the screen for this specific plan download
                if (allSucceeded) {
                    sendBroadcastForPlan(planOrWorkoutId, 0, DownloadState.COMPLETED.value)
                } else
                    sendBroadcastForPlan(planOrWorkoutId, 0, DownloadState.PAUSED.value)//Paused
            } else
                sendBroadCastForDownloadsChanged()


            //Send Analytics events based on status
            var downloadMessage: String? = null
            if (failedForNoStorage) {
                downloadMessage = if (isPlan)
                    getString(R.string.download_failed_storage)
                else
                    getString(R.string.download_failed_storage)
                val category = if (isPlan) "series" else "class"
                Analytics.sendDownloadEvent("Download Failed", category)

            } else if (failed) {
                downloadMessage = if (isPlan)
                    getString(R.string.download_failed)
                else
                    getString(R.string.download_failed)
                val category = if (isPlan) "series" else "class"
                Analytics.sendDownloadEvent("Download Failed", category)
            } else if (paused || failedForDbError) {
                downloadMessage = null
            } else if (allSucceeded) {
                downloadMessage = if (isPlan)
                    getString(R.string.download_complete)
                else
                    getString(R.string.download_complete)
                val category = if (isPlan) "series" else "class"
                Analytics.sendDownloadEvent("Downloaded", category)
            }
            //Send the notification based on the Status
            downloadMessage?.let {
                DownloadNotifications.updateDownloadProgress(notificationManager, planOrWorkoutId, it, 100)
            }
        }

        //if there are no downloads left then mark overall as download is done
        if (lastDownload?.state == DownloadState.COMPLETED || lastDownload?.state == DownloadState.NOT_DOWNLOADED) {
            Utility.updateOverallDownloadState(this, userId , 3)
        } else {
            Utility.updateOverallDownloadState(this, userId, 2)
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        DownloaderWakefulReceiver.completeWakefulIntent(intent)

        // Stop the foreground service
        stopForeground(false)

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(1, DownloadNotifications.createSimpleDownloadNotification(this))
        return super.onStartCommand(intent, flags, startId)
    }

    // Helper Methods...

    private fun downloadFile(keyType: Int, fileUrl: String, fileName: String?, userId: Int, fileLocalPath : String, notificationManager: NotificationManagerCompat) : Int {
        // Get the download details, since this details are local we wont get a crash here even in case there are no details for
        // that url
        val fileDetails = contract.getDownloadedAndTotalSizeBytesForUrl(userId, fileUrl)
        var totalSize: Long = fileDetails?.second ?: 0
        var downloadedSize: Long = fileDetails?.first ?: 0

        //Update the notification
        if (isPlan) {
            DownloadNotifications.updateDownloadProgress(notificationManager, planOrWorkoutId, getString(R.string.download_in_progress_class, fileName), 0)
        }

        val file = File(fileLocalPath)

        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (exception: Exception) {
                Timber.e(exception)
            }

        }

        //This is useful when the user disconnect or kill the app before downloading the file
        if (file.length() != downloadedSize)
            downloadedSize = file.length()

        // initialize streams
        var diff = 0
        var inStream: InputStream? = null
        val fileOutputStream: OutputStream = try {
            FileOutputStream(file, true)
        } catch (fos: Exception) {
            Timber.e(fos)
            // Update downloaded size in the DB
            contract.updateFileInfo(userId, fileUrl, downloadedSize, DownloadState.PAUSED.value)
            sendBroadCastForWorkout(fileUrl, diff, DownloadState.PAUSED.value, getDownloadType(isPlan), percentOf(downloadedSize, totalSize))
            return FAILED
        }

        // downloaded bytes so far, including the ones from a previous session
        var counter: Long = downloadedSize
        var downloadStatus = FAILED
        try {
            // get Shuffled encryption bytes array
            val encryptingByteShuffleArray = getEncryptingShuffleArray(keyType, file.name, downloadedSize == 0L)
            val urlConnection = FirebasePerfUrlConnection.instrument(URL(fileUrl).openConnection()) as HttpURLConnection

            urlConnection.requestMethod = "GET"

            //continue from where we stoped if paused before
            if (downloadedSize != 0L) {
                urlConnection.setRequestProperty("Range", "bytes=$downloadedSize-")
            }
            urlConnection.connect()

            if (urlConnection.responseCode == HttpURLConnection.HTTP_OK || urlConnection.responseCode == HttpURLConnection.HTTP_PARTIAL) {
                val length = urlConnection.contentLength.toLong()
                //use this length only if it is greater than the totalSize previously, or this is a new download
                totalSize = if ((length > totalSize) || downloadedSize == 0L) length else totalSize

                // Update total Size
                contract.updateFileInfo(userId, fileUrl, totalSize)

                inStream = urlConnection.inputStream
            }

            //Check for the storage availability before proceeding with the download
            val moviesDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES)
            val stat = StatFs(moviesDir!!.absolutePath)
            if (totalSize >= stat.blockSizeLong * stat.availableBlocksLong) {
                // Not enough space available
                updateFileInfo(userId, fileUrl, downloadedSize, DownloadState.PAUSED, totalSize, 0)
                downloadStatus = FAILED_NO_ENOUGH_MEMORY
            } else {
                val inBuffer = ByteArray(1024)
                var times = 0

                var status: Int
                while (!stopped) {
                    status = inStream!!.read(inBuffer)
                    if (status == -1) {
                        break
                    }

                    // Write to the file
                    writeBytesToFile(inBuffer, status, encryptingByteShuffleArray, fileOutputStream)

                    // update downloaded bytes
                    diff += status
                    counter += status.toLong()


                    if (times % 500 == 0) {
                        updateDownloadStatus(counter, totalSize, userId,fileUrl, diff, notificationManager)
                        diff = 0
                    }
                    times++
                }

                //Flush and close the streams to commit all the data
                fileOutputStream.flush()
                fileOutputStream.close()
                inStream?.close()

                //Update status based on how the download finished
                if (stopped) {
                    updateFileInfo(userId,fileUrl, counter, DownloadState.PAUSED, totalSize, diff)
                    downloadStatus = PAUSED
                } else {
                    updateFileInfo(userId,fileUrl, counter, DownloadState.COMPLETED, totalSize, diff)
                    downloadStatus = SUCCEEDED
                }
            }

        } catch (e: Exception) {
            Timber.e(e)
            // Update downloaded size in the DB, in case of an exception keep the downloadedBytes we got before the exception
            contract.updateFileInfo(userId, fileUrl, counter, DownloadState.PAUSED.value)
            sendBroadCastForWorkout(fileUrl, diff, DownloadState.PAUSED.value, getDownloadType(isPlan), percentOf(counter, totalSize))
            downloadStatus = FAILED
        }

        // Close streams
        try {
            fileOutputStream.flush()
        } catch (e: Exception) {
            Timber.e(e)
            return downloadStatus
        }

        try {
            fileOutputStream.close()
        } catch (e: Exception) {
            Timber.e(e)
            return downloadStatus
        }

        if (inStream != null) {
            try {
                inStream.close()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        return downloadStatus
    }

    private fun updateDownloadStatus(counter: Long, totalLength: Long, userId: Int, videoUrl: String, dif: Int, notificationManager: NotificationManagerCompat) {

        val percentage = ceil(counter / DatabaseRepo.BYTES_IN_MEGABYTE / (totalLength.toDouble() / DatabaseRepo.BYTES_IN_MEGABYTE) * 100).toInt()
        DownloadNotifications.updateDownloadProgress(notificationManager, planOrWorkoutId, null, percentage)

        //Update DownloadTable with the data downloaded so far
        updateFileInfo(userId, videoUrl,  counter, DownloadState.IN_PROGRESS, totalLength, dif)
        contract.updateDownloadStatus(userId, planOrWorkoutId, getDownloadType(isPlan), DownloadState.IN_PROGRESS.value)

        if (isPlan)
            sendBroadcastForPlan(planOrWorkoutId, dif, DownloadState.IN_PROGRESS.value)
    }

    private fun updateFileInfo(userId: Int, videoUrl: String, counter: Long, downloadState: DownloadState, totalLength: Long, dif: Int) {
        //Update DownloadTable with the data downloaded so far
        contract.updateFileInfo(userId, videoUrl, counter, downloadState.value, totalLength)
        sendBroadCastForWorkout(videoUrl, dif, downloadState.value, getDownloadType(isPlan), percentOf(counter, totalLength))
    }

    private fun getCachedEntries(key: String): PlanEntriesResponse? {
        return try {
            cacheManger.value.retrievePlanEntries(key).blockingGet()
        } catch (e: Exception) {
            // if couldn't do it no worries it will fail
            Timber.e(e)
            null
        }
    }

    /**
     * Builds the local path of the file from the cached plan entries and stores it
     *
     * @return the new local path, or null if no entry matches the url
     */
    private fun updateFileLocalPathWithID(fileUrl: String, userId: Int, planId: Int): String? {
        val planEntries = getCachedEntries("PlanEntries$planId")?.planEntries
        if (planEntries != null) {
            for (entry in planEntries) {
                if (entry.videoItem?.mp4 != null && entry.videoItem?.mp4 == fileUrl) {
                    val externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                    val file = File(externalFilesDir, entry.entryId.toString() + "_" + userId)
                    DownloadsContract().updateFileInfo(userId, fileUrl, file.absolutePath)
                    return file.absolutePath
                }
            }
        }
        return null
    }

    private fun getEncryptingShuffleArray(keyType: Int, fileName: String?, isNewFile: Boolean): ByteArray {
        val encryptionBytes = ByteArray(256)
        val keysFile = if (keyType == 0) File(filesDir, "${fileName}_keys") else File(filesDir, "${fileName}_256keys")
        if (isNewFile) {
            //Creating a list of integers and then shuffling it
            val list = arrayOfNulls<Byte>(256)
            for (i in 0..255) {
                list[i] = i.toByte()
            }
            Collections.shuffle(list.asList(), SecureRandom())
            //Assigning the shuffled integers to the byte array
            for (i in 0..255) {
                encryptionBytes[i] = list[i]!!
            }

            try {
                val bufferedOutputStream = BufferedOutputStream(FileOutputStream(keysFile))
                bufferedOutputStream.use {
                    val cipherOutputStream: OutputStream = if (keyType == 0) EncryptionUtils.get128bitCipherOutputStream(applicationContext, bufferedOutputStream) else EncryptionUtils.get256bitCipherOutputStream(applicationContext, bufferedOutputStream)

                    cipherOutputStream.write(encryptionBytes)
                    cipherOutputStream.flush()
                    cipherOutputStream.close()
                }
            } catch (e: Exception) {
                Timber.e(e)
                throw e
            }

        } else {
            try {
                val fileInputStream = FileInputStream(keysFile)
                fileInputStream.use {
                    val cipherInputStream: InputStream = if (keyType == 0) EncryptionUtils.get128bitCipherInputStream(applicationContext, fileInputStream) else EncryptionUtils.get256bitCipherInputStream(applicationContext, fileInputStream)
                    DataInputStream(cipherInputStream).readFully(encryptionBytes)

                    cipherInputStream.close()
                    fileInputStream.close()
                }

            } catch (e: Exception) {
                Timber.e(e)
                throw e
            }

        }

        return encryptionBytes
    }

    private fun writeBytesToFile(inBuffer: ByteArray, status: Int, encryptingByteShuffleArray: ByteArray, fileOutputStream: OutputStream) {
        //Using the shuffled byte array to determine what byte to place and then write to the file
        for (i in 0 until status) {
            val location = if (inBuffer[i] >= 0) inBuffer[i].toInt() else 256 + inBuffer[i]
            inBuffer[i] = encryptingByteShuffleArray[location]
        }
        try {
            fileOutputStream.write(inBuffer, 0, status)
        } catch (exc: Exception) {
            throw exc
        }

    }

    private fun sendBroadcastForPlan(sendPlanId: Int, downloadedBytes: Int, downloadStatus: Int) {

        val intent = Intent(BROADCAST_ACTION_PUBLISH_PROGRESS_PLAN)
        intent.putExtra(DOWNLOADED_BYTES_KEY, downloadedBytes)
        intent.putExtra(DOWNLOAD_STATUS_KEY, downloadStatus)
        intent.putExtra(DOWNLOAD_PLAN_OR_WORKOUT_ID_KEY, sendPlanId)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * The share of the file downloaded so far in percent (0 while the total size is unknown).
     */
    private fun percentOf(downloaded: Long, total: Long): Int =
        if (total > 0) (downloaded * 100 / total).toInt() else 0

    private fun sendBroadCastForWorkout(downloadUrl: String, downloadedBytes: Int, downloadStatus: Int, downloadType: Int, progress: Int) {
        val intent = Intent(BROADCAST_ACTION_PUBLISH_PROGRESS_WORKOUT)
        intent.putExtra(DOWNLOAD_PROGRESS, progress)
        intent.putExtra(DOWNLOADED_BYTES_KEY, downloadedBytes)
        intent.putExtra(DOWNLOAD_STATUS_KEY, downloadStatus)
        intent.putExtra(DOWNLOAD_URL_KEY, downloadUrl)
        intent.putExtra(DOWNLOAD_TYPE_KEY, downloadType)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun sendBroadCastForDownloadsChanged() {
        val intent = Intent("com.dorderix.cody.DOWNLOADS_CHANGED")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Method to delete corrupted downloaded plan or workout with start download time
     *
     * @param userId of the download item to delete
     * @param downloadInfo download info of the download item to delete
     */
    private fun deleteCorruptedDownload(userId: Int, downloadInfo: DownloadDisplayData) {
        val downloadsContract = DownloadsContract()
        if (downloadInfo.downloadType == 1) {
            downloadsContract.deleteDownload(userId, downloadInfo.planOrWorkoutId, 1, null, -1)
        } else if (downloadInfo.downloadType == 2) {
            downloadsContract.deleteDownload(userId, -1, 2, downloadInfo.videoUrls[0], -1)
        }
    }

    override fun onDestroy() {
        //Unregister receivers
        if (mConnectionChangeReceiver != null)
            unregisterReceiver(mConnectionChangeReceiver as BroadcastReceiver)

        if (mLocalBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver as BroadcastReceiver)

        stopped = true
        super.onDestroy()
    }

    private fun getDownloadType(isPlan: Boolean) = if (isPlan) 1 else 2

    /**
     * class to receive connectivity changes and stop the download when needed
     */
    inner class ConnectionChangeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {

            val isOnlyWIFIConnection = Utility.getSavedConnectionSettings(this@DownloaderIntentService)

            if (Utility.isConnectedMobile(this@DownloaderIntentService) && isOnlyWIFIConnection == 1) {
                stopped = true
            }

            if (!Utility.isConnected(this@DownloaderIntentService)) {
                stopped = true
            }
        }

    }

    inner class LocalBroadCastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.dorderix.cody.CONNECTION_SETTINGS_CHANGED") {
                val isOnlyWIFIConnection = Utility.getSavedConnectionSettings(this@DownloaderIntentService)

                if (Utility.isConnectedMobile(this@DownloaderIntentService) && isOnlyWIFIConnection == 1) {
                    stopped = true
                    stopForeground(true)
                    stopSelf()
                }
            } else if (intent.action == "com.dorderix.cody.STOP_DOWNLOAD") {
                stopped = true
                stopForeground(true)
                stopSelf()
            }
        }

    }

}
