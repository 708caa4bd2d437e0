/*
 * Shows one user's profile: a header with name, counts, cover and avatar, a follow-state button
 * and, when someone has asked to follow, an accept/reject strip, all above a timeline list fed by
 * a child FeedFragment. onCreate reads the arguments from newInstance, onCreateView inflates the
 * list and its header views, and onResumeOnceCallInViewLife fetches the profile through
 * ProfileRepo on an IO thread. Each repo call subscribes an observer tagged with a companion id,
 * and preRequest, onSuccess and onComplete switch on that id to toggle buttons, bind the header
 * and start the timeline. The loaded Profile and the FeedFragment outlive the view, so a recreated
 * view rebinds them without a new request.
 */
package com.dorderix.cody.view.fragments.me

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentProfileBinding
import com.dorderix.cody.databinding.HeaderProfileBinding
import com.dorderix.cody.databinding.HeaderProfilePendingRequestBinding
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.apiRepo.ProfileRepo
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.feed.UserRelation
import com.dorderix.cody.model.dataStructure.profileDS.PendingFollowRequest
import com.dorderix.cody.model.dataStructure.profileDS.Profile
import com.dorderix.cody.model.database.DatabaseRepo
import com.dorderix.cody.model.util.Analytics
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.fragments.home.myPractice.MyPracticeFragment
import com.dorderix.cody.view.fragments.logWorkout.LogWorkoutFragment
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.fragments.usersAndFeed.FeedFragment
import com.dorderix.cody.view.fragments.usersAndFeed.UsersFragment

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import kotlin.jvm.JvmStatic

import org.koin.java.KoinJavaComponent

class ProfileFragment : RequestsParentFragment {

    /**
     * Set in onAttach. Every mParentActivity!! below, including the colour lookups in
     * updateTabButtons, needs the fragment to be attached.
     */
    private var mParentActivity: ParentActivity? = null
    /**
     * Null until a LOAD_PROFILE_DATA success. It is kept across view recreation, which is why
     * onCreateView can rebind it directly. Follow and private-follow successes patch fields on it
     * in place.
     */
    private var userProfile: Profile? = null
    /**
     * The user whose profile is shown. isMyProfile compares it with the inherited user, and its
     * userID drives the profile, timeline and private-follow requests.
     */
    private var mUser: User? = null
    /**
     * Created lazily by showPublicUser and then reused. It survives view recreation, and
     * onCreateView re-attaches it to the new list.
     */
    private var feedFragment: FeedFragment? = null
    /**
     * When false, onResumeOnceCallInViewLife skips the first fetch, and the profile loads only on
     * a pull to refresh.
     */
    private var autoLoading = false
    private var showActionBar = false
    /**
     * The selected header tab: TIME_LINE, CALENDAR, or -1 for none. onCreate sets -1 whenever
     * arguments exist, so a fragment from newInstance starts with no tab highlighted until
     * loadTimeline sets TIME_LINE.
     */
    private var tabIndex = 0

    /**
     * Each listener is created once on first use and then reused, so rebinding the button does not
     * build a new listener every time.
     */
    private var unFollowListener: View.OnClickListener? = null
    private var followListener: View.OnClickListener? = null

    /**
     * Koin resolves the repository on the first access to value.
     */
    private val profileRepo: Lazy<ProfileRepo> = KoinJavaComponent.inject(ProfileRepo::class.java)

    private var _binding: FragmentProfileBinding? = null

    /**
     * Throws if read before onCreateView inflates the layout. The same holds for the two header
     * getters below.
     */
    private val binding get() = _binding!!

    private var _headerViewBinding: HeaderProfileBinding? = null

    private val headerViewBinding get() = _headerViewBinding!!

    private var _pendingRequestBinding: HeaderProfilePendingRequestBinding? = null

    private val pendingRequestBinding get() = _pendingRequestBinding!!

    private var backImageButton: ImageButton? = null

    /**
     * The no-argument constructor starts from the inherited user, so an instance without arguments
     * shows that user's profile with tabIndex left at TIME_LINE. onCreate overwrites these values
     * when arguments are set.
     */
    constructor() : super() {
        init(user)
    }

