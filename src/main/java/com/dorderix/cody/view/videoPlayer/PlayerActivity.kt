/*
 * Runs a full-screen class player that reads a plan entry id, an optional local video URL and
 * playlist extras from the launching intent, passes them to PlayerViewModel and then reacts to its
 * LiveData. For streamed classes it builds an HLS MediaItem for ExoPlayer and drives a
 * FeedAudioPlayer music stream, which arrives asynchronously through AvailabilityListener
 * callbacks. For downloaded classes it hands the stored file to the view model for decryption and
 * plays the path the view model publishes. The ExoPlayer is built in onStart and released in
 * onStop, with position and item index saved in between so playMedia can resume. While a Cast
 * session is known, local playback is kept paused and a still image is shown, and CastManager
 * callbacks flip that state.
 */
package com.dorderix.cody.view.videoPlayer

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.net.toUri
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.dorderix.cody.R
import com.dorderix.cody.databinding.PlayerActivityBinding
import com.dorderix.cody.extensions.ui.setImageFromUrl
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.database.DownloadState
import com.dorderix.cody.model.util.Analytics
import com.dorderix.cody.utils.ErrorLogging
import com.dorderix.cody.view.videoPlayer.cast.CastManager
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import fm.feed.android.playersdk.AvailabilityListener
import fm.feed.android.playersdk.FeedAudioPlayer
import fm.feed.android.playersdk.FeedPlayerService
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.io.File

class PlayerActivity : FragmentActivity(), AvailabilityListener, CastManager.CastListener {

    private val binding by lazy { PlayerActivityBinding.inflate(layoutInflater) }

    /**
     * Wraps binding.root, so the first access also inflates the binding.
     */
    private val controlsViewHolder by lazy { PlayerControlsViewHolder(binding.root) }

    private val viewModel by viewModel<PlayerViewModel>()

    /**
     * Saved by releasePlayer and passed to seekTo in playMedia, so a stop/start cycle resumes
     * where playback left off.
     */
    private var playbackPosition: Long = 0
    /**
     * Last fade applied by setFmVolume; an equal FadingInfo arriving again is ignored.
     */
    private var currentFadeInfo: FadingInfo? = null

    // CAST Variables
    private var castContext: CastContext? = null
    /**
     * Set in setUpCasting. onResume and onPause read it unconditionally.
     */
    // Stays null when the Cast framework can not start (setUpCasting logs the error), e.g. without Play services.
    private var castSessionManager: SessionManager? = null
    /**
     * Non-null between onResume and onPause, or after onCastingStarted; most local playback paths
     * check it and stay silent while it is set.
     */
    private var castSession: CastSession? = null
    /**
     * Registered as a session listener in onResume and removed in onPause; it reports back through
     * the CastListener methods of this activity.
     */
    private lateinit var castManager: CastManager

    private var player: ExoPlayer? = null
    private var currentMediaIndex: Int = 0
    private var fmMusicPlayer: FeedAudioPlayer? = null
    /**
     * Chooses between the download path (decrypt and play a local file, no music) and the
     * streaming path (HLS plus background music).
     */
    private var isDownloaded = false
    /**
     * Kept so onStart can give the same item to a freshly built player; playMedia also compares
     * against it to decide whether to reset the saved position.
     */
    private var currentMediaItem: MediaItem? = null
    /**
     * Lets onDestroy remove the availability listener only when addMusicObservers actually
     * registered it.
     */
    private var isAvailabilityListenerAdded = false

    /**
     * Assigned in onCreate and attached to each new ExoPlayer by initializePlayer, so it must
     * exist before the first onStart.
     */
    private lateinit var playerStateListener: Player.Listener
    /**
     * Only assigned on the streaming path; onPlayerAvailable reads it, which can only happen after
     * the music observers registered the availability listener.
     */
    private lateinit var audioPlayerListener: FMPlayerListener

