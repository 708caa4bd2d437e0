/*
 * Hosts the app's main screen: a single container, mainActivityFrame, into which every navigation
 * helper here replaces or adds fragments, with MainFragment placed first and kept off the back
 * stack. onCreate does the startup work in order: fixed orientation on phones, the static
 * instance, shared fonts, the notification channel, the main fragment, then background jobs that
 * cache mentions, load plans, start the re-encryption service and run a debounced notification
 * check. onResume handles one launch-intent extra, either opening a screen or setting a global
 * flag, and removes it so a later resume does not repeat it. Billing goes through mBillingManager,
 * which purchaseItem and getItemPrice each replace, and purchase outcomes are passed to the static
 * mCurrentFreeTrialFragment.
 */
package com.dorderix.cody.view.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.R
import com.dorderix.cody.di.SchedulerProvider
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.apiRepo.NotificationRepo
import com.dorderix.cody.model.apiRepo.PlanRepo
import com.dorderix.cody.model.apiRepo.ProfileRepo
import com.dorderix.cody.model.dataStructure.ActivityItem
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.subscription.Subscription
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.database.DatabaseRepo
import com.dorderix.cody.model.database.DownloadsContract
import com.dorderix.cody.model.util.Analytics
import com.dorderix.cody.model.util.Billing.BillingManager
import com.dorderix.cody.model.util.Billing.BillingManager.BillingUpdatesListener
import com.dorderix.cody.model.util.Router
import com.dorderix.cody.notifications.DownloadNotifications
import com.dorderix.cody.services.EncryptionIntentService
import com.dorderix.cody.view.activities.browser.BrowserActivity
import com.dorderix.cody.view.adapters.training.newUi.OpenWebView
import com.dorderix.cody.view.fragments.home.mainFragment.MainFragment
import com.dorderix.cody.view.fragments.logWorkout.LogFormFragment
import com.dorderix.cody.view.fragments.me.ProfileFragment
import com.dorderix.cody.view.fragments.subscription.FreeTrialDetailsFragment
import com.dorderix.cody.view.fragments.usersAndFeed.FeedFragment
import io.reactivex.CompletableEmitter
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.qualifier.StringQualifier
import org.koin.java.KoinJavaComponent
import timber.log.Timber
import java.util.concurrent.TimeUnit

class MainActivity : RequestParentActivity(), OpenWebView, FragmentHelper {

    //************GLOBAL VARIABLES*********
    private var mainFragment: MainFragment? = null
    /**
     * Replaced by each purchaseItem or getItemPrice call, so it holds only the latest manager, and
     * that is the one onDestroy destroys.
     */
    var mBillingManager: BillingManager? = null
    /**
     * Becomes true once an update lists a purchase for the requested product, and nothing here
     * sets it back, so later purchaseItem calls on this activity start no new purchase flow.
     */
    private var purchased = false
    var user: User? = null
    private val planRepo: PlanRepo by KoinJavaComponent.inject(PlanRepo::class.java)
    private val profileRepo: ProfileRepo by KoinJavaComponent.inject(ProfileRepo::class.java)
    private val notificationRepo: NotificationRepo by KoinJavaComponent.inject(NotificationRepo::class.java)
    private val schedulerProvider: SchedulerProvider by KoinJavaComponent.inject(SchedulerProvider::class.java)
    /**
     * Shares the repository's subject, so counts pushed anywhere on it reach the debounced check
     * built in onCreate.
     */
    override var notificationResult: BehaviorSubject<Int> = notificationRepo.notificationResult

    init {
        // A BehaviorSubject replays its latest value, so the onCreate subscription first sees 0
        // and, if the cache flag allows, asks for notifications with 0 five seconds later.
        notificationResult.onNext(0)
    }

