/*
 * Shows a scrolling feed of workout items: the home timeline, a feed at a given URL, or one
 * message by id, with pull-to-refresh and paging on scroll. Companion factories store a
 * constructorType in the arguments, onCreate uses it to pick an init overload, onCreateView sets
 * up the toolbar and empty placeholder, and onViewCreated calls loadView, which installs the
 * footer and scroll listener and then loads data. Requests are subscribed under id constants, and
 * the overridden preRequest, onSuccess and onComplete act by id, with onSuccess merging pages
 * through updateFeedList. Paging is driven by the shared fields lastRequestedUserId, isLoadingFeed
 * and canRequestLoadMore.
 */
package com.dorderix.cody.view.fragments.usersAndFeed

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.R
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.apiRepo.FeedRepo
import com.dorderix.cody.model.cachRepo.FeedCacheRepo
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.feed.FeedItem
import com.dorderix.cody.model.dataStructure.feed.FeedResponse
import com.dorderix.cody.model.dataStructure.feed.UserRelation
import com.dorderix.cody.model.util.Analytics
import com.dorderix.cody.model.util.Utility
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.adapters.feed.FeedAdapter
import com.dorderix.cody.view.fragments.logWorkout.LogWorkoutFragment
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.lib.LoadMoreView
import com.dorderix.cody.view.lib.MentionsText
import com.dorderix.cody.view.lib.MySwipeRefreshLayout

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit

import kotlin.Lazy
import kotlin.jvm.JvmStatic

import org.koin.java.KoinJavaComponent.inject

import timber.log.Timber

class FeedFragment : RequestsParentFragment() {

    /**
     * Workout inserted at index 0 of the list whenever a first page is merged (lastRequestedUserId
     * == -1). refreshFeedList clears it, and so does a successful delete of the item with the same
     * feed id.
     */
    private var newLoggedWorkout: FeedItem? = null
    /**
     * Accumulated feed. A first page replaces its items in place and later pages append to them.
     * The adapter is built on this feedItems list, so changing it and then calling
     * notifyDataSetChanged updates the rows.
     */
    var feedResponse: FeedResponse? = null
    @JvmField
    var actionBarTitle: String? = null
    var mContext: Context? = null
    var feedAdapter: FeedAdapter? = null
    /**
     * Turns on the load-more footer and scroll-triggered paging. The init overloads set it, and
     * message mode turns it off.
     */
    var canLoadMore: Boolean = false
    var loadMoreView: LoadMoreView? = null
    private var feedPlaceholderView: View? = null
    private var showToolbar: Boolean = false
    private var messageId: Int = 0
    /**
     * Feed id of the last loaded item, sent as the max parameter of the next page request. -1
     * means the next request loads the first page and replaces the list; onSuccess sets it after
     * each merged network page.
     */
    private var lastRequestedUserId: Int = 0
    /**
     * Page size sent with each list request. onComplete puts it back to PAGE_ORIGINAL_LIMIT, so a
     * different value lasts for one request.
     */
    var pageLimit: Int = PAGE_ORIGINAL_LIMIT
    /**
     * Cleared when a paging request comes back empty, which stops scroll-triggered loads until a
     * non-empty response or reset() sets it again.
     */
    var canRequestLoadMore: Boolean = true
    private var canOpenProfile: Boolean = false

    /**
     * Set in preRequest for LOAD_FEED_REQUEST and cleared in onComplete. loadFeed and the scroll
     * listener skip new requests while it is true, so feed requests do not overlap.
     */
    var isLoadingFeed: Boolean = false
    var swipeLayout: MySwipeRefreshLayout? = null
    private var feedURL: String? = null
    private var feedListView: ListView? = null
    /**
     * Text of the home-feed empty message, built in onCreateView.
     */
    private var emptyFeedString = ""
    private var emptyFeedTextView: TextView? = null
    private var loadingIndicator: ProgressBar? = null
    @JvmField
    var feedCacheName: String? = null
    /**
     * When false, data still loads but the adapter and footer are not attached to the list view.
     */
    private var tabIsValid = true
    /**
     * Repositories are resolved lazily through Koin the first time .value is read.
     */
    private val feedRepo : Lazy<FeedRepo> = inject(FeedRepo::class.java)
    private val feedCacheRepo : Lazy<FeedCacheRepo> = inject(FeedCacheRepo::class.java)


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Message mode. The base init sets messageId to -1, so messageId must be assigned after it; a
     * value other than -1 makes requestFeed fetch that single item. Paging is off here.
     */
    fun init(messageId: Int, actionBarTitle: String?) {
        init(null as String?)
        this.messageId = messageId
        this.canLoadMore = false
        this.actionBarTitle = actionBarTitle
    }

