/*
 * Backs the downloads screen with observable state for either every download of the cached user or
 * the files of one plan. setPlanId chooses the mode and must be called before loadDownloads, which
 * fetches through DownloadsContract and hands the results to one of two builders. The builders
 * fill the list, the aggregate progress triple and the count and completion flags. Pause, cancel
 * and delete change stored download state: pause reloads the data itself, while cancel and delete
 * only signal downloadStateChanged.
 */
package com.dorderix.cody.view.menu.downloads

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.downloads.DownloadDetails
import com.dorderix.cody.model.dataStructure.downloads.DownloadDisplayData
import com.dorderix.cody.model.dataStructure.downloads.DownloadFileInfo
import com.dorderix.cody.model.database.DatabaseRepo
import com.dorderix.cody.model.database.DownloadState
import com.dorderix.cody.model.database.DownloadsContract
import com.dorderix.cody.model.networking.ResultWrapper
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.viewmodel.BaseViewModel
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class DownloadsViewModel: BaseViewModel() {

    /**
     * Both dependencies are resolved lazily through Koin on first use.
     */
    private val userCache: UserCache by inject()
    private val databaseRepo: DatabaseRepo by inject()

    /**
     * Starts ahead of the current time so that every download's start date passes the cutoff at
     * first. The loop below lowers it to the earliest active start, and it is reset at the start
     * of each load.
     */
    private var downloadStartTime: Long = Date().time + 8640000

    // When set: we are showing files for this plan. When null: show all downloads.
    private val planId = MutableLiveData<Int?>(null)

    /**
     * Counts video URLs summed over all downloads in the all-downloads mode; in plan mode it is
     * set to the file count only when the plan has no title.
     */
    private val _totalDownloads = MutableLiveData<Int>(0)
    val totalDownloads: LiveData<Int> = _totalDownloads

    /**
     * Holds (URL count of active downloads, progress fraction, overall state); progress is a ratio
     * such as 0.6, not a value out of 100.
     */
    private val _downloadsProgress = MutableLiveData<Triple<Int, Double, DownloadState>>()
    val downloadProgress: LiveData<Triple<Int, Double, DownloadState>> = _downloadsProgress

    private val _downloadList = MutableLiveData<List<DownloadDetailsAndSize>>(emptyList())
    val downloadList: LiveData<List<DownloadDetailsAndSize>> = _downloadList

    private val _hasActiveDownloads = MutableLiveData<Boolean>(false)
    val hasActiveDownloads: LiveData<Boolean> = _hasActiveDownloads

    private val _hasDownloads = MutableLiveData<Boolean>(false)
    val hasDownloads: LiveData<Boolean> = _hasDownloads

    // Second value: true = all downloads for this context are completed
    private val _classesDownloaded = MutableLiveData<Pair<Int, Boolean>>(Pair(0, true))
    val classesDownloaded: LiveData<Pair<Int, Boolean>> = _classesDownloaded

    private val _downloadStateChanged = MutableLiveData<Boolean>(false)
    val downloadStateChanged: LiveData<Boolean> = _downloadStateChanged

    // When in plan context: the plan name for the bar title
    private val _planName = MutableLiveData<String?>(null)
    val planName: LiveData<String?> = _planName

    fun setPlanId(planId: Int?) {
        this.planId.value = planId
    }

    /**
     * Load downloads for plan files (if planId set) or all downloads.
     */
    fun loadDownloads() {
        // With no user in the cache nothing is fetched and every LiveData keeps its last value.
        userCache.getUserFromCache()?.let { user ->
            viewModelScope.launch {
                val downloadsContract = DownloadsContract()
                val currentPlanId = planId.value

                // Load list of files downloaded for this plan.
                if (null != currentPlanId) {
                    val filesResult = RetrofitCreator.safeApiCall(Dispatchers.IO) {
                        downloadsContract.getClassesInSeries(user.userID, currentPlanId)
                    }

                    // The result is passed on even when this call fails, so buildFileDisplayList
                    // has to cope with a null plan.
                    val planInfo = RetrofitCreator.safeApiCall(Dispatchers.IO) {
                        downloadsContract.getDownloadById(currentPlanId, user.userID, 1)
                    }

                    // On a failed file query the list and progress from the previous load are left
                    // as they were.
                    if (filesResult is ResultWrapper.Success) {
                        buildFileDisplayList(filesResult.value, planData = planInfo.result)
                    }

                } else {
                    // All downloads
                    val fileListResult = RetrofitCreator.safeApiCall(Dispatchers.IO) {
                        downloadsContract.getDownloadsDataSorted(user.userID)
                    }
                    if (fileListResult is ResultWrapper.Success) {
                        getDownloadDetails(fileListResult.value, user.userID)
                    }
                }
            }
        }
    }

    /**
     * Build displayable progress values.
     */
    private fun getDownloadDetails(downloads: List<DownloadDisplayData>, userId: Int) {
        val downloadDetailsList = mutableListOf<DownloadDetailsAndSize>()
        var totalDownloadSizeBytes: Double = 0.0
        var totalDownloadedSizeBytes: Double = 0.0
        var totalDownloads = 0
        var totalDownloadsCompleted = 0


        var downloadState = DownloadState.NOT_DOWNLOADED
        // Resetting here means each load recomputes the cutoff from scratch instead of inheriting
        // the earliest start from an earlier call.
        downloadStartTime = Date().time + 8640000


        var allDownloadsAreCompleted = true
        val downloadsContract = DownloadsContract()
        downloads.forEach { download ->

            allDownloadsAreCompleted = (download.state == DownloadState.COMPLETED) && allDownloadsAreCompleted

            // Total classes across all downloads
            totalDownloads += download.videoUrls.size


            var downloaded = 0.0
            var total = 0.0
            download.videoUrls.forEach { url ->
                val sizes = downloadsContract.getDownloadedAndTotalSizeBytesForUrl(userId, url)
                sizes?.let { (dl, tot) ->
                    downloaded += dl / DatabaseRepo.BYTES_IN_MEGABYTE
                    total += tot / DatabaseRepo.BYTES_IN_MEGABYTE
                }
            }

            downloadDetailsList.add(
                DownloadDetailsAndSize(
                    displayData = download.displayData,
                    planOrWorkoutId = download.planOrWorkoutId,
                    parentId = download.planOrWorkoutId,
                    state = download.state,
                    videoUrls = download.videoUrls,
                    downloadedSize = downloaded,
                    totalSize = total
                )
            )

            val planOrWorkoutDownloaded = (download.state != DownloadState.NOT_DOWNLOADED)
            if (planOrWorkoutDownloaded) {

                // The cutoff shrinks during the loop, so the result depends on list order.
                // Example: A is IN_PROGRESS, started at 100, with 60 of 100 MB; B is PAUSED and
                // started at 200. A passes the first cutoff and adds 100/60, then lowers the
                // cutoff to 100. B, at 200, is then excluded, so progress is 0.6.
                if ( (download.startDate <= downloadStartTime) && (download.state != DownloadState.COMPLETED) ) {
                    totalDownloadSizeBytes +=  total
                    totalDownloadedSizeBytes += downloaded
                    totalDownloadsCompleted += download.videoUrls.size
                }

                // The last IN_PROGRESS, PAUSED or IN_QUEUE download in list order sets the
                // reported state; in the example it is PAUSED.
                if (
                    (download.state == DownloadState.IN_PROGRESS) ||
                    (download.state == DownloadState.PAUSED) ||
                    (download.state == DownloadState.IN_QUEUE)
                    ) {

                        downloadState = download.state

                        if (download.startDate < downloadStartTime) {
                            downloadStartTime = download.startDate
                        }
                }
            }
        }

        // The list holds one entry per input download, so this is false only when the query
        // returned no downloads.
        _hasDownloads.value = downloadDetailsList.isNotEmpty()
        _totalDownloads.value = totalDownloads

        val downloadedProgress = calculatePercent(
            totalDownloadedSizeBytes,
            totalDownloadSizeBytes
        )
        _downloadsProgress.value = Triple(totalDownloadsCompleted, downloadedProgress, downloadState)
        _downloadList.value = downloadDetailsList


        // allDownloadsAreCompleted stays true for an empty list, so no downloads reports
        // completion.
        _classesDownloaded.value = Pair(totalDownloadsCompleted, allDownloadsAreCompleted)
    }

    /**
     * Build display list and progress when viewing the files of one plan. Progress is shown as complete.
     */
    private fun buildFileDisplayList(
        files: List<DownloadFileInfo>,
        planData: DownloadDisplayData?
    ) {
        // Each file becomes a single-URL entry. Its parent is the file's plan, not its own id as
        // in the all-downloads list.
        val downloadDetailsList = files.map { file ->
            val downloadDetails = DownloadDetails(
                title = file.fileName ?: "",
                coachName = planData?.displayData?.coachName ?: "",
                imageUrl = ""
            )
            // A remote URL takes priority over the local path, and an empty string is used when
            // neither exists.
            val url = file.fileUrl ?: file.fileLocalPath ?: ""
            DownloadDetailsAndSize(
                displayData = downloadDetails,
                planOrWorkoutId = file.videoId,
                parentId = file.planId,
                state = file.fileState,
                videoUrls = arrayOf(url),
                downloadedSize = file.fileTotalSizeBytes / DatabaseRepo.BYTES_IN_MEGABYTE,
                totalSize = file.fileExpectedSizeBytes / DatabaseRepo.BYTES_IN_MEGABYTE
            )
        }

        _downloadList.value = downloadDetailsList

        // No classes counted, progress 100%, state completed
        _downloadsProgress.value = Triple(0, 1.0, DownloadState.COMPLETED)

        // When we have plan metadata use it; otherwise fall back to file count
        val planTitle = planData?.displayData?.title
        // When the title exists, _totalDownloads is left untouched and keeps whatever value it had
        // before.
        if (planTitle != null) {
            _planName.value = planTitle
        } else {
            _totalDownloads.value = downloadDetailsList.size
        }
    }

    fun pauseDownloads() {
        viewModelScope.launch {

            // Without a cached user the coroutine ends quietly and nothing is paused.
            val userId = userCache.getUserFromCache()?.userID ?: return@launch

            val downloadsContract = DownloadsContract()
            val lockResult = RetrofitCreator.safeApiCall(Dispatchers.IO) {
                downloadsContract.pauseActiveDownloads(userId)
            }

            // loadDownloads starts its own coroutine, so this one finishes before the refreshed
            // data arrives.
            if (lockResult is ResultWrapper.Success) {
                // Active downloads are now paused; refresh the download data.
                loadDownloads()
            }
        }
    }

    fun cancelDownload(downloadId: Int, downloadType: Int) {
        viewModelScope.launch {
            userCache.getUserFromCache()?.let {
                val currentUser = it
                val downloadsContract = DownloadsContract()
                // This lookup is made directly rather than through safeApiCall, so any exception
                // it throws is not turned into a ResultWrapper.
                val downloadInfo = downloadsContract.getDownloadById(downloadId, currentUser.userID, downloadType)

                // Pause any currently running downloads.
                if (DownloadState.IN_PROGRESS == downloadInfo.state) {
                    // pauseDownloads launches a separate coroutine that is not awaited, so the
                    // cancel below can run before the pause completes.
                    pauseDownloads()
                }

                downloadsContract.cancelDownload(currentUser.userID, downloadInfo.planOrWorkoutId, downloadInfo.downloadType)
                // The status is reset to NOT_DOWNLOADED so that later loads leave this item out of
                // the active totals and state.
                downloadsContract.updateDownloadStatus(
                    currentUser.userID,
                    downloadInfo.planOrWorkoutId,
                    downloadInfo.downloadType,
                    downloadStatus = DownloadState.NOT_DOWNLOADED.value
                )
                // postValue is used from the coroutine. Observers get true after a cancel and
                // false after a delete, so the value tells which action finished, not whether
                // anything changed.
                _downloadStateChanged.postValue(true)
            }
        }
    }


    fun deleteDownload(
        planId: Int,
        downloadType: Int,
        videoUrls: List<String>
    ) {
        viewModelScope.launch {
            // The URL list is copied into a mutable list for the repository call; no reload
            // follows, so the screen must react to downloadStateChanged.
            databaseRepo.deleteItemFromDownloads(planId, downloadType, videoUrls.toMutableList())
            _downloadStateChanged.postValue(false)
        }
    }

    /**
     * Avoid divide by zero.
     */
    private fun calculatePercent(
        downloadedSize: Double,
        totalDownloadSize: Double
    ): Double {
        // With a zero total this returns that total, 0.0, so no division happens and progress
        // reads as none.
        return if (0.0 != totalDownloadSize) downloadedSize / totalDownloadSize else totalDownloadSize
    }
}
