/*
 * Shows a two-tab screen, calendar and stats, that swaps a child fragment for the chosen tab into
 * tabFragmentsFrame and hands each child the User passed in. getInstance stores the user in the
 * arguments, onCreate reads it back, and onAttach keeps the host context. onCreateView builds the
 * tabs and calls updateTabsView once, which opens the calendar child by default. Each later tab
 * click sets selectedTab and runs updateTabsView again, which restyles both tabs and replaces the
 * child.
 */
package com.dorderix.cody.view.fragments.me

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dorderix.cody.R
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.fragments.parentFrags.AbstractFragment

class CalendarAndStatsPagerFragment : AbstractFragment(), View.OnClickListener {

    private var calendarTabLayout: RelativeLayout? = null
    private var calendarTabTextView: TextView? = null
    private var calendarUnderline: View? = null

    private var statsTabLayout: RelativeLayout? = null
    private var statsTabTextView: TextView? = null
    private var statsUnderline: View? = null

    /**
     * selectedTab starts on the calendar tab, so the first view built opens CalendarFragment; it
     * is a field, so if the same instance rebuilds its view, the last chosen tab opens again.
     */
    private var CALENDAR_TAB: Int = 0
    private val STATS_TAB: Int = 1
    private var selectedTab: Int = CALENDAR_TAB

    private var mContext: Context? = null

    private var user: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // The user may still be null here, and that null is passed on to whichever child
            // fragment is opened.
            user = arguments?.getParcelable<User>(USER_KEY)

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_calendar_stats_pager, container, false)

        val title: String? = context?.resources?.getString(R.string.calendar_and_stats_top_nav_title)

        loadActionBar(view, title, null)

        // Hides the separator line under the action bar on this screen.
        val mToolbar = view.findViewById(R.id.horizontalSeparator) as View
        mToolbar.visibility = View.GONE

        val backButton = view.findViewById(R.id.actionBarUpImageView) as ImageView
        backButton.setOnClickListener {
            // Any ParentActivity host (ContentActivity, or MainActivity for a profile opened there); a null context makes this a no-op.
            val contentActivity = mContext as ParentActivity?
            contentActivity?.onBackPressed()
        }

        calendarTabLayout = view.findViewById(R.id.calendarTabLayout) as RelativeLayout?
        calendarTabTextView = view.findViewById(R.id.calendarTextView) as TextView?
        calendarTabTextView?.setTypeface(Constants.sArquitectaBold)
        // Both underlines start hidden, so after updateTabsView only the selected tab's underline
        // is visible.
        calendarUnderline = view.findViewById(R.id.calendarUnderline) as View?
        calendarUnderline?.visibility = View.GONE

        statsTabLayout = view.findViewById(R.id.statsTabLayout) as RelativeLayout?
        statsTabTextView = view.findViewById(R.id.statsTextView) as TextView?
        statsTabTextView?.setTypeface(Constants.sArquitectaBold)
        statsUnderline = view.findViewById(R.id.statsUnderline) as View?
        statsUnderline?.visibility = View.GONE

        // This runs during onCreateView, after onAttach has set mContext, so the default tab's
        // child fragment is shown as soon as the view is built.
        updateTabsView()

        calendarTabLayout?.setOnClickListener(this)
        statsTabLayout?.setOnClickListener(this)

        calendarTabTextView?.letterSpacing = 0.11f
        statsTabTextView?.letterSpacing = 0.11f

        return view
    }

    /**
     * Every call makes a new child instance, even when the tab already shown is clicked again. For
     * example, tapping the calendar tab while on calendar replaces the current CalendarFragment
     * with a fresh one. While mContext is null, the method changes nothing at all.
     */
    private fun updateTabsView() {
        if (mContext != null) {

            if (selectedTab == CALENDAR_TAB) {

                calendarTabTextView?.setTextColor(ContextCompat.getColor(mContext!!, R.color.black))
                calendarUnderline?.visibility = View.VISIBLE

                statsTabTextView?.setTextColor(ContextCompat.getColor(mContext!!, R.color.secondary_text_color))
                statsUnderline?.visibility = View.GONE

                val calendarFragment = CalendarFragment.newInstance(user)
                openFragment(calendarFragment)

            } else if (selectedTab == STATS_TAB) {

                statsTabTextView?.setTextColor(ContextCompat.getColor(mContext!!, R.color.black))
                statsUnderline?.visibility = View.VISIBLE

                calendarTabTextView?.setTextColor(ContextCompat.getColor(mContext!!, R.color.secondary_text_color))
                calendarUnderline?.visibility = View.GONE

                val statsFragment = StatsFragment.getInstace(user)
                openFragment(statsFragment)

            }
        }
    }


    /**
     * replace removes whatever child is in tabFragmentsFrame before adding mFragment. Because the
     * child manager is used, the tab fragments live inside this fragment and not on the activity's
     * back stack.
     */
    private fun openFragment(mFragment: Fragment) {

        val contentActivity = mContext as ParentActivity?
        val mTransaction = childFragmentManager?.beginTransaction()
        mTransaction?.replace(R.id.tabFragmentsFrame, mFragment)
        // Lets the commit go through even after state has been saved, at the cost that this change
        // may not be restored.
        mTransaction?.commitAllowingStateLoss()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // updateTabsView depends on this value being set before it runs.
        mContext = context
    }

    override fun loadData() {
    }

    companion object {

        private val USER_KEY: String = "user"

        /**
         * Always sets an arguments Bundle, even when mUser is null.
         */
        @JvmStatic
        fun getInstance(mUser: User?): CalendarAndStatsPagerFragment {
            val mFragment = CalendarAndStatsPagerFragment()

            val args = Bundle()
            args.putParcelable(USER_KEY, mUser)
            mFragment.arguments = args

            return mFragment
        }
    }

    /**
     * Clicks from any other view id fall through without changing the tab.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.calendarTabLayout -> {
                selectedTab = CALENDAR_TAB;
                updateTabsView();
            }
            R.id.statsTabLayout -> {
                selectedTab = STATS_TAB;
                updateTabsView();
            }
        }
    }

    /**
     * transit and nextAnim are ignored: entering always slides in with right_in, and leaving
     * always uses right_out.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter)
            AnimationUtils.loadAnimation(mContext, R.anim.right_in)
        else
            AnimationUtils.loadAnimation(mContext, R.anim.right_out)
    }
}
