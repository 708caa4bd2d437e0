/*
 * Builds the settings screen from the user held by the view model: it inflates a view binding,
 * then fills in the action bar, the workout-log privacy toggle, the trial or subscription text,
 * the download-connection label and the Facebook link state, and fits the container's width to the
 * screen. Click handlers open web pages, open sub-screens through the host activity cast to
 * FragmentHelper, run a sign-out flow that can delete the user's stored downloads, and send a
 * privacy change whose observed result is saved back onto the user. While the fragment is resumed,
 * a local broadcast receiver for "com.dorderix.cody.UPDATE_AUTH" reloads the user and redraws the
 * Facebook button. The receiver is registered in onResume and unregistered in onPause, and the
 * host must be a ParentActivity because onAttach casts it.
 */
package com.dorderix.cody.view.menu.settings

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dorderix.cody.R
import com.dorderix.cody.databinding.SettingsFragmentBinding
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.database.DownloadsContract
import com.dorderix.cody.model.apiRepo.URLRepository
import com.dorderix.cody.model.managers.FacebookAuthManager
import com.dorderix.cody.model.managers.OnFinishedAuthorizationListener
import com.dorderix.cody.model.util.Router
import com.dorderix.cody.model.util.Utility
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.HomeActivity
import com.dorderix.cody.view.activities.MainActivity
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.fragments.me.EditProfileFragment
import com.dorderix.cody.view.fragments.parentFrags.AbstractFragment
import com.dorderix.cody.view.web.WebViewActivity
import com.facebook.login.LoginManager

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.math.ceil

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent

import timber.log.Timber

class SettingsFragment : AbstractFragment() {

