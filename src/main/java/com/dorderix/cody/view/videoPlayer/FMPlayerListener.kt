/*
 * Passes Feed.fm play events to the PlayerViewModel as a "title - artist" string. It remembers the
 * last reported audio file id, so progress callbacks push a new title only when the track changes.
 */
package com.dorderix.cody.view.videoPlayer

import fm.feed.android.playersdk.PlayListener
import fm.feed.android.playersdk.models.AudioFile
import fm.feed.android.playersdk.models.Play
import timber.log.Timber

class FMPlayerListener(private val viewModel: PlayerViewModel): PlayListener {

    /**
     * This is null until the first title update, so the first progress callback always triggers
     * one.
     */
    private var currentAudioFileId: String? = null

    override fun onPlayStarted(play: Play?) {
        play?.let {
            updateMusicTitle(play.audioFile)
        }
    }

    override fun onProgressUpdate(play: Play, elapsedTime: Float, duration: Float) {
        if (play.audioFile.id != currentAudioFileId)
            updateMusicTitle(play.audioFile)
    }

    private fun updateMusicTitle(audioFile: AudioFile) {
        currentAudioFileId = audioFile.id
        Timber.d("Audio Changed ${audioFile.track.title}")
        viewModel.setMusicTitle("${audioFile.track.title} - ${audioFile.artist.name}")
    }

    override fun onSkipStatusChanged(status: Boolean) {}
}
