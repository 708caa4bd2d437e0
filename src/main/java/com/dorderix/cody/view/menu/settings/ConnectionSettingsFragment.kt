/*
 * Shows a two-choice screen for when downloads may run, Wi‑Fi only or Wi‑Fi plus cellular, with a
 * checkmark on the current choice. onCreateView binds the views, reads the saved choice to place
 * the checkmark and wires up both rows. A tap moves the checkmark, stores 1 or 2 in the
 * "MyPrefsFile" shared preferences and sends a local broadcast so other parts of the app can
 * react. The panel width is computed by updateViewSize on creation and again on every
 * configuration change. onAttach must have stored the host ParentActivity first, since the
 * preferences, colors and broadcast all use it.
 */
package com.dorderix.cody.view.menu.settings

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dorderix.cody.R
import com.dorderix.cody.model.util.Utility
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.fragments.parentFrags.AbstractFragment

class ConnectionSettingsFragment : AbstractFragment() {

    private var connectionSettingsContainer: View? = null
    private var allowDownloadsTextView: TextView? = null
    private var wifiOnlyImageView: ImageView? = null
    private var wifiCellularImageView: ImageView? = null
    private var wifiOnlyLayout: RelativeLayout? = null
    private var wifiCellularLayout: RelativeLayout? = null
    private var settingsNoteTextView: TextView? = null


    /**
     * Host activity, set in onAttach and used as the context for colors, preferences and the
     * broadcast, and for back navigation.
     */
    private var mParentActivity: ParentActivity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_connection_settings, container, false)

        val title = context?.resources?.getString(R.string.download_settings_top_nav_title)

        loadActionBar(rootView, title, null)
        // onAttach runs before onCreateView, so this is normally set; if it is not, the top bar
        // simply keeps its default background.
        if (mParentActivity != null) {
            val topBar = rootView.findViewById<RelativeLayout>(R.id.topBar)
            topBar.setBackgroundColor(ContextCompat.getColor(mParentActivity!!, R.color.white))
        }

        val actionBarUpImageView = rootView.findViewById<ImageView>(R.id.actionBarUpImageView)



        // The up arrow acts like the system back button through the host activity.
        actionBarUpImageView.setOnClickListener {

            mParentActivity?.onBackPressed()
        }


        val seperator = rootView.findViewById<View>(R.id.horizontalSeparator)
        seperator.visibility = View.GONE

        allowDownloadsTextView = rootView.findViewById(R.id.allowDownloadsTextView)
        val wifiOnlyTextView = rootView.findViewById<TextView>(R.id.wifiOnlyTextView)
        val wifiCellularTextView = rootView.findViewById<TextView>(R.id.wifiCellularTextView)
        wifiOnlyLayout = rootView.findViewById(R.id.wifiOnlyLayout)
        wifiCellularLayout = rootView.findViewById(R.id.wifiCellularLayout)

        wifiOnlyImageView = rootView.findViewById(R.id.wifiOnlyImageView)
        wifiCellularImageView = rootView.findViewById(R.id.wifiCellularImageView)


        connectionSettingsContainer = rootView.findViewById(R.id.connectionSettingsContainer)


        val conf = resources.configuration
        updateViewSize(conf)


        // The same listener goes on the row and on its label, so a tap on either one selects the
        // option.
        val wifiOnlyListener = View.OnClickListener {
            onWifiOnlyClicked()
        }
        wifiOnlyLayout?.setOnClickListener(wifiOnlyListener)
        wifiOnlyTextView.setOnClickListener(wifiOnlyListener)


        val wifiCellularListener = View.OnClickListener {
            onWifiCellularClicked()
        }
        wifiCellularLayout?.setOnClickListener(wifiCellularListener)
        wifiCellularTextView.setOnClickListener(wifiCellularListener)




        settingsNoteTextView = rootView.findViewById(R.id.noteTextView)

        // Read only once here; later taps update the checkmarks directly instead of reading the
        // preference again.
        val connectionSettings = Utility.getSavedConnectionSettings(mParentActivity)

        // 2 = wifi and cellular, anything else = wifi only
        if (connectionSettings == 2) {
            wifiCellularImageView?.visibility = View.VISIBLE
            wifiOnlyImageView?.visibility = View.GONE
        } else {
            wifiCellularImageView?.visibility = View.GONE
            wifiOnlyImageView?.visibility = View.VISIBLE
        }



        return rootView

    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a ParentActivity; any other context makes this cast throw.
        this.mParentActivity = context as ParentActivity
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViewSize(newConfig)
    }


    /**
     * Below 720dp of screen width the panel takes the full screen width in pixels. From 720dp up
     * it is capped at 90% of the screen height, at most 720dp, and then converted to pixels.
     * Example: a 1024x768dp screen at density 2 gives ceil(691.2) = 692dp, which is under 720, so
     * the width is 1384px.
     */
    private fun updateViewSize(conf: Configuration) {
        val screenWidth = conf.screenWidthDp
        var width = resources.displayMetrics.widthPixels

        if (screenWidth >= 720) {
            // on wide screens, limit the width to 90% of the screen height, at most 720dp
            width = Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Math.ceil(conf.screenHeightDp * .9).toInt().coerceAtMost(720).toFloat(), resources.displayMetrics).toDouble()).toInt()
        }


        // The cast requires the panel's parent to be a LinearLayout. Assigning the params back
        // makes the view request a new layout.
        var layoutParams = connectionSettingsContainer?.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = width

        connectionSettingsContainer?.layoutParams = layoutParams
    }


    override fun loadData() {

    }

    override fun clearData() {


    }


    override fun onDestroyView() {
        stopAllAsyncTask()
        super.onDestroyView()
    }





    /**
     * There is no check for the current choice, so each tap saves and broadcasts again even when
     * Wi‑Fi only is already selected.
     */
    private fun onWifiOnlyClicked() {


        wifiCellularImageView?.visibility = View.GONE
        wifiOnlyImageView?.visibility = View.VISIBLE

        saveConnectionSettings(1)

    }

    private fun onWifiCellularClicked() {

        wifiCellularImageView?.visibility = View.VISIBLE
        wifiOnlyImageView?.visibility = View.GONE

        saveConnectionSettings(2)


    }


    /**
     * commit writes synchronously, so the value is stored before the broadcast goes out. If the
     * fragment is detached, both the save and the broadcast are skipped.
     */
    private fun saveConnectionSettings(connectionSettings: Int) {
        val editor = mParentActivity?.getSharedPreferences(
                "MyPrefsFile", Context.MODE_PRIVATE
        )?.edit()
        editor?.putInt("connectionSettting", connectionSettings)
        editor?.commit()

        sendBroadcastForConnectionSettingsChanged()

    }


    /**
     * LocalBroadcastManager delivers only to receivers registered within this app's process. The
     * intent carries no extras, so receivers have to look up the new setting themselves.
     */
    private fun sendBroadcastForConnectionSettingsChanged() {
        val filter = Intent("com.dorderix.cody.CONNECTION_SETTINGS_CHANGED")
        mParentActivity?.let {
            LocalBroadcastManager.getInstance(it)
                    .sendBroadcast(filter)
        }
    }


}
