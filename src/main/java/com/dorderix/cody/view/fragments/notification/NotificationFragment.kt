/*
 * Shows a refreshable list of notifications, filled first from a cache and then from a network
 * request, and opens a conversation, profile or plan entry when a row is tapped. onCreateView
 * wires the list, adapter and swipe layout, then calls loadData unless notifications already holds
 * items. loadData subscribes both repos with observers tagged by the two request ids in the
 * companion object, and the callbacks branch on those ids. The notifications list backs the
 * adapter, so each result refills it in place and then notifies the adapter. preRequest and
 * onComplete drive the spinner and placeholder only for the network request.
 */
package com.dorderix.cody.view.fragments.notification

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorderix.cody.R
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.apiRepo.NotificationRepo
import com.dorderix.cody.model.apiRepo.mapData
import com.dorderix.cody.model.cachRepo.NotificationCachedRepo
import com.dorderix.cody.model.dataStructure.NotificationItem
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.util.Router
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.adapters.notification.NotificationAdapter
import com.dorderix.cody.view.fragments.me.ProfileFragment
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.fragments.usersAndFeed.FeedFragment
import com.dorderix.cody.view.lib.MySwipeRefreshLayout

import java.util.Locale

import kotlin.Lazy
import kotlin.math.ceil

import org.koin.java.KoinJavaComponent

class NotificationFragment : RequestsParentFragment() {

    private var swipeLayout: MySwipeRefreshLayout? = null
    private var notificationListView: ListView? = null
    var notificationAdapter: NotificationAdapter? = null
    private var notificationPlaceholder: View? = null
    /**
     * Pixel width handed to the adapter and applied to the placeholder, recomputed by
     * updateViewSize on creation and on every configuration change.
     */
    private var viewWidth: Int = 0

    private var mParentActivity: ParentActivity? = null

    private var mTitleTextView: TextView? = null
    private var mCloseButton: ImageButton? = null

    /**
     * The same instance is given to the adapter and only refilled by updateNotificationList, never
     * reassigned, so items survive a view rebuild while the fragment lives.
     */
    var notifications: ArrayList<NotificationItem> = ArrayList()
    /**
     * Koin resolves each repo lazily, on the first .value read inside loadCachedNotifications or
     * requestNotifications.
     */
    private val notificationRepo: Lazy<NotificationRepo> = KoinJavaComponent.inject(NotificationRepo::class.java)
    private val notificationCachedRepo: Lazy<NotificationCachedRepo> = KoinJavaComponent.inject(NotificationCachedRepo::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_notification, container, false)
        mTitleTextView = view.findViewById(R.id.titleTextView)
        mCloseButton = view.findViewById(R.id.closeButton)
        mCloseButton?.let {
            it.setOnClickListener {
                mParentActivity?.onBackPressed()
            }
        }

        notificationListView = view.findViewById(R.id.notificationListView)
        notificationListView?.let {
            // The tapped row is read back from the list by position, and navigation is posted on
            // the main looper after Constants.RIPPLE_DELAYED ms instead of running inside the
            // click.
            it.setOnItemClickListener { _, _, i, _ ->
                val notifItem = notificationListView?.getItemAtPosition(i) as NotificationItem

                Handler(Looper.getMainLooper()).postDelayed(
                        {
                            notificationCellClicked(notifItem.destinationType, notifItem.destinationId)
                        },
                        Constants.RIPPLE_DELAYED
                )
            }
        }

        notificationAdapter = NotificationAdapter(mParentActivity, android.R.layout.simple_list_item_1,
                R.id.notificationTextView, notifications)

        notificationListView?.adapter = notificationAdapter

        swipeLayout = view.findViewById(R.id.swipeLayout)
        swipeLayout?.let {
            it.setColorScheme(R.color.black, R.color.swipe_second_color, R.color.black, R.color.swipe_second_color)
        }

        swipeLayout?.let {
            // stopAllAsyncTask runs before loadData, so the fresh cached and network subscriptions
            // start only after the stop call.
            it.setOnRefreshListener {
                swipeLayout?.isRefreshing = true
                stopAllAsyncTask()
                loadData()
            }
        }

        notificationPlaceholder = view.findViewById(R.id.feedPlaceholderView)
        // Must come after notificationPlaceholder is found, because updateViewSize casts that
        // view's layout params.
        val conf = resources.configuration

        updateViewSize(conf)

        val placeholderBg = view.findViewById<ImageView>(R.id.emptyPlaceholderBg)
        placeholderBg.setImageDrawable(context?.getDrawable(R.drawable.empty_placeholder_bg_large))

        val placeholderTitle = view.findViewById<TextView>(R.id.feedPlaceholderTextView)
        val phText = getString(R.string.profile_activity_placeholder).uppercase(Locale.getDefault())
        placeholderTitle.text = phText
        placeholderTitle.typeface = Constants.sArquitectaBold
        context?.let {
            placeholderTitle.setTextColor(ContextCompat.getColor(it, R.color.unsave_text_color))
        }
        placeholderTitle.letterSpacing = 0.13f
        val phParams = placeholderTitle.layoutParams as RelativeLayout.LayoutParams
        // setMargins takes pixels, so this 320 top margin is not scaled by screen density.
        phParams.setMargins(0, 320, 0, 0)
        placeholderTitle.layoutParams = phParams

        // A non-empty list means the fragment kept data from an earlier view, so the adapter is
        // only reattached with the current width and no reload is made.
        if (notifications.isNotEmpty()) {
            notificationAdapter?.setViewWidth(viewWidth)
            notificationListView?.adapter = notificationAdapter
        } else {
            loadData()
        }

