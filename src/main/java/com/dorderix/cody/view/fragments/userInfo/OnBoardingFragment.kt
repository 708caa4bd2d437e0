/*
 * Plays a looping video from the app's raw resources behind a full-screen onboarding screen, with
 * buttons that open the login or signup screen. onCreateView registers the fragment as the surface
 * callback and creates the player. onResume hides the system bars, turns the status bar black and
 * gives the player its data source. surfaceCreated attaches the surface and starts asynchronous
 * preparation, and onPrepared starts looping playback, resuming from any saved position.
 * surfaceDestroyed saves the position and releases the player, and onStop shows the bars again and
 * restores the header status bar colour.
 */
package com.dorderix.cody.view.fragments.userInfo

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentBoardingBinding
import com.dorderix.cody.view.activities.HomeActivity
import com.dorderix.cody.view.fragments.parentFrags.AbstractFragment
import timber.log.Timber

class OnBoardingFragment : AbstractFragment(),
    SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {

    private var _binding: FragmentBoardingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; once _binding is cleared, this getter
     * throws.
     */
    private val binding get() = _binding!!
    private var canDisplayLoading = false
    /**
     * Set to null when surfaceDestroyed releases it, and playVideo then builds a new one.
     */
    private var player: MediaPlayer? = null
    /**
     * Playback position in milliseconds, captured when the surface is destroyed; 0 means play from
     * the beginning with no seek.
     */
    private var mCurrentVideoPosition = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBoardingBinding.inflate(inflater)
        // Registering here means preparation starts only once the surface actually exists.
        binding.videoSurface.holder.addCallback(this)
        player = MediaPlayer()
        binding.loginButton.setOnClickListener { loginButtonClicked() }
        binding.signUpButton.setOnClickListener { signupButtonClicked() }
        canDisplayLoading = false
        screenName = "Home View"
        return binding.root
    }

    private fun loginButtonClicked() {
        val fragment = LoginFragment()
        // The cast is to a nullable type, so LoginFragment receives null when the fragment is
        // detached.
        fragment.init(activity as HomeActivity?)

        activity?.supportFragmentManager?.let { fm ->
            fm.beginTransaction().apply {
                setCustomAnimations(
                    R.anim.right_in,
                    R.anim.left_out,
                    R.anim.left_in,
                    R.anim.right_out
                )
                // Because of the back stack, Back restores this screen with the left_in/right_out
                // pair.
                replace(R.id.content_frame, fragment, "Login Fragment")
                addToBackStack(null)
                // This still commits after the state has been saved, and
                // executePendingTransactions below runs it at once.
                commitAllowingStateLoss()
            }
            fm.executePendingTransactions()
        }
    }

    private fun signupButtonClicked() {
        val signupFragment = SignupFragment()
        activity?.supportFragmentManager?.let { fm ->
            fm.beginTransaction().apply {
                setCustomAnimations(
                    R.anim.right_in,
                    R.anim.left_out,
                    R.anim.left_in,
                    R.anim.right_out
                )
                replace(R.id.content_frame, signupFragment, "Signup Fragment")
                addToBackStack(null)
                commitAllowingStateLoss()
            }
            fm.executePendingTransactions()
        }
    }

    override fun onResume() {
        super.onResume()
        // The bars are hidden again on every resume because onStop shows them.
        hideSystemUI()
        context?.resources?.apply {
            getColor(R.color.black, null).let {
                activity?.window?.statusBarColor = it
            }
        }
        // Only sets the data source; prepareAsync in surfaceCreated needs it already set, or it
        // throws IllegalStateException, which is logged there.
        playVideo()
    }

    override fun onStop() {
        super.onStop()
        showSystemUI()
        context?.resources?.apply {
            getColor(R.color.header_bg_color, null).let {
                activity?.window?.statusBarColor = it
            }
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
        // The display is attached before preparing so that video frames render onto this surface.
        player?.setDisplay(surfaceHolder)
        try {
            player?.prepareAsync()
        } catch (e: IllegalStateException) {
            Timber.e(e)
        }
    }

    override fun surfaceChanged(
        surfaceHolder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int
    ) {
    }

    override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
        player?.apply {
            // For example, a surface destroyed at 4200 ms leads onPrepared on the next player to
            // seek to 4200.
            mCurrentVideoPosition = currentPosition
            setDisplay(null)
            release()
            // Clearing the field makes later calls skip the released player, and the next onResume
            // creates a new one.
            player = null
        }
    }

    override fun onPrepared(mediaPlayer: MediaPlayer) {
        player?.start()
        // Resume from the position saved when the surface was destroyed
        if (mCurrentVideoPosition != 0) {
            player?.seekTo(mCurrentVideoPosition)
            player?.start()
        }
        mediaPlayer.isLooping = true
    }

    private fun playVideo() {
        try {
            if (player == null) {
                player = MediaPlayer()
            }
            val uri =
                Uri.parse("android.resource://${context?.packageName}/${R.raw.shake_1}")
            player?.apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                )
                // With no context, no data source is set, so the later prepareAsync fails and is
                // only logged.
                context?.let { setDataSource(it, uri) }
                setOnPreparedListener(this@OnBoardingFragment)
                // Resets the player to its idle state; returning false reports the error as
                // unhandled.
                setOnErrorListener { mp, _, _ ->
                    mp.reset()
                    false
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun hideSystemUI() {
        activity?.window?.apply {
            WindowCompat.setDecorFitsSystemWindows(this, false)
            WindowInsetsControllerCompat(this, decorView).apply {
                hide(WindowInsetsCompat.Type.systemBars())
                // Swiping shows the bars temporarily, after which they hide again.
                systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

    private fun showSystemUI() {
        activity?.window?.apply {
            // Layout goes back to respecting the system bar insets.
            WindowCompat.setDecorFitsSystemWindows(this, true)
            WindowInsetsControllerCompat(this, decorView).show(WindowInsetsCompat.Type.systemBars())
        }
    }
}