    /**
     * The base init sets canLoadMore to true and actionBarTitle to null, so these assignments have
     * to follow it.
     */
    fun init(feedURL: String?, canLoadMore: Boolean, actionBarTitle: String?) {
        this.feedURL = feedURL
        init(feedURL)
        this.canLoadMore = canLoadMore
        this.actionBarTitle = actionBarTitle
    }

    /**
     * Like the overload above, but it sets canOpenProfile, which is passed to the adapter, and
     * leaves the title null.
     */
    fun init(feedURL: String?, canLoadMore: Boolean, canOpenProfile: Boolean) {
        init(feedURL)
        this.canLoadMore = canLoadMore
        this.canOpenProfile = canOpenProfile
    }

    /**
     * Base setup: list mode (messageId -1) with fresh paging state, paging and profile opening on,
     * and no title bar. The other overloads call it first and then override fields.
     */
    fun init(feedURL: String?) {
        this.messageId = -1
        this.reset()
        this.feedURL = feedURL
        this.canLoadMore = true
        this.canOpenProfile = true
        this.actionBarTitle = null
    }

    /**
     * lastRequestedUserId -1 makes the next request a first page. A null adapter makes
     * updateFeedList build a new one and subscribe to its clicks.
     */
    fun reset() {
        lastRequestedUserId = -1
        canRequestLoadMore = true
        isLoadingFeed = false
        feedAdapter = null
    }