        screenName = "News View"
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mParentActivity = context as ParentActivity?
    }

    /**
     * Recomputes the width for the new configuration and pushes it to the adapter, so rows follow
     * rotation or resizing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        updateViewSize(newConfig)

        notificationAdapter?.setViewWidth(viewWidth)
    }

    /**
     * Width defaults to the full display in pixels; at 720dp or wider it becomes 90% of the screen
     * height in dp, rounded up and capped at 720dp, then turned into pixels. Example: height
     * 1000dp gives 900, capped to 720, which is 1440px at density 2; height 600dp gives 540dp,
     * which is 1080px.
     */
    private fun updateViewSize(conf: Configuration) {
        val screenWidthDp = conf.screenWidthDp

        val display = resources.displayMetrics
        viewWidth = display.widthPixels
        if (screenWidthDp >= 720) {
            val dimension = ceil(conf.screenHeightDp * 0.9)
                    .toInt()
                    .coerceAtMost(720)
                    .toFloat()

            viewWidth = ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, display)
                    .toDouble()).toInt()
        }

        // Needs notificationPlaceholder to be set and to sit in a RelativeLayout, otherwise this
        // cast throws.
        val params: RelativeLayout.LayoutParams = notificationPlaceholder?.layoutParams as RelativeLayout.LayoutParams

        params.width = viewWidth

        notificationPlaceholder?.layoutParams = params
    }

    /**
     * Types match ignoring case, and any other type does nothing. value is parsed with toInt, so a
     * non-numeric id throws NumberFormatException. The plan_entry branch does nothing while the
     * fragment has no context.
     */
    private fun notificationCellClicked(type: String, value: String) {
        if (type.equals("message", true)) {
            val convId = value.toInt()
            val fragment = FeedFragment.newInstance(convId, "")
            fragment.init(convId, "")
            (mParentActivity as FragmentHelper?)?.openFragment(fragment, true)
        } else if (type.equals("user", true)) {
            val userId = value.toInt()
            val user = User(userId)
            (mParentActivity as FragmentHelper?)?.openViewWithAnimation(ProfileFragment.newInstance(user), true)
        } else if (type.equals("plan_entry", true)) {
            val planId = value.toInt()
            context?.let {
                Router.getInstance().goToPlanEntry(it,
                        planId, true, null, false)
            }
        }
    }

    override fun onDestroyView() {
        stopAllAsyncTask()
        super.onDestroyView()
    }

    /**
     * Both requests replace the whole list, so whichever result arrives last is the one shown.
     */
    override fun loadData() {
        loadCachedNotifications()
        requestNotifications()
    }

    override fun clearData() {
        // not implemented
    }

    override fun scrollToTopOfView() {
        notificationListView?.smoothScrollToPositionFromTop(0, 0)
    }

    private fun loadCachedNotifications() {
        notificationCachedRepo.value.cachedNotifications
                .subscribe(getObserver(CACHED_NOTIFICATION_REQUEST, context))
    }

    private fun requestNotifications() {
        notificationRepo.value.requestNotifications()
                .subscribe(getObserver(NOTIFICATION_REQUEST, context))
    }

    /**
     * Only the network request shows the spinner and hides the empty placeholder; a cached load
     * leaves both as they are.
     */
    override fun preRequest(id: Int) {
        super.preRequest(id)
        if (id == NOTIFICATION_REQUEST) {
            if (swipeLayout != null) {
                swipeLayout?.let {
                    it.isRefreshing = true
                }
            }
            notificationPlaceholder?.visibility = View.INVISIBLE
        }
    }

    /**
     * The network result passes through mapData before display and decides whether the placeholder
     * shows, visible only when the list ends up empty. The cached result is shown as it is. Both
     * casts to ArrayList<NotificationItem> are unchecked, and the base onSuccess runs last in
     * every case.
     */
    override fun <T> onSuccess(data: T, id: Int): Boolean? {
        when (id) {
            NOTIFICATION_REQUEST -> {
                val result = data as ArrayList<NotificationItem>
                result.mapData()
                updateNotificationList(result)
                if (notifications.size == 0) {
                    notificationPlaceholder?.visibility = View.VISIBLE
                } else {
                    notificationPlaceholder?.visibility = View.INVISIBLE
                }
            }
            CACHED_NOTIFICATION_REQUEST -> {
                val result = data as ArrayList<NotificationItem>
                updateNotificationList(result)
            }
        }

        return super.onSuccess(data, id)
    }

    /**
     * Spinner is cleared only when the network request completes, matching preRequest.
     */
    override fun onComplete(id: Int) {
        super.onComplete(id)
        if (id == NOTIFICATION_REQUEST) {
            swipeLayout?.let {
                it.isRefreshing = false
            }
        }
    }

    /**
     * Replaces the contents and refreshes the adapter, returning true; a null result leaves the
     * list untouched and returns false.
     */
    fun updateNotificationList(result: ArrayList<NotificationItem>?): Boolean {
        result?.let {
            notifications.clear()
            notifications.addAll(it)
            notificationAdapter?.setViewWidth(viewWidth)
            notificationAdapter?.notifyDataSetChanged()
            return true
        }
        return false
    }

    companion object {
        /**
         * Ids that tag each observer, so preRequest, onSuccess and onComplete can tell the network
         * request from the cached read.
         */
        private const val NOTIFICATION_REQUEST = 145
        private const val CACHED_NOTIFICATION_REQUEST = 146
    }
}
