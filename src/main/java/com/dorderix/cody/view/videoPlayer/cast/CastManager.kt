/*
 * Loads the current video onto a Cast receiver when a session starts or resumes, then tells the
 * CastListener. The media comes from the view model's plan entry when it has a video item, and
 * otherwise from the downloaded file info. Playback starts at the view model's position, converted
 * from seconds to milliseconds. When a session ends the listener is notified, and start or resume
 * failures go to ErrorLogging.
 */
package com.dorderix.cody.view.videoPlayer.cast

import android.net.Uri
import com.dorderix.cody.extensions.model.getCoach
import com.dorderix.cody.model.dataStructure.downloads.DownloadDetails
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.dataStructure.training.Video
import com.dorderix.cody.utils.ErrorLogging
import com.dorderix.cody.view.videoPlayer.PlayerViewModel
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.common.images.WebImage
import timber.log.Timber

class CastManager(val viewModel: PlayerViewModel, val listener: CastListener): SessionManagerListener<CastSession> {
    interface CastListener {
        fun onCastingStarted(castSession: CastSession)
        fun onCastingStopped()
    }

    /**
     * The load request is issued before the listener hears about the session.
     */
    override fun onSessionStarted(castSession: CastSession, p1: String) {
        startCasting(castSession)
        listener.onCastingStarted(castSession)
    }

    override fun onSessionResumed(castSession: CastSession, p1: Boolean) {
        startCasting(castSession)
        listener.onCastingStarted(castSession)
    }

    override fun onSessionEnded(castSession: CastSession, p1: Int) {
        listener.onCastingStopped()
    }

    /**
     * A plan entry without a video item falls through to the download path. If that path also
     * gives no MediaInfo, nothing is loaded, but the listener is still notified.
     */
    private fun startCasting(castSession: CastSession) {
        val planEntry = viewModel.planEntry.value
        val videoItem = planEntry?.videoItem

        val mediaInfo = if (videoItem != null) {
            getPlanEntryMediaInfo(planEntry, videoItem)
        } else {
            getDownloadMediaInfo()
        }
        if (mediaInfo != null) {
            // A missing position starts at zero; for example, 95 seconds becomes 95000 ms, and the
            // Long literal makes the product a Long.
            val currentPosition = viewModel.currentPosition.value ?: 0
            val currentPositionInMs = currentPosition * 1000L

            // A session with no remote media client skips the load without any error.
            castSession.remoteMediaClient?.load(
                MediaLoadRequestData.Builder()
                    .setMediaInfo(mediaInfo)
                    .setCurrentTime(currentPositionInMs)
                    .setAutoplay(true)
                    .build()
            )
        }
    }

    /**
     * Streams the video's HLS url as buffered content, with the video's duration and the
     * plan-entry metadata.
     */
    private fun getPlanEntryMediaInfo(
        planEntry: PlanEntry,
        video: Video
    ): MediaInfo {
        val metaData = getMetaData(planEntry, video)

        return MediaInfo.Builder(video.hls)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("application/x-mpegURL")
            .setMetadata(metaData)
            .setStreamDuration(video.durationInMs)
            .build()
    }

    private fun getMetaData(
        planEntry: PlanEntry,
        video: Video
    ): MediaMetadata {
        val coach = planEntry.getCoach()
        // Missing name parts become empty strings, so a coach with only a last name gives a
        // leading space; the value is null only when there is no coach.
        val coachName = coach?.let {
            (coach.name ?: "") + " " + (coach.lastName ?: "")
        }

        // The image falls back from the video thumbnail to the plan entry's media image, then to
        // the plan entry's videothumb.
        val imageUrl = video.videothumb?.url
            ?: planEntry.mediaImage?.url ?: planEntry.videothumb

        val metaData = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        metaData.putString(
            MediaMetadata.KEY_TITLE,
            planEntry.title
        )
        coachName?.let {
            metaData.putString(MediaMetadata.KEY_ARTIST, coachName)
        }
        imageUrl?.let {
            metaData.addImage(WebImage(Uri.parse(imageUrl)))
        }
        return metaData
    }

    /**
     * Returns null when there is no file info or it has no url, and then nothing is cast. Unlike
     * the plan-entry path, metadata here is optional.
     */
    private fun getDownloadMediaInfo(): MediaInfo? {
        val fileInfo = viewModel.downloadFileInfo.value ?: return null
        val fileUrl = fileInfo.fileUrl ?: return null

        val details = viewModel.downloadDisplayData.value?.displayData
        val metaData = getDownloadMetadata(fileInfo.fileName, details)

        return MediaInfo.Builder(fileUrl)
            .apply {
                metaData?.let {
                    setMetadata(it)
                }
            }
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("application/mp4")
            .build()
    }

    /**
     * A null title means no metadata at all, even when display data with an image or coach exists.
     */
    private fun getDownloadMetadata(title: String?, displayData: DownloadDetails?): MediaMetadata? {
        // Extract data into variables.
        val imageUrl = displayData?.imageUrl
        val coachName = displayData?.coachName

        // Only provide metadata if a title is provided.
        if (title != null) {
            val castMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)

            // Always add the title for the currently playing item
            castMetadata.putString(MediaMetadata.KEY_TITLE, title)

            coachName?.let { castMetadata.putString(MediaMetadata.KEY_ARTIST, it) }
            imageUrl?.let { castMetadata.addImage(WebImage(Uri.parse(it))) }

            return castMetadata
        }
        return null
    }

    override fun onSessionEnding(p0: CastSession) {
        Timber.i("onSessionEnding")
    }

    override fun onSessionResumeFailed(p0: CastSession, p1: Int) {
        Timber.w("onSessionResumeFailed")
        ErrorLogging.logMessage("Casting session failed to resume")
    }

    override fun onSessionResuming(p0: CastSession, p1: String) {
        Timber.i("onSessionResuming")
    }

    override fun onSessionStartFailed(p0: CastSession, p1: Int) {
        Timber.w("onSessionStartFailed")
        ErrorLogging.logMessage("Casting failed to start")
    }

    override fun onSessionStarting(p0: CastSession) {
        Timber.i("onSessionStarting")
    }

    override fun onSessionSuspended(p0: CastSession, p1: Int) {
        Timber.i("onSessionSuspended")
    }
}