    /**
     * constructorType chooses the init overload. With no arguments it falls back to the home
     * timeline; any other constructorType value calls no init and keeps the field defaults.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null && arguments!!.size() > 0) {
            val feedConstructorType = arguments!!.getInt("constructorType")
            if (feedConstructorType == FEED_CONSTRUCTOR_MESSAGE_ID) {
                arguments?.getInt("messageId")?.let {
                    init(it, arguments?.getString("actionBarTitle"))
                }
                screenName = "Message View"
            } else if (feedConstructorType == FEED_CONSTRUCTOR_FEED_URL) {
                init(arguments?.getString("feedURL"))
            } else if (feedConstructorType == FEED_CONSTRUCTOR_FEED_URL_TWO) {
                // The elvis default applies only when arguments is null at this point.
                val canLoadMore = arguments?.getBoolean("canLoadMore")?:true
                val feedURL = arguments?.getString("feedURL")
                init(feedURL, canLoadMore, arguments?.getString("actionBarTitle"))
            } else if (feedConstructorType == FEED_CONSTRUCTOR_FEED) {
                // The feed type always loads the home timeline and only decides whether the
                // log-workout toolbar shows.
                this.showToolbar = arguments?.getBoolean("showToolbar") ?: false
                this.init("api/v1/timeline/home.json")
            }
        } else {
            this.init("api/v1/timeline/home.json")
        }
    }


    /**
     * Cancels pending requests and detaches the adapter from the released list view. With
     * feedAdapter null, the next loadView goes through refreshFeed into loadData and loads again.
     */
    override fun onDestroyView() {
        stopAllAsyncTask()
        isLoadingFeed = false
        feedAdapter = null
        if (feedListView != null) {
            feedListView!!.adapter = null
            feedListView = null
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAllAsyncTask()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_feed, container, false)
        try {
            val info = mContext?.packageManager?.getPackageInfo(mContext?.packageName?:"", PackageManager.GET_SIGNATURES)
            if (info?.signatures != null)
                for (signature in info.signatures!!) {
                    val md = MessageDigest.getInstance("SHA")
                    md.update(signature.toByteArray())
                    Timber.d("---------KeyHash: \${Base64.encodeToString(md.digest(), Base64.DEFAULT)}")
                }
        } catch (e: PackageManager.NameNotFoundException) {

        } catch (e: NoSuchAlgorithmException) {
        }

        whiteBackground = rootView.findViewById(R.id.whiteBackground)
        val backImageButton = rootView.findViewById<ImageButton>(R.id.backImageButton)

        backImageButton.setOnClickListener { (mContext as ParentActivity?)?.onBackPressed() }
        updateViewsWithScreenWidth(resources.configuration)

        val toolbarLayout = rootView.findViewById<View>(R.id.toolbarLayout)
        val titleToolbar = rootView.findViewById<RelativeLayout>(R.id.titleToolbar)

        // A title wins over showToolbar. The title bar and the log toolbar are never both visible,
        // and with neither option both are gone.
        if (actionBarTitle != null) {
            titleToolbar.visibility = View.VISIBLE
            toolbarLayout.visibility = View.INVISIBLE
            loadActionBar(rootView, actionBarTitle, null)
        } else if (showToolbar) {
            toolbarLayout.visibility = View.VISIBLE
            titleToolbar.visibility = View.INVISIBLE
            val logImageButton = rootView.findViewById<ImageButton>(R.id.logImageButton)
            logImageButton.visibility = View.VISIBLE
            // The log button opens the workout logger through the hosting FragmentHelper.
            logImageButton.setOnClickListener {
                (mContext as FragmentHelper?)?.openViewWithAnimation(LogWorkoutFragment(), true)
            }
        } else {
            toolbarLayout.visibility = View.GONE
            titleToolbar.visibility = View.GONE
        }


        val actionBarUpImageView = rootView.findViewById<ImageButton>(R.id.actionBarUpImageView)
        actionBarUpImageView.setOnClickListener{ (mContext as ParentActivity?)?.onBackPressed() }
        swipeLayout = rootView.findViewById(R.id.swipeLayout)
        swipeLayout?.setColorScheme(R.color.black, R.color.swipe_second_color, R.color.black, R.color.swipe_second_color)

        // Pull-to-refresh drops the paging state and reloads the first page.
        swipeLayout?.setOnRefreshListener { refreshFeedList() }

        val planFeedURL = "api/v1/plan_entries/%d/timeline"
        // Cutting the template at '%' gives "api/v1/plan_entries/", so any feed URL that starts
        // with it gets the small "No logs yet" placeholder.
        val profileFeedURLPrefix = planFeedURL.substring(0, planFeedURL.indexOf('%'))
        val feedPlaceholderTextView = rootView.findViewById<TextView>(R.id.feedPlaceholderTextView)
        feedPlaceholderView = rootView.findViewById(R.id.feedPlaceholderView)

        // Hidden by default
        feedPlaceholderView?.visibility = View.GONE
        // The home cache gets a two-part empty message: a first line, blank lines, then a follow
        // suggestion.
        if (feedCacheName != null && feedCacheName.equals("HomeFeedCache", ignoreCase = true)) {
            val emptyPlaceholderImageView = rootView.findViewById<ImageView>(R.id.emptyPlaceholderBg)

            mContext?.let {
                emptyPlaceholderImageView.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.empty_placeholder_bg_large))
            }
            emptyFeedTextView = rootView.findViewById(R.id.feedPlaceholderTextView)
            emptyFeedString = ""
            emptyFeedString = emptyFeedString + "Logs from people you\nfollow will appear here".uppercase()
            emptyFeedString = emptyFeedString + "\n\n\n"
            emptyFeedTextView?.letterSpacing = 0.13f