    companion object {
        /**
         * Used for both the seek-back and seek-forward increments of the ExoPlayer.
         */
        private const val SEEK_MILLISECONDS = 15000L
        /**
         * Passed as a float to setSecondsOfCrossfade when the music player becomes available.
         */
        const val AUDIO_CROSS_FADE = 4000
        const val VIDEO_PLAYER_EXTRAS = "VideoPlayerExtras"
        const val PLAN_ENTRY_ID ="planEntryId"
        const val IS_DOWNLOAD = "isDownload"
        const val IS_PART_OF_DOWNLOADED_SERIES = "isPartOfDownloadedSeries"
        const val VIDEO_URL = "videoUrl"
        /**
         * Initial music seek bar progress, and the fallback volume 4 / 100f = 0.04 in
         * setFmFeedStation when the view model has none.
         */
        private const val START_VOLUME = 4
        /**
         * Option key under which the station list is searched for the view model's station id.
         */
        private const val STATION_ID = "stationID"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val extras = intent.extras
        if (extras != null) {
            val planEntryId = extras.getInt(PLAN_ENTRY_ID)
            isDownloaded = intent.extras?.getBoolean(IS_DOWNLOAD) ?:false
            val videoUrl = intent.extras?.getString(VIDEO_URL)
            // The final value depends only on whether VIDEO_URL is present: a non-null URL selects
            // the download branch, replacing the value read just above.
            isDownloaded = videoUrl != null
            val videoPlayerExtras = intent.extras?.getString(VIDEO_PLAYER_EXTRAS)

            if(isDownloaded) {
                val isPartOfDownloadedList = intent.extras?.getBoolean(IS_PART_OF_DOWNLOADED_SERIES)
                viewModel.setIsPartOfDownloadedSeries(isPartOfDownloadedList ?: false)
            }
            setUpView(isDownloaded)
            viewModel.setClassId(planEntryId, isDownloaded, videoUrl)
            viewModel.addVideoList(videoPlayerExtras)
            addVideoObservers()
            setUpCasting()
            // LiveData observers added above only deliver once the activity is started, so this
            // assignment happens before any observer or onStart needs the listener.
            playerStateListener = PlayerListener(viewModel)
            if(!isDownloaded) {
                addMusicObservers()
                audioPlayerListener = FMPlayerListener(viewModel)
            }else{
                addDownloadObservers()
            }
        }
    }