    companion object {
        @JvmField
        var sMonthlySubscriptionId = ""
        var instance: MainActivity? = null
            private set
        @JvmField
        var isLoggedIn = false
        @JvmField
        var mCurrentFreeTrialFragment: FreeTrialDetailsFragment? = null
        var isTokenRegistered = false
        @JvmField
        var mTrialDuration = ""
        @JvmField
        var mSubscriptionPrice = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null instead of the saved state stops the fragment manager from restoring old
        // fragments, so openMainView always builds a fresh MainFragment.
        super.onCreate(null)
        // Phones are locked to portrait; devices where R.bool.is_tablet is true may rotate.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        instance = this
        setContentView(R.layout.activity_main)
        initFonts()
        DownloadNotifications.createNotificationChannel(instance!!)
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.status_bar_color))
        openMainView()
        cacheMentions()
        handleClearingDownloads()
        runReencryptionService()
        // Each count is kept only while the Koin Boolean named "NotificationCache" is true when it
        // arrives; debounce waits for 5 seconds of quiet, so 1, 2 and 3 sent within two seconds
        // cause a single checkNotifications(3) five seconds after the 3.
        bag.add(notificationRepo.notificationResult
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.io())
                .filter { KoinJavaComponent.get<Boolean>(Boolean::class.java, StringQualifier("NotificationCache")) }
                .debounce(5, TimeUnit.SECONDS)
                .doAfterNext { notificationRepo.checkNotifications(it.toLong()) }
                .subscribe())
    }

    private fun updateFileInfoEntries(emitter: CompletableEmitter) {
        DownloadsContract.updateFileInfoEntriesToNewEncryption()
    }

    override fun onResume() {
        super.onResume()
        // Extras are handled only at the root, with nothing on the back stack, and only the first
        // matching key runs; a "message" of "42", for example, opens the feed for comment 42.
        if (supportFragmentManager.backStackEntryCount == 0) {
            val extras = intent.extras
            if (extras != null) {
                if (extras.containsKey("message")) {
                    val messageId = extras.getString("message")
                    if (!messageId.isNullOrEmpty()) openFeedView(messageId.toInt())
                    intent.removeExtra("message")
                } else if (extras.containsKey("plan_entry")) {
                    val planEntryId = extras.getString("plan_entry")
                    if (!planEntryId.isNullOrEmpty()) openPlanEntry(planEntryId.toInt(), true)
                    intent.removeExtra("plan_entry")
                } else if (extras.containsKey("user")) {
                    val userId = extras.getString("user")
                    if (!userId.isNullOrEmpty()) {
                        openProfile(User(userId.toInt()))
                        extras.remove("user")
                        intent.removeExtra("user")
                    }
                } else if (extras.containsKey("download")) {
                    // This branch opens no screen and only sets the shared flag in Constants.
                    Constants.OPEN_DOWNLOADS = true
                    intent.removeExtra("download")
                } else if (extras.containsKey("notification")) {
                    Constants.OPEN_NOTIFICATIONS = true
                    intent.removeExtra("notification")
                }
            }
        }
        showSystemUI()
        // Runs on every resume and replaces the status_bar_color set in onCreate with black.
        window.statusBarColor = ContextCompat.getColor(this, R.color.black)
        Analytics.sendFacebookAppLauncher(application)
    }

    override fun onDestroy() {
        if (this == instance) {
            instance = null
        }
        mBillingManager?.destroy()
        mainFragment = null
        super.onDestroy()
    }

    private fun runReencryptionService() {
        // Each start resets the stored "currently_playing_video" to -1; the service is then
        // started unless the stored flag is false, and a missing flag counts as true.
        val preferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putInt("currently_playing_video", -1)
        editor.apply()
        val shouldRunService = preferences.getBoolean("ShouldRunRe-encryptionService", true)
        if (shouldRunService) {
            val intent = Intent(this, EncryptionIntentService::class.java)
            startService(intent)
        }
    }

    private fun setStatusBarColor(activity: Activity, color: Int) {
        // let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // finally change the color
        activity.window.statusBarColor = color
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results also go to the application's callbackManager, and request codes 200 and 201 are
        // recorded as email and text invites.
        AloMovesApplication.callbackManager.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            200 -> Analytics.sendEvent("Invited Friend with Email")
            201 -> Analytics.sendEvent("Invited Friend with Text")
        }
    }

    @SuppressLint("CheckResult")
    fun purchaseItem(productId: String) {
        // Setup triggers the purchase, and each purchase update scans every purchase's SKUs for
        // productId; if none matches, including on an empty list, the purchase flow is launched
        // again.
        mBillingManager = BillingManager(this, object : BillingUpdatesListener {
            override fun onBillingClientSetupFinished() {
                if (!purchased) mBillingManager?.purchaseItem(productId)
            }

            override fun onPurchasesUpdated(purchases: List<Purchase>) {
                if (!purchases.isEmpty() && !purchased)
                    for (i in purchases.indices)
                        if (purchases[i]!!.skus.contains(productId))
                            purchased = true
                if (!purchased) mBillingManager?.purchaseItem(productId)
            }

            override fun onConsumeFinished(token: String, result: Int) {}
        })
    }

    /**
     * Returns the first owned subscription whose SKUs contain productId, or null when there is no
     * manager, no list or no match.
     */
    override fun handlePurchasedSubscription(productId: String?): Purchase? {
        if (mBillingManager != null) {
            val purchases = mBillingManager!!.purchasedSubscriptions
            if (purchases != null)
                for (purchase in purchases)
                    if (purchase.skus.contains(productId)) return purchase
        }
        return null
    }

    /**
     * The three failure callbacks forward to the current free-trial fragment and do nothing when
     * none is set.
     */
    override fun handlePurchaseError() {
        mCurrentFreeTrialFragment?.handlePurchaseFailureResult(null)
    }

    override fun onPurchaseFailed(billingResult: BillingResult?) {
        mCurrentFreeTrialFragment?.handlePurchaseFailureResult(billingResult)
    }

    override fun handlePurchaseItemAlreadyOwned() {
        mCurrentFreeTrialFragment?.handlePurchaseItemAlreadyOwned()
    }

    /**
     * The price reaches the fragment through its subscription field, set in the setup callback;
     * the returned value is non-null only if that callback has already run before the
     * BillingManager constructor returns.
     */
    override fun getItemPrice(productId: String?): Subscription? {
        var result: Subscription? = null
        mBillingManager = BillingManager(this, object : BillingUpdatesListener {
            override fun onBillingClientSetupFinished() {
                result = mBillingManager?.querySubscriptionDetails(productId)
                mCurrentFreeTrialFragment?.subscription = result
            }

            override fun onPurchasesUpdated(purchases: List<Purchase>) {
            }

            override fun onConsumeFinished(token: String, result: Int) {}
        })
        return result
    }

    //*********************** OPEN VIEWS *********************************//
    override fun clearData() {
        // Resets the login statics and the cached user; nothing here clears the fragment stack.
        isLoggedIn = false
        user = null
        isTokenRegistered = false
    }

    override fun clearBackStackExceptMain() {
        try {
            val manager = supportFragmentManager
            // Popping entry 1 inclusively removes it and everything above it: a stack of A, B, C
            // becomes A. With fewer than two entries, getBackStackEntryAt throws, and the error is
            // only logged.
            val second = manager.getBackStackEntryAt(1)
            manager.popBackStack(second.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun openFragment(fragment: Fragment?, addToBackStack: Boolean) {
        fragment ?: return
        try {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.mainActivityFrame, fragment)
            if (addToBackStack) transaction.addToBackStack(null)
            // commitAllowingStateLoss does not throw after the state has been saved, but the
            // change may be lost if the activity is restored.
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Uses commit() with no catch, so unlike the other helpers it throws IllegalStateException if
     * called after the activity state is saved.
     */
    override fun openViewWithAnimation(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
        // The class's simple name serves as both tag and back-stack name, so popBackStack with
        // that name can return to the fragment.
        transaction.replace(R.id.mainActivityFrame, fragment, fragment.javaClass.simpleName)
        if (addToBackStack) transaction.addToBackStack(fragment.javaClass.simpleName)
        transaction.commit()
    }

    override fun addFragment(fragment: Fragment?, addToBackStack: Boolean, tag: String?) {
        fragment ?: return
        try {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
            // add, not replace, keeps the existing fragment in the container beneath the new one.
            transaction.add(R.id.mainActivityFrame, fragment, tag)
            if (addToBackStack) transaction.addToBackStack(tag)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun addPopUpFragment(fragment: Fragment?, addToBackStack: Boolean, tag: String?) {
        fragment ?: return
        try {
            // When a fragment with this tag is already added, it is not duplicated;
            // popBackStack(tag, 0) pops the entries above the one named tag and leaves that entry
            // in place.
            val frag = supportFragmentManager.findFragmentByTag(tag)
            if (frag == null) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.slide_down, R.anim.slide_up, R.anim.slide_down, R.anim.slide_up)//slide down
                transaction.add(R.id.mainActivityFrame, fragment, tag)
                if (addToBackStack) transaction.addToBackStack(tag)
                transaction.commitAllowingStateLoss()
            } else {
                if (frag.isAdded) {
                    supportFragmentManager.popBackStack(tag, 0)
                }
            }
        } catch (e: IllegalStateException) {
            Timber.e("addPopUpFragment $tag: ${e.message}")
        }
    }

    override fun openCheckInView(activityItem: ActivityItem?, planEntry: PlanEntry?) {
        // A LogFormFragment is opened only when the fragment in contentActivityFrame is not
        // already one.
        if (supportFragmentManager.findFragmentById(R.id.contentActivityFrame) !is LogFormFragment)
            openViewWithAnimation(LogFormFragment.newInstance(activityItem, planEntry), true)
    }

    private fun openMainView() {
        // Skips the commit while the activity is finishing; otherwise MainFragment replaces the
        // container without a back-stack entry.
        if (!isFinishing) {
            mainFragment = MainFragment()
            openFragment(mainFragment, false)
        }
    }

    private fun openProfile(mUser: User) {
        openViewWithAnimation(ProfileFragment.newInstance(mUser, true), true)
    }

    private fun openPlanEntry(planEntryId: Int, isDeepLinking: Boolean) {
        Router.getInstance().goToPlanEntry(this, planEntryId, isDeepLinking, null, false)
    }

    private fun openFeedView(commentId: Int) {
        val fragment = FeedFragment.newInstance(commentId, "")
        fragment.init(commentId, "")
        openFragment(fragment, true)
    }

    private fun handleClearingDownloads() {
        // Plans are requested only when a user is set and is not a subscriber; nothing is loaded
        // when user is null.
        if (user != null && !user!!.isSubscriber) {
            loadUserPlans()
        }
    }

    @SuppressLint("CheckResult")
    private fun loadUserPlans() {
        // The two-argument subscribe ignores both the plan result and any error, so this only
        // triggers the request.
        reqBag.add(planRepo.requestUserPlansFromServer()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.io())
                .subscribe { _, _ -> })
    }

    override fun openCustomWebPage(url: String, title: String) {
        // Only the url is passed to BrowserActivity as the "url" extra; title is not used.
        val intent = Intent(this, BrowserActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    override fun openBrowserWithUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun cacheMentions() {
        // A null mention list is saved as an empty list; if getInstance() returns null, RxJava
        // ends the chain with an error, which the second handler logs.
        bag.add(profileRepo.requestMentionList()
                .flatMapCompletable { list -> DatabaseRepo.getInstance()?.addMentionsUsers(list?.toList() ?: listOf()) }
                .subscribe(
                        { },
                        { Timber.e(it) }
                ))
    }

    private fun initFonts() {
        // Each asset font is stored in a shared field in Constants; this runs in onCreate before
        // the main fragment is opened.
        Constants.robotoLightFont = Typeface.createFromAsset(assets, "Roboto-Light.ttf")
        Constants.robotoBoldFont = Typeface.createFromAsset(assets, "Roboto-Bold.ttf")
        Constants.robotoRegularFont = Typeface.createFromAsset(assets, "Roboto-Regular.ttf")
        Constants.sfRegularFont = Typeface.createFromAsset(assets, "SanFranciscoDisplay-Regular.otf")
        Constants.sfMediumFont = Typeface.createFromAsset(assets, "SanFranciscoDisplay-Medium.otf")
        Constants.sArquitecta = Typeface.createFromAsset(assets, "Arquitecta.otf")
        Constants.sArquitectaBlack = Typeface.createFromAsset(assets, "ArquitectaBlack.otf")
        Constants.sArquitectaBold = Typeface.createFromAsset(assets, "ArquitectaBold.otf")
        Constants.sArquitectaHeavy = Typeface.createFromAsset(assets, "ArquitectaHeavy.otf")
        Constants.sArquitectaBook = Typeface.createFromAsset(assets, "ArquitectaBook.otf")
        Constants.sArquitectaMedium = Typeface.createFromAsset(assets, "ArquitectaMedium.otf")
        Constants.sArquitectaThin = Typeface.createFromAsset(assets, "ArquitectaThin.otf")
        Constants.sProximaNova = Typeface.createFromAsset(assets, "Mark Simonson - Proxima Nova Alt Regular-webfont.ttf")
        Constants.sAwesomeSolid = Typeface.createFromAsset(assets, "FontAwesomeSolid.otf")
    }

    private fun showSystemUI() {
        // Show the system bars
        WindowCompat.setDecorFitsSystemWindows(window, true)
        WindowInsetsControllerCompat(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
    }

}