            val recommendString = "Follow people to build your community".uppercase()
            val recommendUserString = SpannableString(recommendString)
            // The follow suggestion is drawn at 75% of the text size across its whole length.
            recommendUserString.setSpan(RelativeSizeSpan(0.75f), 0, recommendString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            emptyFeedTextView?.text = TextUtils.concat(emptyFeedString, recommendUserString)
            emptyFeedTextView?.typeface = Constants.sArquitectaBold
            mContext?.let {
                emptyFeedTextView?.setTextColor(ContextCompat.getColor(it, R.color.unsave_text_color))
            }
            MentionsText.makeLinksFocusable(emptyFeedTextView)
        } else if (feedURL != null && feedURL!!.startsWith(profileFeedURLPrefix)) {
            val params = feedPlaceholderTextView.layoutParams as RelativeLayout.LayoutParams
            // 9 dp converted to pixels for the current screen density.
            params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, resources.displayMetrics).toInt()
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            feedPlaceholderTextView.text = "No logs yet".uppercase()
            feedPlaceholderTextView.typeface = Constants.sArquitectaBold
            mContext?.let {
                feedPlaceholderTextView.setTextColor(ContextCompat.getColor(it, R.color.feedGreyColor))
            }
            rootView.findViewById<ImageView>(R.id.placeHolderImageView).setImageResource(R.drawable.workout_symbol_small)
        } else if (messageId != -1)
            feedPlaceholderView?.visibility = View.GONE

        // On a first load the refresh spinner shows at once, before any response arrives.
        if (swipeLayout != null && lastRequestedUserId == -1) {
            swipeLayout!!.isRefreshing = true
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // swipeLayout was already set in onCreateView, so only the list view and the activity are
        // passed here.
        loadView(this.view?.findViewById(R.id.feedListView), mContext as ParentActivity?)
    }

    /**
     * Cancels any request in flight and clears isLoadingFeed so loadFeed is not blocked. reset()
     * then makes the request a first page that replaces the list.
     */
    fun refreshFeedList() {
        stopAllAsyncTask()
        isLoadingFeed = false
        if (swipeLayout != null)
            swipeLayout!!.isRefreshing = true
        reset()
        newLoggedWorkout = null
        loadFeed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViewsWithScreenWidth(newConfig)
    }

    /**
     * Cache results use the FEED_CACHE id, so onSuccess merges them through updateFeedList but
     * leaves lastRequestedUserId alone, and the network page that follows still counts as a first
     * page.
     */
    private fun loadFeedFromCache() {
        if (feedCacheName != null) {
            val cacheResponse = feedCacheRepo.value.loadFeedFromCache(feedCacheName ?: "");
            cacheResponse.toObservable().subscribe(getObserverFollowable(FEED_CACHE, mContext, true))
        }
    }

    fun setTabIsValid(valid: Boolean) {
        this.tabIsValid = valid
    }

    /**
     * Each loadView overload stores one more host-supplied view (loading indicator, placeholder,
     * swipe layout) and delegates, ending in loadView(list, activity).
     */
    fun loadView(
        feedListView: ListView?,
        swipeLayout: MySwipeRefreshLayout?,
        emptyPlaceHolder: View?,
        loadingIndicator: ProgressBar?,
        activity: ParentActivity?
    ) {
        this.loadingIndicator = loadingIndicator
        loadView(feedListView, swipeLayout, emptyPlaceHolder, activity)
    }

    private fun loadView(
        feedListView: ListView?,
        swipeLayout: MySwipeRefreshLayout?,
        emptyPlaceHolder: View?,
        activity: ParentActivity?
    ) {
        this.feedPlaceholderView = emptyPlaceHolder
        loadView(feedListView, swipeLayout, activity)
    }

    private fun loadView(feedListView: ListView?, swipeLayout: MySwipeRefreshLayout?, activity: ParentActivity?) {
        this.swipeLayout = swipeLayout
        loadView(feedListView, activity)
    }


    /**
     * Attaches to the given list view. When paging is on, it creates the footer once and removes
     * it before adding it again, so repeated calls never stack footers. It then installs the
     * scroll listener and calls refreshFeed.
     */
    fun loadView(feedListView: ListView?, activity: ParentActivity?) {
        this.feedListView = feedListView
        feedListView?.isNestedScrollingEnabled = true

        if (this.canLoadMore) {
            if (this.loadMoreView == null) {
                this.loadMoreView = LoadMoreView(activity)
            }
            if (this.feedListView != null) {
                if (this.loadMoreView != null && this.loadMoreView!!.view != null) {
                    this.feedListView?.removeFooterView(this.loadMoreView!!.view)
                    this.feedListView?.addFooterView(this.loadMoreView!!.view)
                }
                this.loadMoreView?.hideActivityIndicator()
            }
            // Paging mode stops a spinner still showing from onCreateView; the load request turns
            // it back on in preRequest.
            if (this.swipeLayout != null && swipeLayout!!.isRefreshing)
                this.swipeLayout?.isRefreshing = false
        }

        feedListView?.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            }

            // Loads the next page when the last adapter row is the last visible position and its
            // bottom edge is inside the list. Example: adapter count 10 needs lastVisiblePosition
            // 9, and that child's bottom must be no greater than the list height. With no children
            // the bottom counts as 0, which passes.
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                try {
                    val lastItemVisible = feedListView.lastVisiblePosition
                    val itemCount = feedListView.adapter?.count?:0
                    val atEndOfList = lastItemVisible == itemCount - 1
                    val atEndOfListView = feedListView.getChildAt(feedListView.childCount - 1)?.bottom?:0 <= feedListView.height

                    // The end is reached when the last visible position is the last adapter item
                    if (canRequestLoadMore && canLoadMore && feedAdapter != null && feedListView.adapter != null && atEndOfList && atEndOfListView)
                        // No page request while a pull-to-refresh or another feed load is running.
                        if ((swipeLayout == null || swipeLayout?.isRefreshing == false) && !isLoadingFeed) {
                            // Paging stops once MAX_LIMIT_FEED (200) items are held.
                            if (feedResponse != null && feedResponse?.feedItems != null && feedResponse?.feedItems?.size ?: 0 >= MAX_LIMIT_FEED)
                                return
                            loadMoreView?.displayActivityIndicator()
                            loadFeed()
                        }

                } catch (e: Exception) {
                    // Errors from scroll handling are logged and never leave the listener.
                    Timber.d(e.toString())
                    e.printStackTrace()
                }
            }
        })
        refreshFeed()
    }

    /**
     * Reuses held data and the existing adapter when both exist, for example after loadView is
     * called again. Otherwise it shows the indicator and fetches.
     */
    fun refreshFeed() {
        if (feedResponse != null && feedAdapter != null) {
            if (tabIsValid)
                feedListView?.adapter = feedAdapter
        } else {
            loadingIndicator?.visibility = View.VISIBLE
            loadData()
        }
    }

    /**
     * Runs on the io scheduler. The cache is read first only when a list view and footer exist,
     * which means paging mode, and the network request follows.
     */
    override fun loadData() {
        Completable.fromAction {
            if (feedListView != null && loadMoreView != null)
                loadFeedFromCache()
            loadFeed()
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    fun loadFeed() {
        if (!isLoadingFeed) {
            requestFeed()
        }
    }


    /**
     * Cancels requests and drops all data, paging state, the adapter and the footer, so the next
     * refreshFeed has to load again.
     */
    override fun clearData() {
        stopAllAsyncTask()
        isLoadingFeed = false
        progressDialog = null
        lastRequestedUserId = -1
        canRequestLoadMore = true

        val feedResponse = this.feedResponse
        if (feedResponse != null) {
            // Items are cleared in place so any adapter still holding the same list sees it empty.
            feedResponse.feedItems?.clear()
            feedResponse.feedItems = null
            this.feedResponse = null
        }

        if (feedListView != null) {
            feedListView!!.adapter = null
        }

        feedAdapter = null
        //remove adapter from feedListView
        if (feedListView != null && tabIsValid) {
            feedListView!!.adapter = null
        }

        if (canLoadMore && tabIsValid && feedListView != null) {
            feedListView!!.removeFooterView(if (loadMoreView == null) null else loadMoreView!!.view)
        }
    }

    fun addNewLoggedWorkout(loggedWorkout: FeedItem?) {
        this.newLoggedWorkout = loggedWorkout
    }

    /**
     * Clears the new logged workout when its feed id matches the given id
     */
    private fun checkForRemovingNewLoggedWorkout(messageId: Int) {
        if (newLoggedWorkout != null) {
            if (newLoggedWorkout!!.feedId == messageId)
                newLoggedWorkout = null
        }
    }

    /**
     * In list mode after the first page, the max parameter is the last item's feed id. For
     * example, if the last loaded id is 5120, maxFeed is "5120"; the first page sends null. A
     * messageId other than -1 fetches just that item.
     */
    private fun requestFeed() {
        val maxFeed = if (messageId == -1 && lastRequestedUserId != -1) "" + lastRequestedUserId else null
        val feedRequest = if (messageId == -1)
            feedRepo.value.requestFeed(feedURL, pageLimit.toString(), maxFeed, feedCacheName)
        else feedRepo.value.requestFeedItem(messageId)
        feedRequest.subscribe(getObserver(LOAD_FEED_REQUEST, mContext))
    }

    /**
     * On success, removes the row at the clicked position from the adapter's list and redraws. If
     * the deleted id belongs to the pending new workout, that workout is dropped too.
     */
    private fun requestDelete(data: FeedAdapter.FeedEventData) {
        // Admins delete through the admin request
        val requestDelete = if (data.isAdmin) feedRepo.value.requestDeleteWorkoutAdmin(data.messageId)
        else feedRepo.value.requestDeleteWorkout(data.messageId)
        requestDelete
            .doOnSuccess {
                feedAdapter?.feedItems?.removeAt(data.itemPosition)
                feedAdapter?.notifyDataSetChanged()
                checkForRemovingNewLoggedWorkout(data.messageId)
            }
            .subscribe(getObserver(DELETE_REQUEST, mContext))
    }

    private fun requestReport(data: FeedAdapter.FeedEventData) {
        feedRepo.value.requestReportWorkout(data.messageId)
            .subscribe(getObserver(REQUEST_REPRT, mContext))
    }

    /**
     * A non-null relation from the like request is added to the item's likes. doFinally clears
     * likeInProgress on success and on failure.
     */
    private fun likeReport(data: FeedAdapter.FeedEventData) {
        feedRepo.value.likeRequest(data.feedItem.feedId)
            .doOnSuccess { relation-> updateLikeState(data, relation) }
            .doFinally{ data.feedItem.likeInProgress = false }
            .subscribe(getObserver(data.clickType, mContext))
    }

    /**
     * A non-null relation means a like was added, and null means an unlike that removes the user's
     * like entry. The comments view asks its caller fragment to redraw the post; the list view
     * redraws through updateFeedItem.
     */
    private fun updateLikeState(data: FeedAdapter.FeedEventData, result: UserRelation?) {
        data.feedItem.likeInProgress = false
        if (result != null) {
            Analytics.sendEvent("Liked")
            data.feedItem.likes.add(result)
        } else {
            data.feedItem.likes.remove(data.userLikeItem)
        }

        if (feedAdapter?.isCommentsView == true) {
            this.feedAdapter?.callerFragment?.updatePostView()
        } else {
            updateFeedItem(data.feedItem)
        }
    }

    /**
     * Sends an unlike for the first like made by the current user and stops there. With no such
     * like, no request is sent.
     */
    private fun unLikeReport(data: FeedAdapter.FeedEventData) {
        data.feedItem.likes?.forEach { item ->
            if (user?.userID == item.user.userID) {
                feedRepo.value.unLikeRequest(item.relationId)
                    .doOnSuccess { _-> updateLikeState(data, null) }
                    .subscribe(getObserver(data.clickType, mContext))
                return
            }
        }
    }

    /**
     * Hides the placeholder while loading. Delete and report share one progress dialog, created
     * only if none exists.
     */
    override fun preRequest(id: Int) {
        super.preRequest(id)
        if (id == FEED_CACHE)
            feedPlaceholderView?.visibility = View.GONE

        when (id) {
            DELETE_REQUEST, REQUEST_REPRT -> if (progressDialog == null) {
                progressDialog = Utility.newDarkProgressDialog(mContext, "Loading...")
                progressDialog?.show()
            }
            LOAD_FEED_REQUEST -> {
                feedPlaceholderView?.visibility = View.GONE
                isLoadingFeed = true
                // The spinner shows only for first-page loads; paging uses the footer indicator
                // instead.
                if (swipeLayout != null && lastRequestedUserId == -1) {
                    swipeLayout?.isRefreshing = true
                }
            }
        }
    }

    /**
     * Only a network page that merges successfully moves the paging cursor. A successful delete
     * blanks the stored home and profile cache entries.
     */
    override fun <T> onSuccess(data: T, id: Int): Boolean? {
        if (FEED_CACHE == id) {
            updateFeedList(data as FeedResponse)
        } else if (id == LOAD_FEED_REQUEST) {
            if (updateFeedList(data as FeedResponse)) {
                if (feedResponse != null)
                    // Cursor becomes the feed id of the last item in the whole merged list. For
                    // example, ids [90, 88, 83] give 83, and the next request pages from there.
                    lastRequestedUserId = (feedResponse as FeedResponse)!!.feedItems!![(feedResponse as FeedResponse)!!.feedItems!!.size - 1]!!.feedId
            }
        } else if (id == DELETE_REQUEST) {
            val prefs = AloMovesApplication.instance.getSharedPreferences(
                "MyPrefsFile", 0
            )
            val editor = prefs.edit()
            editor.putString("HomeFeedCache", "")
            editor.putString("ProfileFeedCache", "")
            editor.apply()
        }
        return super.onSuccess(data, id)
    }

    /**
     * Turns off loading indicators and dialogs for the finished request id. Clearing isLoadingFeed
     * here allows the next page request.
     */
    override fun onComplete(id: Int) {
        super.onComplete(id)
        if (FEED_CACHE == id) {
            loadingIndicator?.visibility = View.GONE
        } else {
            when (id) {
                DELETE_REQUEST, REQUEST_REPRT -> if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                    progressDialog = null
                }
                LOAD_FEED_REQUEST -> {
                    // A custom page size set by the caller (the profile's first page) applies to one
                    // request only. It falls back to 8 when that request completes.
                    if (pageLimit != PAGE_ORIGINAL_LIMIT) {
                        pageLimit = PAGE_ORIGINAL_LIMIT
                    }
                    if (swipeLayout != null && swipeLayout?.isRefreshing == true)
                        swipeLayout?.isRefreshing = false
                    loadingIndicator?.visibility = View.GONE
                    isLoadingFeed = false
                }
            }
        }
    }

    /**
     * The fragment takes events only while a list view is attached.
     */
    override fun isValidFragmentForEvents(context: Context?): Boolean {
        return feedListView != null
    }

    private fun updateEmptyPlaceholder() {
        // The feed counts as empty when the response or its item list is null or has no items.
        val isEmpty = feedResponse == null || feedResponse!!.feedItems == null || (if (feedResponse!!.feedItems == null) 0 else feedResponse!!.feedItems!!.size) == 0

        if (isEmpty && feedPlaceholderView != null) {
            feedPlaceholderView?.visibility = View.VISIBLE
        } else {
            feedPlaceholderView?.visibility = View.GONE
        }
    }

    /**
     * Returns true only when a non-empty result was merged; any exception returns false. An empty
     * result during paging turns off further paging. A first page replaces the items in place so
     * the adapter keeps the same list, re-adds the footer, and puts newLoggedWorkout on top. Later
     * pages append.
     */
    private fun updateFeedList(result: FeedResponse?): Boolean {
        var success = false
        try {
            if (result == null || result.feedItems == null || result.feedItems?.size == 0) {
                // If we request items added after a certain user id, aka we are loading more
                if (lastRequestedUserId != -1 && canLoadMore) {
                    canRequestLoadMore = false
                    loadMoreView?.hideActivityIndicator()
                }
                updateEmptyPlaceholder()
            } else {
                canRequestLoadMore = true
                if (lastRequestedUserId == -1) {
                    // The first response is kept as is; later first pages copy into it so the
                    // adapter's list reference stays valid.
                    if (feedResponse == null)
                        feedResponse = result
                    else {
                        feedResponse?.feedItems?.clear()
                        feedResponse?.feedItems?.addAll(result.feedItems?.toMutableList()!!)
                        feedResponse?.lastItemId = result.lastItemId
                        feedResponse?.remainingCount = result.remainingCount
                    }
                    if (canLoadMore && loadMoreView?.view != null) {
                        if (tabIsValid)
                            feedListView?.removeFooterView(loadMoreView?.view)
                        if (tabIsValid)
                            feedListView?.addFooterView(loadMoreView!!.view)
                    }
                } else
                    feedResponse?.feedItems?.addAll(result.feedItems?.toMutableList()!!)

                if (newLoggedWorkout != null && lastRequestedUserId == -1) {
                    feedResponse?.feedItems?.add(0, newLoggedWorkout)
                }

                // The adapter is built only once per reset, on the shared item list. After that,
                // new data only triggers notifyDataSetChanged.
                if (feedAdapter == null && feedResponse != null && feedResponse?.feedItems != null) {
                    feedAdapter = FeedAdapter(
                        mContext, android.R.layout.simple_list_item_1, R.id.usernameTextView,
                        feedResponse!!.feedItems, canOpenProfile, this
                    )
                    // throttleFirst passes the first click and drops any others within 200 ms. The
                    // subscription goes into bag, which onContainerDestroyView clears.
                    feedAdapter?.clicks?.let { clicksObservable ->
                        bag.add(clicksObservable.throttleFirst(200, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                {
                                    // Any other click type is ignored.
                                    when (it.clickType) {
                                        ClickTypes.CLICK_DELETE -> requestDelete(it)
                                        ClickTypes.CLICK_REPORT -> requestReport(it)
                                        ClickTypes.CLICK_LIKE_FEED -> likeReport(it)
                                        ClickTypes.CLICK_UNLIKE_FEED -> unLikeReport(it)
                                    }
                                }, { t -> Timber.e(t, "feed adapter") }
                            ))
                    }
                    if (tabIsValid)
                        feedListView?.adapter = feedAdapter
                } else
                    feedAdapter?.notifyDataSetChanged()


                if (canLoadMore) {
                    loadMoreView?.hideActivityIndicator()
                }
                updateEmptyPlaceholder()
                success = true
            }
        } catch (e: Exception) {
        }
        return success
    }

    // Copies the comments of the given item onto the matching feed item, then redraws the list (new likes and comments show)
    fun updateFeedItem(feed: FeedItem) {
        // The position check only limits when the search runs; items are matched by feedId. The
        // list redraws whenever a response exists, even with no match.
        if (feedResponse != null) {
            if (feedResponse?.feedItems != null && feed.position < (feedResponse?.feedItems?.size?:0)) {
                feedResponse?.feedItems?.forEach { feedItem ->
                    if (feedItem.feedId == feed.feedId) {
                        feedItem.comments = feed.comments
                        return@forEach
                    }
                }
            }
            feedAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * A smooth scroll to the top, then after 100 ms an exact jump to row 0 to finish there.
     */
    override fun scrollToTopOfView() {
        if (feedListView != null) {
            feedListView!!.smoothScrollToPositionFromTop(0, 0)
            Handler().postDelayed({
                if (feedListView != null)
                //The list view may have been released in the meantime
                    feedListView!!.setSelection(0)
            }, 100)
        }
    }

    /**
     * Clears bag, which holds the adapter click subscriptions, and reqBag, and drops the adapter
     * so the next load builds a new one.
     */
    fun onContainerDestroyView() {
        isLoadingFeed = false
        feedAdapter = null
        bag.clear()
        reqBag.clear()
    }

    companion object {

        /**
         * Request ids that preRequest, onSuccess and onComplete switch on.
         */
        private const val FEED_CACHE = 1233
        private const val REQUEST_REPRT = 147
        private const val DELETE_REQUEST = 146
        private const val LOAD_FEED_REQUEST = 145
        /**
         * Default page size, restored after every feed load.
         */
        private const val PAGE_ORIGINAL_LIMIT = 8
        private const val FEED_CONSTRUCTOR_FEED = 3
        private const val MAX_LIMIT_FEED = 200//Max number of feed items loaded

        private const val FEED_CONSTRUCTOR_FEED_URL_TWO = 2
        private const val FEED_CONSTRUCTOR_FEED_URL = 1
        private const val FEED_CONSTRUCTOR_MESSAGE_ID = 0

        /**
         * Each factory stores a constructorType that onCreate reads to pick the matching init
         * overload.
         */
        @JvmStatic
        fun newInstance(messageId: Int, actionBarTitle: String?): FeedFragment {
            val fragment = FeedFragment()
            val args = Bundle()
            args.putInt("constructorType", FEED_CONSTRUCTOR_MESSAGE_ID)
            args.putInt("messageId", messageId)
            args.putString("actionBarTitle", actionBarTitle)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(feedURL: String?): FeedFragment {
            val fragment = FeedFragment()
            val args = Bundle()
            args.putInt("constructorType", FEED_CONSTRUCTOR_FEED_URL)
            args.putString("feedURL", feedURL)
            fragment.arguments = args
            return fragment
        }

        private fun getFeedBundle(feedURL: String?, canLoadMore: Boolean, actionBarTitle: String?): Bundle {
            val args = Bundle()
            args.putInt("constructorType", FEED_CONSTRUCTOR_FEED_URL_TWO)
            args.putString("feedURL", feedURL)
            args.putBoolean("canLoadMore", canLoadMore)
            args.putString("actionBarTitle", actionBarTitle)
            return args
        }

        @JvmStatic
        fun newInstance(feedURL: String?, canLoadMore: Boolean?, actionBarTitle: String?): FeedFragment {
            val fragment = FeedFragment()
            fragment.arguments = getFeedBundle(feedURL, canLoadMore?:false, actionBarTitle)
            return fragment
        }

        @JvmStatic
        fun newInstance(showToolbar: Boolean): FeedFragment {
            val fragment = FeedFragment()
            val args = Bundle()
            args.putInt("constructorType", FEED_CONSTRUCTOR_FEED)
            args.putBoolean("showToolbar", showToolbar)
            fragment.arguments = args
            return fragment
        }
    }
}