    /**
     * Sets the shown user and resets both flags to true. onCreate calls it before reading the
     * argument flags, so an absent key falls back to true.
     */
    private fun init(user: User?) {
        mUser = user
        autoLoading = true
        showActionBar = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = arguments
        if (extras != null) {
            // A missing "user" key yields null here, and isMyProfile is then false.
            mUser = extras.get("user") as User?
            init(mUser)
            if (extras.containsKey("autoLoading")) {
                autoLoading = extras.getBoolean("autoLoading")
            }
            if (extras.containsKey("showActionBar")) {
                showActionBar = extras.getBoolean("showActionBar")
            }
            tabIndex = -1
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProfileBinding.inflate(inflater)
        if (showActionBar) {
            // isMyProfile needs mUser, which onCreate has already set from the arguments.
            if (isMyProfile) {
                loadActionBar(binding.root, getString(R.string.me_top_nav_title))
            } else {
                loadActionBar(binding.root, getString(R.string.profile_top_nav_title))
            }
        } else {
            binding.customActionBar.customActionBarId.visibility = View.GONE
        }

        _headerViewBinding = HeaderProfileBinding.inflate(inflater)
        _pendingRequestBinding = HeaderProfilePendingRequestBinding.inflate(inflater)

        // whiteBackground is an inherited field, handed the view from this layout.
        whiteBackground = binding.whiteBackground
        backImageButton = binding.toolbarLayout.findViewById(R.id.backImageButton)
        updateHeaderViewSize(resources.configuration)

        // isSelectable false keeps taps on the header from counting as list item clicks.
        // showFollowRequests later removes and re-adds this header so that the pending-request
        // strip sits above it.
        binding.profileListView.addHeaderView(headerViewBinding.root, null, false)

        loadView()

        // The spinner shows at once. onComplete turns it off when a request finishes while the
        // fragment is visible.
        binding.swipeLayout.isRefreshing = true
        binding.swipeLayout.setColorScheme(
            R.color.black,
            R.color.swipe_second_color,
            R.color.black,
            R.color.swipe_second_color
        )
        // A pull cancels running work through stopAllAsyncTask before asking for the profile
        // again. The new LOAD_PROFILE_DATA result then rebinds the header and the timeline.
        binding.swipeLayout.setOnRefreshListener {
            binding.swipeLayout.isRefreshing = true
            stopAllAsyncTask()
            loadDataFromServer()
        }

        updateTabButtons()

        // The kept feed is re-attached to the new list view only when tabIndex is still TIME_LINE.
        // That happens on a view recreated after loadTimeline ran, or on a fragment created
        // without arguments.
        if (tabIndex == TIME_LINE) {
            feedFragment?.loadView(binding.profileListView, mParentActivity)
        }

        // A profile kept from before the view was destroyed is bound straight away.
        // onResumeOnceCallInViewLife skips the fetch when userProfile is already set.
        if (userProfile != null) {
            bindHeaderData()
            loadBottomData()
        }

        if (isMyProfile) {
            screenName = className
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // retryCalls is an inherited stream of request ids. Observing it on the main thread lets a
        // retry of LOAD_PROFILE_DATA rerun loadProfile, and the subscription is held in bag.
        bag.add(retryCalls
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it == LOAD_PROFILE_DATA) {
                    loadProfile()
                }
            })
    }