    private fun setUpView(isDownload : Boolean) {
        binding.playerBack.setOnClickListener { onBackPressed() }
        // This seek bar sets the ExoPlayer volume; music volume has its own seek bar below.
        controlsViewHolder.playerSeekBar.setOnSeekBarChangeListener(playerVolumeChangeListener)
        controlsViewHolder.menuVolume.setOnClickListener {
            it.isSelected = !it.isSelected
            controlsViewHolder.playerVolume.isVisible = it.isSelected
        }
        if(!isDownload) {
            binding.musicButton.setOnClickListener {
                it.isSelected = !it.isSelected
                binding.fmControls.isVisible = it.isSelected
            }
            // Reads the view model's current value once; null leaves the switch unchecked.
            binding.switchFm.isChecked = viewModel.musicEnabled.value == true

            binding.switchFm.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setMusicEnabled(isChecked)
            }
            // Progress is set before the listener is attached, so this initial value does not
            // reach the music player.
            binding.seekBarFm.progress = START_VOLUME
            binding.seekBarFm.setOnSeekBarChangeListener(musicVolumeChangeListener)
        }else{
            binding.musicButton.visibility = View.GONE
        }
    }

    private fun setUpCasting() {
        // Runs outside the try block, so the route button is set up even when the Cast context can
        // not be obtained.
        CastButtonFactory.setUpMediaRouteButton(applicationContext, binding.castButton)
        try {
            castContext = CastContext.getSharedInstance(this)

            // Create the CastSessionManager
            castSessionManager = CastContext.getSharedInstance(this).sessionManager
            // This is the object that will handle the custom Cast callbacks
            castManager = CastManager(viewModel, this)
        }catch (error: Exception){
            ErrorLogging.logError(error)
        }
    }

    private fun addVideoObservers() {

        // For each new entry: a Cast session may be redirected, the labels refresh, and local
        // streaming starts only when nothing is being cast and the class is not a download, whose
        // playback goes through addDownloadObservers instead.
        viewModel.planEntry.observe(this){ planEntry ->
            planEntry?.let {
                switchCastingSessionsIfNeeded(planEntry.title)
                updateDisplayInformation(planEntry)
                if (castSession==null && !isDownloaded) {
                    val mediaItem = buildMediaItem(planEntry)
                    mediaItem?.let { playMedia(mediaItem) }
                }
            }
        }

        // An index of -1 hides the series controls; any other index shows them and fills them in.
        viewModel.currentIndex.observe(this){ currentIndex ->
            binding.nextClass.isVisible = currentIndex > -1
            binding.seriesTitle.isVisible = currentIndex > -1
            if(currentIndex> -1){
                updateSeriesInformation(currentIndex)
            }
        }

        viewModel.updateCurrentPosition.observe(this){
            if(it){
                // Passes null when the player has been released between onStop and onStart.
                viewModel.setCurrentPosition(player?.currentPosition)
            }
        }

        viewModel.playWhenReady.observe(this){ playWhenReady ->
            player?.playWhenReady = playWhenReady
        }

        viewModel.keepScreenOn.observe(this){ keepOn ->
            if(keepOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else{
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

        // Playback end closes the screen.
        viewModel.videoEnded.observe(this){ vidEnd ->
            if(vidEnd){
                finish()
                castSession = null
            }
        }
    }

    private fun updateDisplayInformation(planEntry: PlanEntry) {
        // Falls back to the plan's title when the entry has none; the thumbnail likewise falls
        // back to the media image.
        binding.classTitle.text = planEntry.title ?: planEntry.plan.title
        val stillImage = planEntry.videoItem?.videothumb?.url ?: planEntry.mediaImage.url
        binding.stillImage.setImageFromUrl(stillImage)
        // The still image is only visible while casting, covering the idle local video view.
        binding.stillImage.isVisible = castSession != null
    }

    private fun addMusicObservers() {

        // Null credentials become empty strings; once initialized, the service reports the music
        // player through onPlayerAvailable or onPlayerUnavailable.
        viewModel.feedFmCredentials.observe(this) {
            FeedPlayerService.initialize(applicationContext, it.token ?: "", it.secret ?: "")
            FeedPlayerService.getInstance().addAvailabilityListener(this)
            isAvailabilityListenerAdded = true
        }
        viewModel.stationId.observe(this) {
            setFmFeedStation(it)
        }

        viewModel.playMusicWhenReady.observe(this) { playWhenReady ->
            playPauseMusic(playWhenReady)
        }

        viewModel.showMusicMenu.observe(this){ showMenu ->
            binding.musicButton.isVisible = showMenu
        }

        viewModel.showMusicDetails.observe(this){ showDetails ->
            updateMusicView(showDetails)
        }

        viewModel.musicTitle.observe(this) { musicTile ->
            binding.fmTrackName.text = musicTile
            // Selection lets a non-blank title run as a marquee if the view is set up for it;
            // blank or null titles clear it.
            binding.fmTrackName.isSelected = !musicTile.isNullOrBlank()

        }
        viewModel.fadingInfo.observe(this){ fadeInfo ->
            fadeInfo?.let { setFmVolume(it) }
        }
    }

    private fun addDownloadObservers() {
        viewModel.downloadFileInfo.observe(this){ downloadedFileInfo ->
            if(downloadedFileInfo == null){
                return@observe
            }
            // Only completed downloads are played; any other state just shows a toast.
            if(downloadedFileInfo.fileState == DownloadState.COMPLETED){
                switchCastingSessionsIfNeeded(downloadedFileInfo.fileName)

                downloadedFileInfo.fileLocalPath?.let { localFilePath ->
                    val encryptedFile = File(localFilePath)
                    // The encrypted file and key go to the view model; playback itself starts from
                    // the downloadFilePath observer below.
                    viewModel.decryptFile(encryptedFile , downloadedFileInfo.encryptionKey, this)
                }
                // The file name is only a fallback; downloadDisplayData overwrites the title
                // whenever it emits.
                if(binding.classTitle.text.isEmpty()){
                    binding.classTitle.text = downloadedFileInfo.fileName
                }
            }else{
                Timber.w("Download not completed")
                Toast.makeText(this, "Download not complete", Toast.LENGTH_SHORT).show()
            }
        }
        viewModel.downloadDisplayData.observe(this){
            it?.let { binding.classTitle.text = it.displayData?.title ?: "" }
        }
        viewModel.downloadFilePath.observe(this){ downloadFilePath ->
            downloadFilePath?.let {
                if( castSession == null ) {
                    // A download is not played locally while a Cast session is known.
                    playMedia(MediaItem.fromUri(downloadFilePath))
                }
            }
        }
    }

    /**
     * A null id pauses music; an id with no matching station, or no music player yet, changes
     * nothing.
     */
    private fun setFmFeedStation(stationId: String?) {
        if(stationId!=null) {
            val station = fmMusicPlayer?.stationList?.getStationWithOption(STATION_ID, stationId)

            if (station != null) {
                fmMusicPlayer?.setActiveStation(station, true)
                fmMusicPlayer?.setVolume(viewModel.musicVolume.value ?: (START_VOLUME / 100f))
                playPauseMusic(viewModel.playMusicWhenReady.value == true)
            }
        }else{
            fmMusicPlayer?.pause()
        }
    }

    /**
     * Returns null when the entry has no HLS URL, and only entries with one trigger getMusic, so
     * music is requested just for streamable videos. Artwork falls back from video thumbnail to
     * media image to the entry's own thumbnail.
     */
    private fun buildMediaItem(planEntry: PlanEntry): MediaItem? {
        val videoItem = planEntry.videoItem
        videoItem?.hls?.let { hlsUrl ->
            viewModel.getMusic(videoItem.id)
            val stillImageUrl = videoItem.videothumb?.url
                ?: planEntry.mediaImage?.url
                ?: planEntry.videothumb
            val mediaMetadata = MediaMetadata.Builder()
                .setArtworkUri(stillImageUrl?.toUri())
                .setTitle(planEntry.title)
                .build()
            return MediaItem.Builder()
                .setUri(hlsUrl)
                .setMediaMetadata(mediaMetadata)
                .build()
        }
        return null
    }

    private fun initializePlayer() {
        // An initial estimate of Int.MAX_VALUE bits per second lets adaptive selection start at
        // the highest quality the estimate allows instead of ramping up.
        val bandwidthMeter = DefaultBandwidthMeter.Builder(this)
            .setInitialBitrateEstimate(Int.MAX_VALUE.toLong())
            .build()
        val newPlayer = ExoPlayer.Builder(this)
            .setBandwidthMeter(bandwidthMeter)
            .setSeekBackIncrementMs(SEEK_MILLISECONDS)
            .setSeekForwardIncrementMs(SEEK_MILLISECONDS)
            .build()

        binding.videoView.player = newPlayer

        newPlayer.addListener(playerStateListener)
        player = newPlayer
    }

    /**
     * A different item restarts from the beginning; the same item, as re-supplied by onStart,
     * resumes from the saved index and position. For example, stopped at 42000 ms, the same item
     * seeks back to 42000. With no player yet, only the item is remembered.
     */
    private fun playMedia(mediaItem: MediaItem) {
        if (mediaItem != currentMediaItem) {
            playbackPosition = 0
            currentMediaIndex = 0
        }
        currentMediaItem = mediaItem
        player?.run {
            setMediaItem(mediaItem)
            // Never auto-plays while casting, whatever the view model asks.
            playWhenReady = (viewModel.playWhenReady.value == true) && castSession == null
            seekTo(currentMediaIndex, playbackPosition)
            prepare()
        }
    }

    private fun updateSeriesInformation(currentIndex: Int){
        // A classId of -100 hides the series controls entirely.
        val isDemoSession = viewModel.classId.value == -100
        if(isDemoSession){
            binding.nextClass.isVisible = false
            binding.seriesTitle.isVisible = false
        }else {
            binding.nextClass.isVisible = true
            binding.seriesTitle.isVisible = true
            binding.seriesTitle.text = viewModel.seriesTitle.value
            binding.nextClass.text = getString(R.string.next_class_in, viewModel.classType.value)
            val playList = viewModel.playlist.value
            // The next button is only wired when a following entry exists: with 3 entries, index 1
            // links to index 2, and index 2 gets no new listener.
            if(playList!=null && currentIndex < playList.size - 1){
                binding.nextClass.setOnClickListener {
                    if(castSession==null){
                        player?.pause()
                        fmMusicPlayer?.pause()
                    }
                    playList[currentIndex +1].apply {
                        // Loading the next entry goes through the view model, whose planEntry
                        // update then drives the observers above.
                        viewModel.setClassId(entryId, isDownloaded, this.videoItem?.hls)
                    }
                }
            }
        }
    }

    private fun updateMusicView(showMusicDetails: Boolean){
        val visibility = if(showMusicDetails){ View.VISIBLE } else { View.GONE }
        binding.fmTrackName.visibility = visibility
        binding.seekBarFm.visibility = visibility
        binding.musicIcon.visibility = visibility
    }
    override fun onStart() {
        super.onStart()
        // A new player is built on every start because onStop releases the previous one; the
        // remembered item is replayed unless a Cast session is active.
        initializePlayer()
        if (castSessionManager?.currentCastSession == null) {
            currentMediaItem?.let { playMedia(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()

        // Music resumes only when the view model wants it; null counts as paused.
        playPauseMusic(viewModel.playMusicWhenReady.value ?: false)

        //CAST
        castSession = castSessionManager?.currentCastSession
        castSessionManager?.addSessionManagerListener(castManager, CastSession::class.java)
    }

    override fun onPause() {
        super.onPause()
        // Bars are restored while the screen is not in the foreground and hidden again in
        // onResume.
        showSystemUI()
        fmMusicPlayer?.pause()

        //CAST
        castSessionManager?.removeSessionManagerListener(castManager, CastSession::class.java)
        // Cleared while paused; onResume reads the current session again.
        castSession = null
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        super.onStop()
        // Releasing here pairs with initializePlayer in onStart, so only one ExoPlayer exists at a
        // time.
        releasePlayer()
    }

    override fun onDestroy() {
        // Removal and destruction happen only at destroy time, so the music player survives
        // stop/start cycles while paused.
        if (isAvailabilityListenerAdded) {
            FeedPlayerService.getInstance().removeAvailabilityListener(this)
            isAvailabilityListenerAdded = false
        }
        fmMusicPlayer?.destroyInstance()
        fmMusicPlayer = null
        super.onDestroy()
    }

    /**
     * When the remote media carries a title different from the new entry's, the session is
     * restarted through the CastManager so it loads the new content; a missing remote title or an
     * unchanged one leaves the session alone.
     */
    private fun switchCastingSessionsIfNeeded(newTitle: String?){
        castSession?.let { castSession ->
            val currentSessionTitle = castSession.remoteMediaClient
                ?.mediaInfo?.metadata?.getString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE)
            if(currentSessionTitle!= null && currentSessionTitle != newTitle){
                ErrorLogging.logMessage("Switching casting sessions from $currentSessionTitle to $newTitle")
                Analytics.sendEvent("Switching casting sessions")
                castManager.onSessionStarted(castSession, "")
            }
        }
    }

    private fun releasePlayer() {
        fmMusicPlayer?.pause()
        player?.let { oldPlayer ->
            playbackPosition = oldPlayer.currentPosition
            currentMediaIndex = oldPlayer.currentMediaItemIndex
            oldPlayer.playWhenReady = oldPlayer.playWhenReady
            oldPlayer.removeListener(playerStateListener)
            oldPlayer.release()
        }
        player = null
    }

    /**
     * Only the status bar is hidden; a swipe shows bars temporarily and they hide again.
     */
    private fun hideSystemUi() {
        val windowInsetsController =
            WindowInsetsControllerCompat(this.window, this.window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * Reverses the immersive setup by letting the window fit system bars again and showing both
     * status and navigation bars.
     */
    private fun showSystemUI() {
        val windowInsetsController =
            WindowInsetsControllerCompat(this.window, this.window.decorView)
        WindowCompat.setDecorFitsSystemWindows(this.window, true)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())

    }


    private fun playPauseMusic(playWhenReady: Boolean){
        if(playWhenReady) {
            fmMusicPlayer?.play()
        }else{
            fmMusicPlayer?.pause()
        }
    }

    /**
     * Wires the new music player in order: play listener, crossfade, station from the saved music
     * state, then play or pause per the view model.
     */
    override fun onPlayerAvailable(player: FeedAudioPlayer) {
        fmMusicPlayer = player
        fmMusicPlayer?.addPlayListener(audioPlayerListener)
        fmMusicPlayer?.setSecondsOfCrossfade(AUDIO_CROSS_FADE.toFloat())
        viewModel.musicState.value?.stationId?.let { setFmFeedStation(it) }
        playPauseMusic(viewModel.playMusicWhenReady.value == true)
    }

    override fun onPlayerUnavailable(e: Exception) {
        ErrorLogging.logWarning(e)
        Timber.e(e.localizedMessage)
    }

    private fun setFmVolume(effectInfo: FadingInfo) {
        // A negative start volume means no fade; otherwise any running fade is cancelled before
        // the new one starts.
        if(effectInfo.startVolume >= 0F && effectInfo != currentFadeInfo) {
            volumeAnimator?.cancel()
            volumeAnimator  = null

            currentFadeInfo = effectInfo


            volumeAnimator =  ValueAnimator.ofFloat(effectInfo.startVolume, effectInfo.endVolume).apply{
                duration = effectInfo.duration.toLong()
                addUpdateListener {  animation ->

                    val animatedValue = animation.animatedValue as Float
                    // The value is divided by 100 into seek bar progress, e.g. 250f gives progress
                    // 2. Because the change comes from code, musicVolumeChangeListener still
                    // applies it, so the fade reaches the music player through the seek bar.
                    binding.seekBarFm.progress = (animatedValue / 100).toInt()

                }
                addListener(object: Animator.AnimatorListener{
                    override fun onAnimationStart(animator: Animator) {
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        // Clears the reference once the fade finishes so the next fade starts
                        // fresh.
                        volumeAnimator?.cancel()
                        volumeAnimator = null

                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                    }

                })
                start()
            }
        }
    }

    override fun onCastingStarted(castSession: CastSession) {
        Timber.i("onCastingStarted")
        // Local video pauses while the Cast device plays.
        player?.playWhenReady = false
        binding.stillImage.isVisible = true
        this.castSession = castSession
    }

    override fun onCastingStopped() {
        Timber.i("onCastingStopped")

        // Local playback resumes only if the view model still wants playback.
        player?.playWhenReady = viewModel.playWhenReady.value == true
        binding.stillImage.isVisible = false
        this.castSession = null
    }

    // Listeners
    private val playerVolumeChangeListener = object: SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {
            // Programmatic changes are ignored; a user drag to 75 sets volume 0.75.
            if (!fromUser) return
            val percent = progress / 100f
            player?.volume = percent
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }
    }

    private val musicVolumeChangeListener = object: SeekBar.OnSeekBarChangeListener{
        // Unlike the video volume listener, this reacts to programmatic changes too, which is how
        // fades take effect. Progress 0 pauses music; progress 20 stores and applies volume 0.2
        // and resumes playback.
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (progress == 0) {
                fmMusicPlayer?.pause()
            } else {
                val volume = progress / 100f
                viewModel.setCurrentVolume(volume)
                fmMusicPlayer?.let {
                    it.play()
                    it.setVolume((volume))
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }
    }

    // Kept across calls so a new fade can cancel the one still running
    private var volumeAnimator = null as? ValueAnimator

}
