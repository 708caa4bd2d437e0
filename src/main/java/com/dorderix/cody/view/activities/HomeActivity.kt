/*
 * Splash screen that decides where the app opens. onCreate sets the status bar, identifies or
 * resets the analytics user, drops a repeat launcher start and loads shared typefaces. With a
 * cached access token it fetches the user while the splash delay runs, and handleLoading then
 * opens MainActivity for a fetched or cached user, or onboarding if there is neither. Without a
 * token, onboarding replaces the content frame after the delay. Of the FragmentHelper members,
 * only openFragment swaps fragments in.
 */
package com.dorderix.cody.view.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.R
import com.dorderix.cody.di.SchedulerProvider
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.apiRepo.OAuthRepo
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.ActivityItem
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.subscription.Subscription
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.util.Analytics
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import com.dorderix.cody.view.fragments.userInfo.OnBoardingFragment
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import org.koin.core.qualifier.StringQualifier
import org.koin.java.KoinJavaComponent.get
import org.koin.java.KoinJavaComponent.inject

class HomeActivity : RequestParentActivity(), FragmentHelper {

    private val sharedPrefInterface: SharedPrefInterface by inject(SharedPrefInterface::class.java)
    /**
     * Splash delay in milliseconds, read from Koin under the splashTimeOut qualifier when the
     * activity is constructed; both the token path and the no-token path wait this long.
     */
    private val splashTimeOut: Int = get(Int::class.java, StringQualifier("splashTimeOut"))
    private val oAuthRepo: OAuthRepo by inject(OAuthRepo::class.java)
    private val userCache: UserCache by inject(UserCache::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = 0
        window.statusBarColor = ContextCompat.getColor(this, R.color.black)
        setContentView(R.layout.activity_home)
        // This local shadows the injected field for the rest of onCreate, but handleLoading still
        // reads the field.
        val userCache = userCache.userFromCache
        if (userCache != null) Analytics.identifyHeapUser(userCache.email, userCache.userID)
        else Analytics.resetHeapUserIdentity()
        Glide.with(this).load(R.drawable.logo_white).into(findViewById<View>(R.id.im_logo) as ImageView)
        // A launcher start into a task that already holds activities finishes at once, which
        // leaves that task in front instead of stacking a second splash; the return skips all
        // setup.
        if (!isTaskRoot) {
            val intent = intent
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }

        initFonts()
        val accessToken = sharedPrefInterface.cachedAccessToken
        if (!accessToken.isNullOrEmpty()) {
            val schedulerProvider = get<SchedulerProvider>(SchedulerProvider::class.java)
            // zip emits only after both Singles finish, so the splash lasts at least
            // splashTimeOut. With a 2000 ms delay, a user loaded in 300 ms moves on at about 2000
            // ms, and a 3000 ms request moves on at about 3000 ms. A failed user call becomes a
            // plain Any, so it cannot fail the zip.
            val list: MutableList<Single<Any>> = ArrayList()
            list.add(getUserCall().onErrorReturnItem(Any()))
            list.add(Single.just(Any()).delay(splashTimeOut.toLong(), TimeUnit.MILLISECONDS)
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()))
            reqBag.add(
                Single.zip(list) { objects: Array<Any?> ->
                    for (o in objects) {
                        if (o is User) {
                            return@zip o
                        }
                    }
                    Any()
                }
                    .filter { true }
                    .subscribeOn(schedulerProvider.computation())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ o -> handleLoading(o) }, { handleLoading(null) })
                    { handleLoading(null) }
            )
        }

        // No request is made without a token; onboarding appears after the same splash delay on
        // the main thread.
        if (accessToken.isNullOrEmpty()) {
            Handler(Looper.getMainLooper()).postDelayed({
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.content_frame, OnBoardingFragment())
                    commitAllowingStateLoss()
                }
            }, splashTimeOut.toLong())
        }
    }

    /**
     * A freshly fetched User wins; otherwise the cached user is used, so a failed request still
     * logs in a user cached earlier. Either case marks MainActivity as logged in, and with no user
     * at all onboarding is shown.
     */
    private fun handleLoading(o: Any?) {
        val user: User? =
            if (o is User) {
                MainActivity.isLoggedIn = true
                o
            } else {
                val cache = userCache.userFromCache
                if (cache != null) MainActivity.isLoggedIn = true
                cache
            }

        if (user != null) {
            val intent = Intent(this, MainActivity::class.java)
            // Extras from the launching intent are passed on, so MainActivity gets whatever the
            // splash was started with.
            val extras: Bundle? = getIntent().extras
            if (extras != null) {
                intent.putExtras(extras)
            }

            startActivity(intent)
            // finishAffinity closes this activity and those below it with the same affinity, so
            // back from MainActivity does not return here.
            finishAffinity()

        } else {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.content_frame, OnBoardingFragment())
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Loads each bundled font file from assets into static Constants fields read elsewhere;
     * createFromAsset throws if a file is missing.
     */
    private fun initFonts() {
        Constants.sArquitecta = Typeface.createFromAsset(assets, "Arquitecta.otf")
        Constants.sArquitectaBlack = Typeface.createFromAsset(assets, "ArquitectaBlack.otf")
        Constants.sArquitectaBold = Typeface.createFromAsset(assets, "ArquitectaBold.otf")
        Constants.sArquitectaHeavy = Typeface.createFromAsset(assets, "ArquitectaHeavy.otf")
        Constants.sArquitectaBook = Typeface.createFromAsset(assets, "ArquitectaBook.otf")
        Constants.sArquitectaMedium = Typeface.createFromAsset(assets, "ArquitectaMedium.otf")
        Constants.sArquitectaThin = Typeface.createFromAsset(assets, "ArquitectaThin.otf")
        Constants.sProximaNova =
            Typeface.createFromAsset(assets, "Mark Simonson - Proxima Nova Alt Regular-webfont.ttf")
        Constants.sAwesomeSolid = Typeface.createFromAsset(assets, "FontAwesomeSolid.otf")
    }

    fun setStatusBarColor(activity: Activity, color: Int) {
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.statusBarColor = color
        }
    }

    override fun onResume() {
        super.onResume()
        window.decorView.systemUiVisibility = 0
        window.statusBarColor = ContextCompat.getColor(this, R.color.black)
    }

    /**
     * The map widens User to Any so the call fits the Single<Any> list zipped in onCreate.
     */
    private fun getUserCall(): Single<Any> {
        return oAuthRepo.requestUserInfo()
            .map { user: User -> user }
    }

    /**
     * FragmentHelper callbacks that do nothing on this screen; the getters return null.
     */
    override fun addFragment(fragment: Fragment?, addToBackStack: Boolean, tag: String?) {}
    override fun addPopUpFragment(fragment: Fragment?, addToBackStack: Boolean, tag: String?) {}
    override fun clearBackStackExceptMain() {}
    override fun openCheckInView(activityItem: ActivityItem?, planEntry: PlanEntry?) {}
    override fun clearData() {}
    override fun getItemPrice(productId: String?): Subscription? = null
    override fun onPurchaseFailed(billingResult: BillingResult?) {}
    override fun handlePurchaseError() {}
    override fun handlePurchaseItemAlreadyOwned() {}
    override fun handlePurchasedSubscription(productId: String?): Purchase? = null
    override val notificationResult: Observable<Int>? = null

    /**
     * Replaces the content frame and can add to the back stack. A null fragment throws at the !!
     * and, like any other failure here, is caught and ignored, so the call then has no effect.
     */
    override fun openFragment(fragment: Fragment?, addToBackStack: Boolean) {
        try {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.content_frame, fragment!!)
                if (addToBackStack) addToBackStack(null)
                commitAllowingStateLoss()
            }
        } catch (e: Exception) { }
    }

    override fun showStatusBar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    override fun openViewWithAnimation(fragment: Fragment, addToBackStack: Boolean) {

    }

    /**
     * After default handling, results also go to the application's callbackManager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AloMovesApplication.callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
