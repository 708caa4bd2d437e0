/*
 * Turns ExoPlayer callbacks into PlayerViewModel updates. Playback states set the idle,
 * play-when-ready and ended flags, the playing flag mirrors onIsPlayingChanged, and errors go to
 * Timber and ErrorLogging.
 */
package com.dorderix.cody.view.videoPlayer

import com.dorderix.cody.utils.ErrorLogging
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import timber.log.Timber

class PlayerListener (private val viewModel: PlayerViewModel) : Player.Listener {

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        Timber.e(error)
        // Errors are only logged and leave the view model state unchanged.
        ErrorLogging.logError(error)
    }

    /**
     * Buffering counts as idle, like IDLE and ENDED. Only READY clears idle, and it also sets
     * play-when-ready. Unrecognised states change nothing and are only logged.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        val stateString: String
        stateString = when (playbackState) {
            Player.STATE_IDLE -> {
                viewModel.setPlayerIdle(true)
                "ExoPlayer.STATE_IDLE"
            }

            Player.STATE_BUFFERING -> {
                viewModel.setPlayerIdle(true)
                "ExoPlayer.STATE_BUFFERING"
            }

            Player.STATE_READY -> {
                viewModel.setPlayerIdle(false)
                viewModel.setPlayWhenReady(true)
                "ExoPlayer.STATE_READY"
            }

            Player.STATE_ENDED -> {
                viewModel.setPlayerIdle(true)
                viewModel.setVideoEnded(true)
                "ExoPlayer.STATE_ENDED"
            }

            else -> "UNKNOWN_STATE-"
        }
        Timber.d("changed state to $stateString")
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        viewModel.setVideoIsPlaying(isPlaying)
        super.onIsPlayingChanged(isPlaying)
    }
}
