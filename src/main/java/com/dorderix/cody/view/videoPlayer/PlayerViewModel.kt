package com.dorderix.cody.view.videoPlayer

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorderix.cody.extensions.map
import com.dorderix.cody.extensions.switchMap
import com.dorderix.cody.extensions.zip
import com.dorderix.cody.model.apiRepo.ClassRepository
import com.dorderix.cody.model.apiRepo.FeedFmRepository
import com.dorderix.cody.model.dataStructure.downloads.DownloadDisplayData
import com.dorderix.cody.model.dataStructure.downloads.DownloadFileInfo
import com.dorderix.cody.model.dataStructure.feedfm.FeedFmCredentials
import com.dorderix.cody.model.dataStructure.feedfm.FeedFmEventsItem
import com.dorderix.cody.model.dataStructure.feedfm.MusicType
import com.dorderix.cody.model.dataStructure.kotlin.VideoEvent
import com.dorderix.cody.model.dataStructure.kotlin.VideoPlayerExtras
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.dataStructure.training.Video
import com.dorderix.cody.model.database.DatabaseRepo
import com.dorderix.cody.model.networking.ResultWrapper
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.viewmodel.BaseViewModel
import com.dorderix.cody.view.videoPlayer.offlineDecrypting.StreamOverHttp
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class PlayerViewModel(
    private val classRepository: ClassRepository,
    private val feedFmRepository: FeedFmRepository,
    private val databaseRepository: DatabaseRepo
) : BaseViewModel() {

    // visibility of the music menu
    private val _showMusicMenu = MutableLiveData(false)
    val showMusicMenu: LiveData<Boolean> = _showMusicMenu

    // FeedFM credentials
    private val _feedFMCredentials = MutableLiveData<FeedFmCredentials>()
    val feedFmCredentials: LiveData<FeedFmCredentials> = _feedFMCredentials

    // LiveData for controlling whether the video should play when ready
    private val _playWhenReady = MutableLiveData(true)
    val playWhenReady: LiveData<Boolean> = _playWhenReady

    // LiveData to hold the current class ID
    private val _classId = MutableLiveData<Int?>(null)
    val classId: LiveData<Int?> = _classId

    // LiveData to hold the current video item
    private val _planEntry = MutableLiveData<PlanEntry?>(null)
    val planEntry: LiveData<PlanEntry?> = _planEntry

    // LiveData to hold the current playlist (multi-item)
    private val _playlist = MutableLiveData<List<PlanEntry>>(listOf())
    val playlist: LiveData<List<PlanEntry>> = _playlist

    // LiveData to track video ending
    private val _videoEnded = MutableLiveData(false)
    val videoEnded: LiveData<Boolean> = _videoEnded

    // music
    // LiveData to hold the FeedFM music events, null until they are loaded
    private val _feedFmEvent = MutableLiveData<List<FeedFmEventsItem>?>(null)
    private val feedFmEvent: LiveData<List<FeedFmEventsItem>?> = _feedFmEvent

    // LiveData to indicate whether the current position should be updated
    val updateCurrentPosition = MutableLiveData(false)

    // LiveData to hold the current playback position in seconds
    val currentPosition = MutableLiveData(0)

    // LiveData to hold the title of the series the current video belongs to
    private val _seriesTitle = MutableLiveData<String?>(null)
    val seriesTitle: LiveData<String?> = _seriesTitle

    // LiveData to hold the class type (whatever the viewModel gets)
    private val _classType = MutableLiveData<String?>(null)
    val classType: LiveData<String?> = _classType

    // LiveData to hold the current music event type (whatever the api sends, for now, the value that indicates whether or not the station menu should be displayed is either FIXED_VOLUME of CHANGE_VOLUME)
    private val musicType = MutableLiveData<String?>(null)

    // stationId of the station that is currently playing (follows the station of the music event for the current position, used to determine when to change music station)
    val stationId = MutableLiveData<String?>(null)

    // LiveData to hold information about fading information between music
    private val _fadingInfo = MutableLiveData<FadingInfo?>(null)
    val fadingInfo: LiveData<FadingInfo?> = _fadingInfo

    // LiveData to hold information about the music station
    private val _musicState = MutableLiveData(MusicState())
    val musicState: LiveData<MusicState> = _musicState

    // whether music is enabled
    private val _musicEnabled = MutableLiveData(true)
    val musicEnabled: LiveData<Boolean> = _musicEnabled

    // LiveData to hold whether or not a player is idle (shouldn't play music if the player is idle)
    private val _playerIdle = MutableLiveData(false)
    val playerIdle: LiveData<Boolean> = _playerIdle

    // music title
    private val _musicTitle = MutableLiveData<String?>(null)
    val musicTitle: LiveData<String?> = _musicTitle

    // whether or not the current video is the intro video
    private val isIntro = MutableLiveData(false)

    /**
     * Default music volume. -1f is treated as unset by getEndVolume.
     */
    val musicVolume = MutableLiveData(0.3f)

    private var currentMusicEvent: FeedFmEventsItem? = null

    // offline
    private val _downloadFileInfo = MutableLiveData<DownloadFileInfo?>(null)
    val downloadFileInfo: LiveData<DownloadFileInfo?> = _downloadFileInfo

    private val _downloadDisplayData = MutableLiveData<DownloadDisplayData?>(null)
    val downloadDisplayData: LiveData<DownloadDisplayData?> = _downloadDisplayData

    // LiveData to hold the local URL of the decrypted video file
    private val _downloadFilePath = MutableLiveData<String?>(null)
    val downloadFilePath: LiveData<String?> = _downloadFilePath

    /**
     * This must be set before setClassId, which reads it inside its coroutine.
     */
    private var isPartOfDownloadedSeries = false

    // The server of the class being played offline; it is closed when the next one starts or
    // this model is cleared.
    private var offlineStream: StreamOverHttp? = null

    // list of time stamps for the current video,
    // - this list has values removed as analytics events are sent
    private var videoTrackingSeconds: MutableList<Int> = mutableListOf()


    /**
     * Credentials are requested once per ViewModel. On failure they stay unset and are not retried
     * here.
     */
    init {
        viewModelScope.launch {
            val credentials = feedFmRepository.getCredentials()
            if (credentials is ResultWrapper.Success) {
                _feedFMCredentials.value = credentials.value
            }
        }
    }

    fun setClassId(id: Int, isDownload: Boolean = false, videoUrl: String?) {
        _classId.value = id
        // _classId is assigned before this return so that addVideoList can see -100 and select the
        // first playlist entry.
        if (id == -100) return // -100: the class is taken from the playlist (see addVideoList)
        viewModelScope.launch {

            if (isDownload) {
                when (val result = databaseRepository.getDownloadDisplayDataById(id)) {
                    is ResultWrapper.Success -> {
                        _downloadDisplayData.postValue(result.value)
                        // Without an explicit URL, the first stored video URL of the download is
                        // used.
                        getFileInfo(videoUrl ?: result.value!!.videoUrls[0])
                    }

                    else -> {}
                }
            }
            // The class is loaded whether or not this is a download. Series downloads resolve the
            // entry from the series list instead of a single class request.
            if (isPartOfDownloadedSeries) {
                loadClassFromSeries(id, videoUrl)
            } else {
                when (val result = classRepository.getClass(id)) {
                    is ResultWrapper.Success -> {
                        _planEntry.postValue(result.value)
                        result.value.videoItem?.let { getTrackingEvents(it) }
                    }

                    else -> {

                    }
                }
            }
        }
    }

    private fun loadClassFromSeries(id: Int, videoUrl: String?) {
        viewModelScope.launch {
            when (val result = classRepository.getClasses(id)) {
                is ResultWrapper.Success -> {
                    // The entry is chosen by matching its mp4 URL. With no match, null is posted
                    // and no tracking timestamps are loaded.
                    val classItem = result.value.firstOrNull { videoUrl == it.videoItem?.mp4 }
                    _planEntry.postValue(classItem)
                    if (classItem != null) {
                        classItem.videoItem?.let { getTrackingEvents(it) }
                    }
                }

                else -> {

                }
            }
        }
    }

    private suspend fun getTrackingEvents(video: Video) {
        val response = classRepository.getVideoTrackEvents(video.id)
        // Null timestamps become an empty list, so no analytics events are sent for this video.
        videoTrackingSeconds = response.timestamps?.toMutableList() ?: mutableListOf()

    }

    fun setPlayerIdle(idle: Boolean) {
        _playerIdle.value = idle
    }

    private fun getFileInfo(videoUrl: String) {
        viewModelScope.launch {
            when (val result = databaseRepository.getDownloadedVideo(videoUrl)) {
                is ResultWrapper.Success -> {
                    _downloadFileInfo.value = result.value
                }

                else -> {}
            }
        }
    }

    fun getMusic(videoId: Int) {
        viewModelScope.launch {
            when (val result = feedFmRepository.getMusicEvents(videoId)) {
                is ResultWrapper.Success -> {
                    _feedFmEvent.value = result.value
                    // An empty event list hides the menu. Otherwise the state for the current
                    // position is applied immediately instead of waiting for the next tick.
                    if (result.value.isEmpty()) {
                        _showMusicMenu.value = false
                    } else {
                        updateMusicState()
                    }
                }

                else -> {
                }
            }
        }

    }

    // loop that refreshes the playback position while the video plays
    private var updateMusicJob: Job? = null

    /**
     * The previous loop is cancelled first so at most one ticker posts position requests. launch
     * has already started the new job, so start() is a no-op and only cancel() has an effect.
     */
    fun setVideoIsPlaying(isPlaying: Boolean) {
        this.updateMusicJob?.cancel()
        val updateMusicJob = viewModelScope.launch {
            while (isActive) {
                withContext(Dispatchers.Main) {
                    updateCurrentPosition()
                }
                // Positions are requested once per second, matching the whole-second granularity
                // of setCurrentPosition.
                delay(TimeUnit.SECONDS.toMillis(1))
            }
        }
        this.updateMusicJob = updateMusicJob
        _playWhenReady.value = isPlaying
        if (isPlaying) updateMusicJob.start() else updateMusicJob.cancel()
    }

    private fun updateCurrentPosition() {
        updateCurrentPosition.postValue(true)
    }

    fun setCurrentPosition(position: Long?) {
        if (position == null) return
        // Milliseconds are truncated to whole seconds, so 2999 ms becomes 2.
        val secondsPosition = (position / 1000).toInt()
        currentPosition.value = secondsPosition
        updateMusicState()
        checkForAnalyticsEvent(secondsPosition)
    }

    /**
     * A tracked second fires only on an exact match with the truncated position. It is removed
     * before the plan entry is checked, so it is sent at most once per loaded timestamp list. A
     * second reached before planEntry is set is dropped without an event, and seeking back never
     * resends it.
     */
    private fun checkForAnalyticsEvent(seconds: Int) {
        if (videoTrackingSeconds.contains(seconds)) {
            videoTrackingSeconds.remove(seconds)
            planEntry.value?.let { classItem ->
                viewModelScope.launch {
                    // create and send an event
                    classRepository.sendVideoEvent(
                        VideoEvent(
                            progressSeconds = seconds,
                            planEntryId = classItem.entryId,
                            seriesId = classItem.plan.planId,
                        )
                    )
                }
            }
        }
    }

    fun setVideoEnded(ended: Boolean) {
        _videoEnded.value = ended
    }

    // picks the music event for the current position and updates the station, music state and fading
    private fun updateMusicState() {
        // If no event covers the current second, nothing changes and the last station, menu and
        // fade are kept.
        feedFmEvent.value?.let { events ->
            val currentEvent =
                events.firstOrNull { event -> event.isMusicForCurrentTime(currentPosition.value ?: 0) }
                    ?: return
            // stationId is only assigned when it differs, so observers are not re-notified with
            // the same station every second.
            if (stationId.value != currentEvent.station?.stationId) stationId.value =
                currentEvent.station?.stationId

            // The menu, state and fade are only recomputed when the matching event changes.
            // Repeated ticks inside the same event keep the fade already issued.
            if (currentEvent != currentMusicEvent) {
                currentMusicEvent = currentEvent
                musicType.value = currentEvent.eventType
                currentEvent.eventType.also {
                    when (it) {
                        MusicType.FIXED_VOLUME.value, MusicType.CHANGE_VOLUME.value -> {
                            _showMusicMenu.value = true
                            _musicState.value =
                                MusicState(currentEvent.station?.stationId, musicEnabled.value == true)
                            val duration = getDuration(currentEvent)
                            val volume = getEndVolume(currentEvent)
                            _fadingInfo.value = FadingInfo(musicVolume.value ?: 0f, volume, duration)
                        }

                        else -> {
                            // Any other event type hides the menu, clears the station and fades
                            // the current volume to 0 over 4000 ms.
                            _showMusicMenu.value = false
                            _musicState.value = MusicState(null, showMusicDetails = false)
                            stationId.value = null
                            _fadingInfo.value = FadingInfo(musicVolume.value ?: 0f, 0f, 4000)
                        }
                    }
                }
            }
            return
        }

    }

    fun setCurrentVolume(volume: Float) {
        musicVolume.value = volume
    }

    fun setMusicTitle(title: String) {
        _musicTitle.value = title
    }

    fun addVideoList(extrasJson: String?) {
        viewModelScope.launch {
            val videoPlayerExtras: VideoPlayerExtras? = extrasJson?.let {
                val genericType: Type = VideoPlayerExtras::class.java
                // Gson to deserialize the JSON string into the actual object
                val gson = RetrofitCreator.getInstance().gsonBuilder
                    .addDeserializationExclusionStrategy(
                        object : ExclusionStrategy {
                            // This strategy skips no field or class, so every field in the extras
                            // JSON is deserialized.
                            override fun shouldSkipField(f: FieldAttributes): Boolean = false

                            override fun shouldSkipClass(clazz: Class<*>): Boolean = false
                        }
                    )
                    .create()
                gson.fromJson<VideoPlayerExtras>(it, genericType)
            }

            // Null extras JSON leaves the class type, playlist and title unchanged.
            videoPlayerExtras?.let { data ->
                _classType.value = data.type
                _playlist.value = data.playingList
                if (playlist.value?.isNotEmpty() == true) {
                    _seriesTitle.value = data.titleOfParent
                    // This relies on setClassId(-100) having set classId first. Otherwise the
                    // first entry is not selected here.
                    if (classId.value == -100 && data.playingList.isNotEmpty()) {
                        _planEntry.value = data.playingList[0]
                    }
                }
            }
        }
    }

    fun setPlayWhenReady(play: Boolean) {
        _playWhenReady.value = play
    }

    fun setMusicEnabled(enabled: Boolean) {
        _musicEnabled.value = enabled
        updateMusicState()
    }

    fun decryptFile(filePath: File, encryptionKeyType: Int, context: Context) {
        viewModelScope.launch {
            offlineStream?.close()
            // The application context is passed so the stream does not hold on to an Activity.
            val stream =
                StreamOverHttp(
                    encryptionKeyType,
                    filePath,
                    "video/mp4",
                    context.applicationContext
                )
            offlineStream = stream
            // If the download display data has not loaded yet, no local path is published.
            downloadDisplayData.value?.let { videoFiles ->
                Timber.d("get url name")
                _downloadFilePath.value = stream.getURL(videoFiles.displayData?.title)
            }
        }
    }

    override fun onCleared() {
        offlineStream?.close()
        super.onCleared()
    }

    /**
     * A station volume of exactly 0 always gives 0f. Otherwise musicVolume wins unless it is null
     * or -1f. Only then is the station volume, read as a percentage, used: 30 becomes 0.3f.
     */
    private fun getEndVolume(currentEvent: FeedFmEventsItem?): Float {
        if (currentEvent == null) return 0f
        val volume = musicVolume.value
        return when {
            currentEvent.station?.volume == null || currentEvent.station?.volume != 0 -> {
                when {
                    volume != null && volume != -1f -> {
                        volume
                    }

                    currentEvent.station?.volume?.let { it } != null -> {
                        currentEvent.station?.volume!! / 100f
                    }

                    else -> {
                        0f
                    }
                }

            }

            else -> {
                0f
            }
        }
    }

    /**
     * CHANGE_VOLUME always fades over 4000 ms. Otherwise the duration is |endTime - startTime *
     * 1000| capped at 4000, with null times read as 0. For example, startTime 10 and endTime 12000
     * give |12000 - 10000| = 2000 ms.
     */
    private fun getDuration(currentEvent: FeedFmEventsItem?): Int {
        val defaultDuration = 4000
        return when {
            currentEvent?.eventType == null -> defaultDuration
            else -> {
                if (currentEvent.eventType == MusicType.CHANGE_VOLUME.value) 4000 else min(
                    defaultDuration,
                    abs(
                        (currentEvent.endTime?.toInt() ?: 0).minus(
                            (currentEvent.startTime?.toInt()
                                ?: 0) * 1000
                        )
                    )
                )
            }
        }

    }

    fun setIsPartOfDownloadedSeries(isPartOfDownloadedSeries: Boolean) {
        this.isPartOfDownloadedSeries = isPartOfDownloadedSeries
    }

    // keep the screen on while the player should play and is not idle
    val keepScreenOn: LiveData<Boolean> =
        playerIdle.zip(playWhenReady).switchMap { MutableLiveData(!it.first && it.second) }

    /**
     * The index is -1 when there is no current entry or it is not in the playlist. isIntro is true
     * only when the current entry is the first playlist item.
     */
    val currentIndex: LiveData<Int> = planEntry.zip(playlist).map { (current, list) ->
        val currentId = current?.entryId
        val index =
            list.indexOfFirst { currentId != null && it.entryId == currentId }
        isIntro.value =
            list.getOrNull(0)?.entryId == currentId && index == 0
        index
    }

    /**
     * it.first.first is playWhenReady, it.first.second is stationId and it.second is musicEnabled.
     * Music plays only when all three allow it.
     */
    val playMusicWhenReady: LiveData<Boolean> =
        playWhenReady.zip(stationId).zip(musicEnabled).map {
            it.first.first && it.first.second != null && it.second
        }

    val showMusicDetails: LiveData<Boolean> =
        stationId.zip(musicEnabled).map { it.first != null && it.second }

}
