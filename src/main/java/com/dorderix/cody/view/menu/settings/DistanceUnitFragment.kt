/*
 * Lets the user choose between miles and kilometers, with the checkmark placed from the parent
 * fragment's user.isMetrics. Tapping the unit that is not currently in effect moves the checkmark
 * and sends the change through UserProfileRepo, using an observer tagged SET_USER_UNIT. The
 * preRequest and onComplete overrides show a progress dialog and, once it is done, dismiss it and
 * pop this screen off the back stack unless the fragment is paused. The panel width follows the
 * same screen-size rule as the connection settings screen and is recomputed on configuration
 * changes.
 */
package com.dorderix.cody.view.menu.settings

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorderix.cody.R
import com.dorderix.cody.model.apiRepo.UserProfileRepo
import com.dorderix.cody.model.util.Utility
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment

import org.koin.java.KoinJavaComponent

class DistanceUnitFragment : RequestsParentFragment() {


    private var milesTextView: TextView? = null
    private var kilometersTextView: TextView? = null

    private var milesCheckedImageView: ImageView? = null
    private var kilometersCheckedImageView: ImageView? = null

    private var milesLayout: LinearLayout? = null
    private var kilometersLayout: LinearLayout? = null
    private var distanceUnitContainer: View? = null


    /**
     * Resolved from Koin when the fragment is constructed, so a UserProfileRepo definition must
     * already be registered at that point.
     */
    private val userProfileRepo: UserProfileRepo = KoinJavaComponent.get(UserProfileRepo::class.java)


    private var mParentActivity: ParentActivity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        val rootView = inflater.inflate(R.layout.fragment_distance_unit, container, false)

        val title = context?.resources?.getString(R.string.distance_unit_top_nav_title)

        loadActionBar(rootView, title, null)


        // onAttach runs before onCreateView, so this is normally set; if it is not, the top bar
        // keeps its default background.
        if (mParentActivity != null) {
            val topBar = rootView.findViewById<RelativeLayout>(R.id.topBar)
            topBar.setBackgroundColor(ContextCompat.getColor(mParentActivity!!, R.color.white))
        }


        val seperator = rootView.findViewById<View>(R.id.horizontalSeparator)
        seperator.visibility = View.GONE

        val actionBarUpImageView = rootView.findViewById<ImageButton>(R.id.actionBarUpImageView)

        milesTextView = rootView.findViewById(R.id.milesTextView)
        kilometersTextView = rootView.findViewById(R.id.kilometersTextView)
        milesCheckedImageView = rootView.findViewById(R.id.milesCheckedImageView)
        kilometersCheckedImageView = rootView.findViewById(R.id.kmCheckedImageView)
        milesLayout = rootView.findViewById(R.id.milesLayout)
        kilometersLayout = rootView.findViewById(R.id.kilometersLayout)
        distanceUnitContainer = rootView.findViewById(R.id.distanceUnitContainer)


        actionBarUpImageView.setOnClickListener {
            mParentActivity?.onBackPressed()
        }


        val conf = resources.configuration
        updateViewSize(conf)



        // A missing user falls to the else branch, so miles is checked by default.
        if (user?.isMetrics == true) {
            milesCheckedImageView?.visibility = View.GONE
            kilometersCheckedImageView?.visibility = View.VISIBLE
        } else {
            milesCheckedImageView?.visibility = View.VISIBLE
            kilometersCheckedImageView?.visibility = View.GONE
        }


        // The row and its label share one listener, so a tap on either one picks miles.
        val milesListener = View.OnClickListener {
            milesClicked()
        }
        milesLayout?.setOnClickListener(milesListener)
        milesTextView?.setOnClickListener(milesListener)


        val kilometersListener = View.OnClickListener {
            kilometersClicked()
        }
        kilometersLayout?.setOnClickListener(kilometersListener)
        kilometersTextView?.setOnClickListener(kilometersListener)


        return rootView

    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mParentActivity = context as ParentActivity
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViewSize(newConfig)
    }


    /**
     * Same rule as before: full width below 720dp, otherwise the smaller of 90% of the screen
     * height and 720dp, converted to pixels. Example: a 1280x800dp screen gives ceil(720.0) =
     * 720dp, so at density 1.5 the width is 1080px. The cast requires a LinearLayout parent.
     */
    private fun updateViewSize(conf: Configuration) {
        val screenWidth = conf.screenWidthDp
        var width = resources.displayMetrics.widthPixels

        if (screenWidth >= 720) {
            // on wide screens, limit the width to 90% of the screen height, at most 720dp
            width = Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Math.ceil(conf.screenHeightDp * .9).toInt().coerceAtMost(720).toFloat(), resources.displayMetrics).toDouble()).toInt()
        }


        var layoutParams = distanceUnitContainer?.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = width

        distanceUnitContainer?.layoutParams = layoutParams
    }


    /**
     * Stays true while paused, so that a request finishing off screen does not pop the back stack.
     */
    private var onPause = false

    override fun onPause() {
        onPause = true
        super.onPause()
    }


    override fun onResume() {
        onPause = false
        super.onResume()
    }


    override fun onDestroyView() {
        stopAllAsyncTask()
        super.onDestroyView()
    }


    /**
     * Acts only when the user is currently metric, so tapping the already-checked miles row sends
     * nothing. The checkmark moves before the request finishes, and user.isMetrics is not changed
     * here.
     */
    private fun milesClicked() {
        if (user?.isMetrics == true) {
            kilometersCheckedImageView?.visibility = View.GONE
            milesCheckedImageView?.visibility = View.VISIBLE

            setUnit(false)

        }
    }


    /**
     * The mirror of milesClicked. A null user counts as not metric, so the tap proceeds and
     * requests metric.
     */
    private fun kilometersClicked() {
        if (user?.isMetrics != true) {
            kilometersCheckedImageView?.visibility = View.VISIBLE
            milesCheckedImageView?.visibility = View.GONE

            setUnit(true)
        }
    }


    /**
     * Public entry point that only sends the request; callers from outside this class do not move
     * the checkmarks.
     */
    fun setUnit(metricType: Boolean) {
        setUserUnit(metricType)
    }


    /**
     * The repo call is subscribed with an observer from getObserver, tagged with SET_USER_UNIT.
     */
    private fun setUserUnit(metricType: Boolean) {
        userProfileRepo.setUserUnit(metricType).subscribe(getObserver(SET_USER_UNIT, context))
    }


    override fun preRequest(id: Int) {
        super.preRequest(id)
        // Creates the dialog only when none exists, so overlapping requests share a single dialog.
        if (progressDialog == null) {
            progressDialog = Utility.newDarkProgressDialog(mParentActivity, "Loading...")
            progressDialog?.show()
        }
    }

    /**
     * Dismisses and clears the dialog so the next preRequest builds a new one. The id is not
     * checked, so any completed request closes the screen.
     */
    override fun onComplete(id: Int) {
        super.onComplete(id)
        if (progressDialog != null && progressDialog?.isShowing!!) {
            progressDialog?.dismiss()
            progressDialog = null
        }

        // leave the screen once the request is done, unless paused
        if (!onPause)
            mParentActivity?.supportFragmentManager?.popBackStack()

    }

    override fun loadData() {

    }

    override fun clearData() {


    }


    companion object {


        /**
         * Request id passed to getObserver for the unit change.
         */
        private const val SET_USER_UNIT = 111

    }


}