    /**
     * Set by a hard cast in onAttach and used for navigation, receiver registration, the logout
     * dialog and Facebook auth.
     */
    private var mParentActivity: ParentActivity? = null
    /**
     * Created once, on the first onResume, and reused on each later resume and pause, so a null
     * value means it has never been registered.
     */
    private var mReceiver: UpdateAuthReceiver? = null
    private var _binding: SettingsFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroy, because the getter throws
     * NullPointerException once _binding is null.
     */
    private val binding get() = _binding!!
    private val viewModel: SettingsViewModel by viewModel()
    /**
     * Resolved from Koin eagerly, when the fragment instance is constructed, not lazily on first
     * use.
     */
    private val sharedPrefInterface: SharedPrefInterface = KoinJavaComponent.get(SharedPrefInterface::class.java)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every setup call below reads binding, so the binding must be assigned first.
        _binding = SettingsFragmentBinding.inflate(inflater)
        screenName = "Settings View"
        // The distance unit is not set here: onResume sets it, so the label also refreshes on
        // return from DistanceUnitFragment.
        setUpActionBar()
        setClickListeners()
        updateUserLogPrivacySettings()
        displayAppVersion()
        setUpSubscriptionContent()
        updateConnectionSettingsType()
        updateSharingUIButtons()
        val conf = resources.configuration
        // Width is applied once here and again in onConfigurationChanged.
        updateViewSize(conf)
        return binding.root
    }

    private fun setUpSubscriptionContent() {
        // A null user counts as not activated, which hides the trial text entirely.
        if (viewModel.getUser()?.isActivateSubscription == true) {

            binding.startFreeTrialTextView.visibility = VISIBLE
            handleActiveSubscription()
        } else {

            binding.startFreeTrialTextView.visibility = GONE
        }
    }

    private fun handleActiveSubscription() {
        // Four user states are possible: non-subscriber without a used trial gets the trial offer,
        // non-subscriber with a used trial gets the ended message, and subscriber with a used
        // trial gets remaining days or the subscribed text. A subscriber who never used a trial
        // matches no branch, so the text keeps its layout value.
        if (viewModel.getUser()?.let { !it.isSubscriber } == true && !viewModel.getUser()?.isUsedTrial!!)
            binding.startFreeTrialTextView.text = String.format(
                resources.getString(R.string.start_trial_settings),
                context?.getString(R.string.days_in_free_trial)
            )
        else if (viewModel.getUser()?.let { !it.isSubscriber } == true && viewModel.getUser()?.isUsedTrial!!)
            binding.startFreeTrialTextView.text = resources.getString(R.string.free_trial_ended_settings)
        else if (viewModel.getUser()?.let { it.isSubscriber } == true && viewModel.getUser()?.isUsedTrial!!) {
            // With a trial end present, the remaining-days count from getRemainingDays is
            // formatted in; for example, an end 3.5 days ahead shows 3.
            if (viewModel.getUser()?.activeMembershipSubscription?.trialEndStr != null)
                binding.startFreeTrialTextView.text =
                    String.format(
                        resources.getString(R.string.free_trial_remaining_days),
                        getRemainingDays().toString()
                    )
            else {
                binding.startFreeTrialTextView.text = resources.getString(R.string.you_are_subscribed)
            }
        }
    }

    private fun displayAppVersion() {
        // The version shown is this literal, and nothing here reads it from the installed package.
        binding.appVersionTextView.text = "5.4.1"
    }

    private fun updateDistanceUnitSettings() {
        // The user is refreshed first, so a unit saved on the distance sub-screen appears on
        // return; a null user or isMetrics false shows miles.
        viewModel.refreshUser()
        binding.distanceUnitValueTextView.text =
            if (viewModel.getUser() != null && viewModel.getUser()!!.isMetrics)
                context?.resources?.getString(R.string.distance_unit_kilometers)
            else
                context?.resources?.getString(R.string.distance_unit_miles)
    }

    private fun setClickListeners() {
        binding.retakeSurveyButton.setOnClickListener {
            context?.let {
                // The host activity is finished after the survey opens, so the settings screen
                // does not remain on the back stack.
                Router.getInstance().goToSurvey(it, "formHome")
                activity?.finish()
            }
        }
        binding.signOutbutton.setOnClickListener {
            onSignOutButtonClicked()
        }
        binding.editProfileButton.setOnClickListener {
            // Navigation is posted Constants.RIPPLE_DELAYED milliseconds later on the main looper,
            // not run inside the click.
            Handler().postDelayed({
                openEditProfile()
            }, Constants.RIPPLE_DELAYED)
        }

        binding.contactUsButton.setOnClickListener {
            // A null title is passed, so WebViewActivity receives a null "title" extra for this
            // page.
            openWebView(URLRepository.contactUsUrl, null)
        }

        binding.privacyPolicyButton.setOnClickListener {
            openWebView(
                URLRepository.privacyPolicyURL,
                getString(R.string.privacy_policy)
            )
        }
        binding.termsOfServiceButton.setOnClickListener {
            openWebView(
                URLRepository.termsOfServiceUrl,
                getString(R.string.terms_of_service)
            )
        }
        binding.onButton.setOnClickListener {
            //publish on workout log
            binding.logsPrivacyOffLayout.visibility = VISIBLE
            binding.logsPrivacyOnLayout.visibility = GONE
            requestPrivate(false)
        }
        binding.offButton.setOnClickListener {
            //off
            binding.logsPrivacyOnLayout.visibility = VISIBLE
            binding.logsPrivacyOffLayout.visibility = GONE
            requestPrivate(true)
        }
        binding.distanceButton.setOnClickListener {
            Handler().postDelayed({
                (mParentActivity as FragmentHelper?)?.openViewWithAnimation(
                    DistanceUnitFragment(),
                    true
                )
            }, Constants.RIPPLE_DELAYED)
        }


        // One listener is shared by the container and the value text, so a tap on either opens
        // ConnectionSettingsFragment.
        val onAllowDownloadsSettingsClick = View.OnClickListener {
            Handler().postDelayed({
                (mParentActivity as FragmentHelper?)?.openViewWithAnimation(
                    ConnectionSettingsFragment(),
                    true
                )
            }, Constants.RIPPLE_DELAYED)
        }
        binding.allowDownloadsContainer.setOnClickListener(onAllowDownloadsSettingsClick)
        binding.allowDownloadsConnectionValue.setOnClickListener(onAllowDownloadsSettingsClick)
    }


    private fun setUpActionBar() {
        // If the context is null, the title passed is null.
        loadActionBar(
            binding.root,
            context?.resources?.getString(R.string.settings_top_nav_title),
            null
        )
        context?.let {
            binding.settingsActionBar.topBar.setBackgroundColor(
                ContextCompat.getColor(
                    it,
                    R.color.white
                )
            )
        }
        binding.settingsActionBar.let {
            // The up arrow uses the host's back handling rather than popping the fragment itself.
            it.actionBarUpImageView.setOnClickListener {
                mParentActivity?.onBackPressed()
            }
            it.horizontalSeparator.visibility = GONE
        }
    }

    private fun onSignOutButtonClicked() {
        // With a null user nothing happens; otherwise stored downloads trigger the delete-or-keep
        // dialog, and none means a plain logout.
        val downloadsContract = DownloadsContract()
        viewModel.getUser()?.let {
            val downloadsWorkouts = downloadsContract.getDownloadsDataSorted(it.userID)
            if (downloadsWorkouts.isNotEmpty()) {
                openAlertView()
            } else {
                logout(false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs here and not in onCreateView because the observers need viewLifecycleOwner,
        // which exists only after the view is created.
        setUpObservers()
    }

    private fun setUpObservers() {
        setRetakeSurveyButtonVisibility()
    }

    private fun setRetakeSurveyButtonVisibility() {
        // Only subscribers can see the button: a stored taken-survey flag shows it at once,
        // otherwise the view model's LiveData decides. Non-subscribers and a null user hide it.
        if (viewModel.getUser()?.let { it.isSubscriber } == true) {
            if (sharedPrefInterface.isTakenSurvey)
                binding.retakeSurveyButton.visibility = VISIBLE
            else {
                viewModel.isRetakeSurveyVisible().observe(viewLifecycleOwner, Observer {
                    binding.retakeSurveyButton.visibility = if (it) View.VISIBLE else View.GONE
                })
                viewModel.getRetakeSurveyVisibility()
            }

        } else
            binding.retakeSurveyButton.visibility = View.GONE
    }

    private fun getRemainingDays(): Long {
        // The pattern's Z part parses numeric offsets such as +0000, and the format uses the
        // default locale.
        val dateFormat = SimpleDateFormat(SETTINGS_DATE_FORMAT)
        val date1: Date
        val date2 = Date()
        var diff: Long = 0
        val trialDateEnd = viewModel.getUser()?.activeMembershipSubscription?.trialEndStr

        // An empty end string skips parsing and returns 0. An end 3.5 days ahead gives 302,400,000
        // ms, which toDays truncates to 3; an end already past gives a negative count, and a
        // ParseException leaves 0.
        if (trialDateEnd != "") {
            try {
                date1 = dateFormat.parse(trialDateEnd)
                val timeDifference: Long = date1.time - date2.time
                diff = TimeUnit.MILLISECONDS.toDays(timeDifference)
            } catch (e: ParseException) {
                Timber.e(e)
            }
        }
        return diff
    }

    private fun openWebView(url: String, title: String?) {
        (Intent(context, WebViewActivity::class.java)).also {
            it.putExtra("url", url)
            it.putExtra("title", title)
            startActivity(it)

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a ParentActivity throws ClassCastException here.
        mParentActivity = context as ParentActivity
    }

    override fun onPause() {
        if (mReceiver == null)
            // Without a receiver there is nothing to unregister.
            return
        mParentActivity?.let {
            val localBroadcastManager = LocalBroadcastManager.getInstance(it)
            // Unregistering here stops auth broadcasts from touching the views while the fragment
            // is paused.
            localBroadcastManager.unregisterReceiver(mReceiver!!)
        } ?: return
        super.onPause()
    }

    override fun onResume() {
        // Runs on every resume, so a unit chosen on the distance sub-screen shows on return.
        updateDistanceUnitSettings()
        if (mReceiver == null)
            mReceiver = UpdateAuthReceiver()
        // Only broadcasts sent through LocalBroadcastManager with exactly this action reach the
        // receiver.
        val intentFilter = IntentFilter("com.dorderix.cody.UPDATE_AUTH")
        mParentActivity?.let {
            val localBroadcastManager = LocalBroadcastManager.getInstance(it)
            localBroadcastManager.registerReceiver(mReceiver!!, intentFilter)
        } ?: return
        super.onResume()
    }

    private fun updateUserLogPrivacySettings() {
        // A private user shows the on layout, while a public user or a null user shows the off
        // layout.
        if (viewModel.getUser()?.isPrivate == true) {
            binding.logsPrivacyOnLayout.visibility = VISIBLE
            binding.logsPrivacyOffLayout.visibility = GONE
        }
        else {
            binding.logsPrivacyOnLayout.visibility = GONE
            binding.logsPrivacyOffLayout.visibility = VISIBLE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViewSize(newConfig)
    }

    private fun updateViewSize(conf: Configuration) {
        // Threshold in dp. At 720 dp or wider, the width becomes 90% of the screen height in dp,
        // capped at 720 dp and converted to pixels; for example, a height of 800 dp at density 2
        // gives 720 dp, which is 1440 px. Narrower screens use the full pixel width.
        val maxWidth = 720
        var width = conf.screenWidthDp
        val displayMetrics = resources.displayMetrics
        // On wide screens the settings container is limited in width
        if (conf.screenWidthDp >= maxWidth) {
            width = ceil(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    ceil(conf.screenHeightDp * .9).toInt().coerceAtMost(720).toFloat(),
                    displayMetrics
                ).toDouble()
            ).toInt()
        } else
            width = displayMetrics.widthPixels


        // The cast requires settingsContainer's parent to be a FrameLayout.
        val relativeParams = binding.settingsContainer.layoutParams as FrameLayout.LayoutParams
        relativeParams.width = width

        // The params are assigned back so the new width triggers a relayout.
        binding.settingsContainer.layoutParams = relativeParams
    }

    private fun openEditProfile() {
        (mParentActivity as FragmentHelper?)?.openViewWithAnimation(
            EditProfileFragment(),
            true
        )
    }

    /**
     * Shows the connect state and arms a click that starts Facebook authorization. Success
     * switches to the connected state; failure re-arms this state, logs out of the Facebook SDK
     * session and shows a toast. Exceptions, including binding access after onDestroy, are only
     * logged.
     */
    internal fun showFBConnectButton() {
        try {
            binding.fbConnectTextView.text = resources.getString(R.string.connect)
            binding.facebookTextView.setOnClickListener {
                mParentActivity?.let {
                    FacebookAuthManager(
                        it,
                    )
                        .startAuthenticate(object :
                            OnFinishedAuthorizationListener {
                            override fun onSuccess() {
                                hideFBConnectButton()
                            }

                            override fun onFailure() {
                                showFBConnectButton()
                                LoginManager.getInstance().logOut()
                                Toast.makeText(
                                    it,
                                    context?.resources?.getString(R.string.settings_facebook_connect_fail_message),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        })
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Shows the connected state and arms a click that removes the Facebook authorization. Success
     * returns to the connect state and logs out of the Facebook SDK; failure keeps this state and
     * shows a toast.
     */
    internal fun hideFBConnectButton() {
        try {
            binding.fbConnectTextView.text = resources.getString(R.string.connected)
            binding.facebookTextView.setOnClickListener {
                mParentActivity?.let {
                    FacebookAuthManager(
                        it,
                    )
                        .removeAuth(object :
                            OnFinishedAuthorizationListener {
                            override fun onSuccess() {
                                showFBConnectButton()
                                LoginManager.getInstance().logOut()
                            }

                            override fun onFailure() {
                                hideFBConnectButton()
                                Toast.makeText(
                                    it,
                                    context?.resources?.getString(R.string.settings_facebook_remove_authorization_fail_message),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        })
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun updateConnectionSettingsType() {
        // A saved value of 1 gives the Wi-Fi-only label and 2 gives the Wi-Fi-and-cellular label;
        // any other value leaves the label empty.
        val connectionSettings = Utility.getSavedConnectionSettings(
            mParentActivity
        )
        val connectionSettingsText = when (connectionSettings) {
            1 -> resources.getString(R.string.connection_wifi_only)
            2 -> resources.getString(R.string.connection_wifi_cellular)
            else -> ""
        }
        binding.allowDownloadsConnectionValue.text = connectionSettingsText
    }

    private fun updateSharingUIButtons() {
        // Any authorization named "facebook", in any letter case, marks the account as connected;
        // a null user or list counts as not connected.
        var facebookAuth = false
        viewModel.getUser()?.authorizations?.let {
            for (authorization in it) {
                if (authorization.name.equals(
                        "facebook",
                        ignoreCase = true
                    )
                )
                    facebookAuth = true
            }
        }
        if (facebookAuth)
          hideFBConnectButton()
        else
            showFBConnectButton()
    }

    private fun openAlertView() {
        val resources = context?.resources
        resources?.let {
            // Item 0 logs out and deletes downloads, item 1 logs out and keeps them, and item 2
            // only closes the dialog.
            AlertDialog.Builder(mParentActivity)
                .setTitle(it.getString(R.string.settings_logout_dialog_title))
                .setItems(
                    arrayOf(
                        it.getString(R.string.settings_logout_dialog_positive_button_text),
                        it.getString(R.string.settings_logout_dialog_negative_button_text),
                        it.getString(R.string.settings_logout_dialog_dismiss_button_text)
                    )
                ) { _, which ->
                    when (which) {
                        0 -> logout(true)
                        1 -> logout(false)
                    }
                }
                .show()
        }
    }

    private fun logout(deleteDownloads: Boolean) {
        startLogOut(deleteDownloads)
    }

    private fun requestPrivate(isPrivate: Boolean) {
       // With a null user no request is sent. The observed result is written onto the cached user
       // and saved, and a null result counts as not private.
       viewModel.getUser()?.let {
           val userId = it.userID
           viewModel.updateUserLogPrivacyPreference(userId, isPrivate)
           viewModel.getUserPrivacy().observe(viewLifecycleOwner,
               { result ->
                   viewModel.getUser()?.isPrivate = result?.isPrivate == true
                   viewModel.getUser()?.let { user -> viewModel.saveUser(user) }
               })
       }
    }

    /**
     * An inner class, so it can reach the fragment's viewModel and binding.
     */
    private inner class UpdateAuthReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.refreshUser()
            // Redraws the Facebook button after another part of the app changes the user's
            // authorizations.
            updateSharingUIButtons()
        }
    }

    override fun onDestroy() {
        // Any binding access after this point throws, which the Facebook handlers catch and log.
        _binding = null
        super.onDestroy()
    }

    private fun startLogOut(deleteDownloads: Boolean) {
        // The logged-in flag is cleared first, and the downloads are deleted using the user ID
        // read before clearForLogOut runs.
        MainActivity.isLoggedIn = false
        viewModel.getUser()?.let {
            val userId = it.userID
            if (deleteDownloads) {
                val downloadsContract = DownloadsContract()
                downloadsContract.deleteAllUserDownloads(userId)
            }
        }
        sharedPrefInterface.clearForLogOut()
        LoginManager.getInstance().logOut()
        // The context is cast to both FragmentHelper and FragmentActivity. HomeActivity is started
        // before finishAffinity, so it remains after the host and the same-affinity activities
        // below it are finished.
        context?.let {
            (it as FragmentHelper).clearData()
            startActivity(
                Intent(
                    it,
                    HomeActivity::class.java
                )
            )
            (it as FragmentActivity).finishAffinity()
        }
    }


    companion object {
        /**
         * Matches strings such as a date and time followed by a numeric offset like +0100, which
         * getRemainingDays parses.
         */
        private const val SETTINGS_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"
    }
}