    override fun onResumeOnceCallInViewLife() {
        super.onResumeOnceCallInViewLife()
        // The fetch runs on the IO scheduler only when auto loading is on and no profile is
        // cached. Its results arrive through preRequest, onSuccess and onComplete.
        if (autoLoading && userProfile == null) {
            Completable.fromAction { loadData() }
                .subscribeOn(Schedulers.io())
                .subscribe()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a ParentActivity (ContentActivity, or MainActivity for a notification), or this cast throws.
        mParentActivity = context as ParentActivity?
    }

    /**
     * A null configuration skips the inherited width update and reuses the last screenWidth. The
     * header container is then stretched to that width, both at view creation and after each
     * configuration change.
     */
    private fun updateHeaderViewSize(conf: Configuration?) {
        conf?.let { super.updateViewsWithScreenWidth(conf) }

        val profileHeaderContainer = headerViewBinding.profileHeaderContainer
        val publicParamsLay = profileHeaderContainer.layoutParams as RelativeLayout.LayoutParams
        publicParamsLay.width = screenWidth.toInt()
        profileHeaderContainer.layoutParams = publicParamsLay
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateHeaderViewSize(newConfig)
    }

    private fun loadView() {
        // The cover height follows the screen width at a 2.77 to 1 ratio. For example, a
        // screenWidth of 1080 gives 1080 / 2.77 ≈ 389.9, which truncates to 389 pixels.
        val height = screenWidth / ASPECT_RATIO
        headerViewBinding.coverImageLayout.layoutParams.height = height.toInt()
        headerViewBinding.coverImageLayout.requestLayout()
        // Both underlines start hidden. The updateTabButtons call at the end of this method shows
        // the one that matches tabIndex.
        headerViewBinding.logsTabUnderline.visibility = View.GONE
        headerViewBinding.calendarTabUnderline.visibility = View.GONE
        backImageButton?.setOnClickListener {
            mParentActivity!!.onBackPressed()
        }
        headerViewBinding.logWorkoutLayout.setOnClickListener {
            (mParentActivity as FragmentHelper).openViewWithAnimation(LogWorkoutFragment(), true)
        }

        headerViewBinding.timeLineTextView.setOnClickListener {
            loadTimeline()
        }
        headerViewBinding.calendarTextView.setOnClickListener {
            openCalendarView()
        }
        // The followers and following views open UsersFragment for mUser, passing 1 and 0
        // respectively as the second argument. Each open is posted Constants.RIPPLE_DELAYED later,
        // and nothing happens while mUser is null.
        headerViewBinding.followersView.setOnClickListener {
            if (mUser != null) {
                Handler().postDelayed({
                    (mParentActivity as FragmentHelper).openViewWithAnimation(
                        UsersFragment.newInstance(
                            mUser!!.userID, 1, null
                        ), true
                    )
                }, Constants.RIPPLE_DELAYED)
            }
        }
        headerViewBinding.followingView.setOnClickListener {
            if (mUser != null) {
                Handler().postDelayed({
                    (mParentActivity as FragmentHelper).openViewWithAnimation(
                        UsersFragment.newInstance(
                            mUser!!.userID, 0, null
                        ), true
                    )
                }, Constants.RIPPLE_DELAYED)
            }
        }

        // Only the own profile makes the log workout entry visible; this method never hides it.
        if (isMyProfile) {
            headerViewBinding.logWorkoutLayout.visibility = View.VISIBLE
        }
        updateTabButtons()
    }

    override fun onDestroyView() {
        // Pending requests are stopped before super runs. The feed is told its container view is
        // gone, while the FeedFragment object itself is kept for a later view.
        stopAllAsyncTask()
        feedFragment?.onContainerDestroyView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The feed's context is dropped only when this fragment is destroyed, because the feed
        // object outlives individual views.
        feedFragment?.mContext = null
    }

    /**
     * The inherited loadData hook and the refresh path both issue the same single profile request.
     */
    override fun loadData() {
        loadProfile()
    }

    fun loadDataFromServer() {
        loadProfile()
    }

    /**
     * Only -1 (set after arguments are read) and TIME_LINE lead to the timeline; CALENDAR loads
     * nothing here.
     */
    private fun loadBottomData() {
        when (tabIndex) {
            -1, TIME_LINE -> loadTimeline()
        }
    }

    /**
     * Resets the list before choosing public or private content. The adapter is dropped and the
     * empty placeholder and loading indicator are hidden, so nothing from an earlier load shows
     * while the feed or the lock message is set up.
     */
    private fun loadTimeline() {
        tabIndex = TIME_LINE
        updateTabButtons()
        binding.profileListView.adapter = null
        showOrHideEmptyFeedPlaceHolder(false)
        headerViewBinding.loadingIndicator.visibility = View.GONE
        screenName = if (isMyProfile)
            getString(R.string.me_timeline_view)
        else getString(R.string.other_timeline_view)
        if (canViewProfileData()) {
            showPublicUser()
        } else {
            showPrivateUser()
        }
    }

    private fun showPublicUser() {
        // The feed is built once, with the timeline endpoint for mUser. Locale.US keeps the id in
        // ASCII digits, so user 42 gives api/v1/users/42/timeline.json.
        if (feedFragment == null) {
            feedFragment = FeedFragment.newInstance("")
            feedFragment?.let { fragment ->
                fragment.mContext = context
                if (mUser != null) {
                    val timeLine = String.format(Locale.US, "api/v1/users/%d/timeline.json", mUser!!.userID)
                    fragment.init(timeLine, true, false)
                }
            }
        }
        // Only the own timeline is given the ProfileFeedCache name.
        if (isMyProfile) {
            feedFragment!!.feedCacheName = "ProfileFeedCache"
        }
        feedFragment!!.setTabIsValid(true)
        // Every time the timeline is shown, it restarts from the first page of PAGE_INITIAL_LIMIT
        // (3) items, which loadView requests.
        feedFragment!!.reset()
        feedFragment!!.pageLimit = PAGE_INITIAL_LIMIT
        feedFragment!!.loadView(
            binding.profileListView,
            binding.swipeLayout,
            headerViewBinding.emptyProfilePlaceHolder,
            headerViewBinding.loadingIndicator,
            mParentActivity
        )
    }

    /**
     * tabIndex is not changed here, so updateTabButtons keeps the current highlight. The calendar
     * opens as a separate fragment, added under the tag CalendarAndStatsPagerFragment, rather than
     * inside the list.
     */
    private fun openCalendarView() {
        updateTabButtons()
        screenName = if (isMyProfile)
            getString(R.string.me_calendar_view)
        else getString(R.string.other_calendar_view)
        (mParentActivity as FragmentHelper).addFragment(
            CalendarAndStatsPagerFragment.getInstance(mUser),
            true,
            "CalendarAndStatsPagerFragment"
        )
    }

    /**
     * && binds tighter than ||, so this reads as isMyProfile || (profile loaded &&
     * isProfileAccess). Another user's profile that is not loaded yet counts as private, so
     * tapping the timeline tab before LOAD_PROFILE_DATA returns shows the lock message.
     */
    private fun canViewProfileData(): Boolean {
        return isMyProfile || userProfile != null && userProfile!!.isProfileAccess == true
    }

    /**
     * Replaces the feed with a lock icon and the private-user text, and disables the calendar tab.
     */
    private fun showPrivateUser() {
        headerViewBinding.placeHolderImageView.visibility = View.VISIBLE
        headerViewBinding.placeHolderImageView.setImageResource(R.drawable.ic_lock_big_grey)
        headerViewBinding.feedPlaceholderTextView.text = getString(R.string.this_user_is_private)
        headerViewBinding.emptyProfilePlaceHolder.visibility = View.VISIBLE
        binding.profileListView.adapter = null
        headerViewBinding.calendarTextView.isEnabled = false
        // Without a loaded profile they are disabled too. Followers and following stay tappable
        // when the viewer already follows this private user.
        if (userProfile?.isFollowed != true) {
            headerViewBinding.followersView.isEnabled = false
            headerViewBinding.followingView.isEnabled = false
        }
    }

    /**
     * Requires a loaded profile, because the counts below use userProfile!!. The full name is
     * written only when both parts are present; otherwise the previous text stays.
     */
    private fun bindHeaderData() {
        if (userProfile != null && userProfile!!.firstName != null && userProfile!!.lastName != null) {
            headerViewBinding.profileUsernameTextView.text =
                userProfile!!.firstName + " " + userProfile!!.lastName
        }
        headerViewBinding.followersCountTextView.text = userProfile!!.followerCount.toString()
        headerViewBinding.followingCountTextView.text = userProfile!!.followingCount.toString()
        // A null workout count leaves the label null, which clears workoutsTextView. Otherwise the
        // count both selects the plural form and fills its format argument.
        val workoutCount = userProfile!!.workoutCount
        var logs: String? = null
        if (workoutCount != null) {
            logs = resources.getQuantityString(R.plurals.profileNumberOfLogs, workoutCount, workoutCount)
        }
        headerViewBinding.workoutsTextView.text = logs
        headerViewBinding.workoutCountTextView.text = userProfile!!.workoutCount.toString()
        // All three branches set cover_placeholder as both the placeholder and the error drawable.
        // A missing or blank cover URL therefore ends on that drawable, while a real URL replaces
        // it once loaded.
        if (userProfile!!.coverPhoto != null && userProfile!!.coverPhoto?.url != null) {
            val url = userProfile!!.coverPhoto?.url
            if (url != null && url.isNotEmpty()) {
                Glide.with(mParentActivity!!)
                    .load(userProfile!!.coverPhoto?.url)
                    .dontAnimate()
                    .placeholder(R.drawable.cover_placeholder)
                    .error(R.drawable.cover_placeholder)
                    .into(headerViewBinding.coverImageView)
            } else {
                Glide.with(mParentActivity!!)
                    .load("")
                    .dontAnimate()
                    .placeholder(R.drawable.cover_placeholder)
                    .error(R.drawable.cover_placeholder)
                    .into(headerViewBinding.coverImageView)
            }
        } else {
            Glide.with(mParentActivity!!)
                .load("")
                .dontAnimate()
                .placeholder(R.drawable.cover_placeholder)
                .error(R.drawable.cover_placeholder)
                .into(headerViewBinding.coverImageView)
        }
        showProfileData()
    }

    /**
     * An empty photoURL loads nothing, which leaves the current avatar in place.
     */
    private fun showProfileData() {
        if (userProfile != null) {
            if (userProfile!!.photoURL != null) {
                if (userProfile!!.photoURL!!.isNotEmpty()) {
                    Glide.with(mParentActivity!!)
                        .load(userProfile!!.photoURL)
                        .placeholder(R.drawable.profile_img_placeholder)
                        .error(R.drawable.profile_img_placeholder)
                        .into(headerViewBinding.userProfileImageView)
                }
            } else {
                Glide.with(mParentActivity!!)
                    .load("userProfile.photoURL")
                    .placeholder(R.drawable.profile_img_placeholder)
                    .error(R.drawable.profile_img_placeholder)
                    .into(headerViewBinding.userProfileImageView)
            }
        }
        // Location is hidden when null. Bio is written only when present, so a null bio keeps the
        // previous text.
        if (userProfile != null && userProfile!!.location != null) {
            headerViewBinding.profileLocationTextView.visibility = View.VISIBLE
            headerViewBinding.profileLocationTextView.text = userProfile!!.location
        } else {
            headerViewBinding.profileLocationTextView.visibility = View.GONE
        }
        if (userProfile != null && userProfile!!.bio != null) {
            headerViewBinding.bioTextView.text = userProfile?.bio
        }
        showWebsiteData()
        // The button takes one of five roles. The own profile gets edit. A viewable profile gets
        // Unfollow or Follow. A non-viewable profile gets Requested or a private Follow, depending
        // on whether a request sent through requestPrivateFollow (pendingReverseFollowRequest) is
        // still pending.
        if (isMyProfile) {
            headerViewBinding.profileSettingButton.text = resources.getString(R.string.edit_profile)
            headerViewBinding.profileSettingButton.setOnClickListener {
                Handler().postDelayed({
                    (mParentActivity as FragmentHelper).openViewWithAnimation(
                        EditProfileFragment.newInstance(this),
                        true
                    )
                }, Constants.RIPPLE_DELAYED)
            }
        } else {
            if (canViewProfileData()) {
                if (userProfile!!.isFollowed) {
                    addUnFollowButton()
                } else {
                    addFollowButton()
                }
            } else {
                if (userProfile!!.pendingReverseFollowRequest != null) {
                    addRequestedButton()
                } else {
                    addPrivateFollowButton()
                }
            }
        }
        // Runs after the button is set, so the pending-request strip is checked on every header
        // bind.
        showFollowRequests()
    }

    private fun showWebsiteData() {
        // A null profile or a null or empty website hides the link.
        if (userProfile?.website.isNullOrEmpty()) {
            headerViewBinding.websiteTextView.visibility = View.GONE
        } else {
            headerViewBinding.websiteTextView.visibility = View.VISIBLE
            headerViewBinding.websiteTextView.text = userProfile!!.website
            headerViewBinding.websiteTextView.setOnClickListener {
                var url = userProfile!!.website
                if (url != null && !url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://$url"
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
                startActivity(Intent.createChooser(intent, "Choose A browser: "))
            }
        }
    }

    /**
     * Does nothing when no follow request is waiting. Removing both headers before adding them
     * keeps a repeated bind from adding duplicates. The strip leaves the list only on an
     * UPDATE_FOLLOW_PRIVATE success.
     */
    private fun showFollowRequests() {
        if (userProfile!!.pendingFollowRequest != null) {
            // remove view to force onscreen as topview if was already inside the list
            binding.profileListView.removeHeaderView(headerViewBinding.root)
            binding.profileListView.removeHeaderView(pendingRequestBinding.root)

            // now we add items as header to the listview
            binding.profileListView.addHeaderView(pendingRequestBinding.root, null, false)
            binding.profileListView.addHeaderView(headerViewBinding.root, null, false)

            // Accept and reject send the status strings accepted and rejected. updatePrivateFollow
            // looks for accepted to also record the follow locally.
            pendingRequestBinding.acceptFollow.setOnClickListener { updatePrivateFollow("accepted") }
            pendingRequestBinding.rejectFollow.setOnClickListener { updatePrivateFollow("rejected") }
        }
    }

    /**
     * Follow and Unfollow reuse cached listeners, while the private and requested variants below
     * build a new lambda on every call.
     */
    private fun addFollowButton() {
        headerViewBinding.profileSettingButton.text = resources.getString(R.string.follow)
        if (followListener == null) {
            followListener = View.OnClickListener {
                followButtonClicked()
            }
        }
        headerViewBinding.profileSettingButton.setOnClickListener(followListener)
    }

    private fun addUnFollowButton() {
        headerViewBinding.profileSettingButton.text = resources.getString(R.string.unfollow)
        if (unFollowListener == null) {
            unFollowListener = View.OnClickListener {
                unfollowButtonClicked()
            }
        }
        headerViewBinding.profileSettingButton.setOnClickListener(unFollowListener)
    }

    private fun addPrivateFollowButton() {
        headerViewBinding.profileSettingButton.text = resources.getString(R.string.follow)
        headerViewBinding.profileSettingButton.setOnClickListener {
            privateFollowButtonClicked()
        }
    }

    private fun addRequestedButton() {
        headerViewBinding.profileSettingButton.text = resources.getString(R.string.requested)
        headerViewBinding.profileSettingButton.setOnClickListener {
            requestedButtonClicked()
        }
    }

    /**
     * These click handlers only forward to the request methods. Each request method sends nothing
     * when a field it needs (username, relation, user or pending request) is null.
     */
    private fun unfollowButtonClicked() {
        requestUnFollow()
    }

    private fun followButtonClicked() {
        requestFollow()
    }

    private fun privateFollowButtonClicked() {
        requestPrivateFollow()
    }

    private fun requestedButtonClicked() {
        deletePrivateFollow()
    }

    /**
     * The colour lookups need mParentActivity, so this must run while attached. TIME_LINE darkens
     * the timeline label and shows its underline, and CALENDAR does the same for the calendar. Any
     * other value, such as -1, greys both labels and hides both underlines.
     */
    private fun updateTabButtons() {
        when (tabIndex) {
            TIME_LINE -> {
                headerViewBinding.timeLineTextView.setTextColor(
                    ContextCompat.getColor(
                        mParentActivity!!,
                        R.color.black
                    )
                )
                headerViewBinding.calendarTextView.setTextColor(
                    ContextCompat.getColor(
                        mParentActivity!!,
                        R.color.unsave_text_color
                    )
                )
                headerViewBinding.logsTabUnderline.visibility = View.VISIBLE
                headerViewBinding.calendarTabUnderline.visibility = View.GONE
            }
            CALENDAR -> {
                headerViewBinding.timeLineTextView.setTextColor(
                    ContextCompat.getColor(
                        mParentActivity!!,
                        R.color.unsave_text_color
                    )
                )
                headerViewBinding.calendarTextView.setTextColor(
                    ContextCompat.getColor(
                        mParentActivity!!,
                        R.color.black
                    )
                )
                headerViewBinding.logsTabUnderline.visibility = View.GONE
                headerViewBinding.calendarTabUnderline.visibility = View.VISIBLE
            }

            else -> {
                headerViewBinding.timeLineTextView.setTextColor(
                    ContextCompat.getColor(
                        mParentActivity!!,
                        R.color.unsave_text_color
                    )
                )
                headerViewBinding.calendarTextView.setTextColor(
                    ContextCompat.getColor(
                        mParentActivity!!,
                        R.color.unsave_text_color
                    )
                )
                headerViewBinding.logsTabUnderline.visibility = View.GONE
                headerViewBinding.calendarTabUnderline.visibility = View.GONE
            }
        }
    }

    /**
     * Delegates to the feed; when no feed exists yet there is nothing to clear.
     */
    override fun clearData() {
        if (feedFragment != null) {
            feedFragment!!.clearData()
        }
    }

    override fun scrollToTopOfView() {
        // here we suppose that top of the list is displaying header view
        binding.profileListView.smoothScrollToPositionFromTop(0, 0)
    }

    /**
     * The lock image is always hidden here, which undoes showPrivateUser. The own profile gets an
     * underlined link to MyPracticeFragment with its toolbar shown, and other profiles get the
     * no-logs text. show only toggles the container.
     */
    private fun showOrHideEmptyFeedPlaceHolder(show: Boolean) {
        headerViewBinding.placeHolderImageView.visibility = View.GONE
        if (isMyProfile) {
            headerViewBinding.feedPlaceholderTextView.text =
                resources.getString(R.string.you_have_no_workouts).uppercase(Locale.getDefault())
            val ss = SpannableString(resources.getString(R.string.start_from_my_practice))
            // The underline spans the whole string, from 0 to its length, with no flags.
            ss.setSpan(UnderlineSpan(), 0, ss.length, 0)
            headerViewBinding.placeholderButtonTextView.text = ss
            headerViewBinding.placeholderButtonTextView.setOnClickListener {
                val myPracticeFragment = MyPracticeFragment()
                val args = Bundle()
                args.putBoolean("showToolbar", true)
                myPracticeFragment.arguments = args
                (mParentActivity as FragmentHelper).openFragment(myPracticeFragment, true)
            }
        } else {
            headerViewBinding.feedPlaceholderTextView.text =
                getString(R.string.no_logs_yet).uppercase(Locale.getDefault())
            headerViewBinding.feedPlaceholderTextView.setOnClickListener(null)
        }
        if (show) {
            headerViewBinding.emptyProfilePlaceHolder.visibility = View.VISIBLE
        } else {
            headerViewBinding.emptyProfilePlaceHolder.visibility = View.GONE
        }
    }

    /**
     * False when either user is null, so a missing inherited user or a missing shown user is
     * treated as someone else's profile.
     */
    private val isMyProfile: Boolean
        get() = user != null && mUser != null && user!!.userID == mUser!!.userID

    /**
     * Requires mUser. Its id is sent as a string together with isMyProfile, and the result comes
     * back under LOAD_PROFILE_DATA.
     */
    private fun loadProfile() {
        profileRepo.value
            .requestProfileDataFromBoth(mUser!!.userID.toString() + "", isMyProfile)
            .subscribe(getObserverFollowable(LOAD_PROFILE_DATA, context))
    }

    /**
     * A follow is sent by username and does nothing if the profile or its username is missing.
     */
    private fun requestFollow() {
        if (this.userProfile != null) {
            val username = this.userProfile!!.username
            if (username != null) {
                profileRepo
                    .value
                    .requestFollow(username)
                    .subscribe(getObserver(REQUEST_FOLLOW, context))
            }
        }
    }

    /**
     * An unfollow needs the relation id. That id comes from the loaded profile, or from the
     * UserRelation stored after a follow succeeds.
     */
    private fun requestUnFollow() {
        if (this.userProfile != null) {
            val relation = this.userProfile!!.userRelation
            if (relation != null) {
                profileRepo
                    .value
                    .requestUnfollow(relation.relationId)
                    .subscribe(getObserver(REQUEST_UNFOLLOW, context))
            }
        }
    }

    /**
     * Dispatches on the request id, then returns whatever the inherited onSuccess returns.
     */
    override fun <T> onSuccess(data: T, id: Int): Boolean? {
        when (id) {
            // A fresh profile rebinds the whole header, which also resets the button role and the
            // follow-request strip, and then loads the timeline.
            LOAD_PROFILE_DATA -> {
                userProfile = data as Profile
                bindHeaderData()
                if (userProfile != null) {
                    loadBottomData()
                }
            }
            REQUEST_UNFOLLOW -> {
                if (userProfile != null) {
                    // For example, a followerCount of 10 shows 9 until the reload replaces it.
                    val count = userProfile!!.followerCount
                    val followerCount: String = (count?.minus(1)).toString()
                    headerViewBinding.followersCountTextView.text = followerCount
                } // update the count right away, then reload the profile
                loadDataFromServer()
            }
            REQUEST_FOLLOW -> {
                // The follow is recorded in the local database. Its success and error handlers are
                // empty, so a failure there does not change the screen.
                bag.add(
                    DatabaseRepo.getInstance().addFollow(mUser, userProfile)
                        .subscribe({

                        }, {

                        })
                )
                // Unlike unfollow, a follow does not reload. The count goes up locally (10 shows
                // 11), the button flips to Unfollow, and the returned relation is stored so that a
                // later unfollow has its relationId.
                val userRelation = data as UserRelation
                Analytics.sendEvent("Followed")
                if (userProfile != null) {
                    val count: String =
                        (userProfile!!.followerCount?.plus(1)).toString()
                    headerViewBinding.followersCountTextView.text = count
                }
                addUnFollowButton()
                userProfile!!.userRelation = userRelation
            }
            REQUEST_FOLLOW_PRIVATE -> {
                // Storing the returned request is what lets the Requested button later cancel it
                // by requestId.
                userProfile!!.pendingReverseFollowRequest = data as PendingFollowRequest
                addRequestedButton()
            }
            // Once the request is handled, whether accepted or rejected, the strip is removed from
            // the list.
            UPDATE_FOLLOW_PRIVATE -> binding.profileListView.removeHeaderView(pendingRequestBinding.root)
            DELETE_FOLLOW_PRIVATE -> addPrivateFollowButton()
        }
        return super.onSuccess(data, id)
    }

    /**
     * Before a request, a profile load shows the refresh spinner and an accept or reject disables
     * both strip buttons. Every other id disables the profile button so it cannot be pressed again
     * mid-request.
     */
    override fun preRequest(id: Int) {
        super.preRequest(id)
        when (id) {
            LOAD_PROFILE_DATA -> binding.swipeLayout.isRefreshing = true
            UPDATE_FOLLOW_PRIVATE -> {
                pendingRequestBinding.acceptFollow.isEnabled = false
                pendingRequestBinding.rejectFollow.isEnabled = false
            }
            else -> headerViewBinding.profileSettingButton.isEnabled = false
        }
    }

    override fun onComplete(id: Int) {
        super.onComplete(id)
        // Returns early when the fragment is not visible, leaving the spinner and the buttons as
        // preRequest set them.
        if (!isVisible) {
            return
        }
        binding.swipeLayout.isRefreshing = false
        // A profile load never disabled the profile button, so only the other ids re-enable it.
        // The strip buttons are re-enabled for every id.
        if (id != LOAD_PROFILE_DATA) {
            headerViewBinding.profileSettingButton.isEnabled = true
        }
        pendingRequestBinding.acceptFollow.isEnabled = true
        pendingRequestBinding.rejectFollow.isEnabled = true
    }

    /**
     * A private follow request is sent by the shown user's id, not by username.
     */
    private fun requestPrivateFollow() {
        if (mUser != null) {
            profileRepo
                .value
                .requestPrivateFollow(mUser!!.userID.toString())
                .subscribe(getObserver(REQUEST_FOLLOW_PRIVATE, context))
        }
    }

    /**
     * doOnSuccess runs before the observer's onSuccess, so on an accepted status the local follow
     * write starts before the strip is removed. status is matched with contains.
     */
    private fun updatePrivateFollow(status: String) {
        val profile = userProfile
        if (profile != null && profile.pendingFollowRequest != null) {
            profileRepo
                .value
                .updatePrivateFollow(profile.pendingFollowRequest!!.requestId, status)
                .doOnSuccess {
                    if (status.contains("accepted")) {
                        bag.add(DatabaseRepo.getInstance().addFollow(mUser, profile).subscribe({ }, { }))
                    }
                }
                .subscribe(getObserver(UPDATE_FOLLOW_PRIVATE, context))
        }
    }

    /**
     * Cancels the pending request sent from this screen; on success the private Follow button
     * comes back.
     */
    private fun deletePrivateFollow() {
        if (userProfile != null && userProfile!!.pendingReverseFollowRequest != null) {
            profileRepo.value
                .requestPrivateUnFollow(userProfile!!.pendingReverseFollowRequest!!.requestId)
                .subscribe(getObserver(DELETE_FOLLOW_PRIVATE, context))
        }
    }

    companion object {
        /**
         * Request ids shared by the observers from getObserver and getObserverFollowable and by
         * the preRequest, onSuccess and onComplete switches.
         */
        private const val LOAD_PROFILE_DATA = 111
        private const val REQUEST_UNFOLLOW = 112
        private const val REQUEST_FOLLOW = 113
        private const val REQUEST_FOLLOW_PRIVATE = 114
        private const val UPDATE_FOLLOW_PRIVATE = 115
        private const val DELETE_FOLLOW_PRIVATE = 116
        private const val PAGE_INITIAL_LIMIT = 3
        private const val ASPECT_RATIO = 2.77f
        /**
         * Values for tabIndex; -1, set after arguments are read, means no tab is selected.
         */
        private const val TIME_LINE = 0
        private const val CALENDAR = 1
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            user: User?,
            autoLoading: Boolean = true,
            showActionBar: Boolean = true
        ): ProfileFragment {
            val fragment = ProfileFragment()
            val bundle = Bundle()
            bundle.putSerializable("user", user)
            bundle.putBoolean("autoLoading", autoLoading)
            bundle.putBoolean("showActionBar", showActionBar)
            fragment.arguments = bundle
            return fragment
        }
    }
}
