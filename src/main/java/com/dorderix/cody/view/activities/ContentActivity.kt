/*
 * Hosts the content screens in one frame, R.id.contentActivityFrame, swapping fragments in with
 * replace and add transactions for the callers of FragmentHelper. A fresh start opens the static
 * sCurrentFragment, and the live instance is exposed statically until it is destroyed. Back
 * presses go to a visible styles filter first, then to the current AbstractFragment, and only then
 * to the default handling. Billing outcomes are relayed to the static mCurrentFreeTrialFragment,
 * and getItemPrice must run before handlePurchasedSubscription.
 */
package com.dorderix.cody.view.activities

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.ActivityItem
import com.dorderix.cody.model.dataStructure.subscription.Subscription
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.util.Analytics
import com.dorderix.cody.model.util.Billing.BillingManager
import com.dorderix.cody.view.fragments.filterFragment.StylesFilterSubCategoriesFragment
import com.dorderix.cody.view.fragments.logWorkout.LogFormFragment
import com.dorderix.cody.view.fragments.parentFrags.AbstractFragment
import com.dorderix.cody.view.fragments.subscription.FreeTrialDetailsFragment
import io.reactivex.Observable
import timber.log.Timber

class ContentActivity : ParentActivity(), FragmentHelper {

    /**
     * Created anew by each getItemPrice call, and onDestroy destroys the one held at that time.
     */
    var mBillingManager: BillingManager? = null

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy only if it still points to the instance being
         * destroyed.
         */
        private var sContentActivity: ContentActivity? = null

        /**
         * Opened on a fresh onCreate and reset in onDestroy, so a later launch opens nothing
         * unless it is set again.
         */
        @JvmField var sCurrentFragment: AbstractFragment? = null

        /**
         * Receives purchase results and fetched subscription details, and while it is null those
         * callbacks have no effect.
         */
        @JvmField var mCurrentFreeTrialFragment: FreeTrialDetailsFragment? = null

        fun getContentActivity(): ContentActivity? = sContentActivity

        /** The same instance, for Kotlin callers that read it as a property. */
        val contentActivity: ContentActivity? @JvmName("currentContentActivity") get() = sContentActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sContentActivity = this

        setContentView(R.layout.activity_content)
        overridePendingTransition(R.anim.right_in, R.anim.left_out)

        // Only on a fresh start, because after recreation the fragment manager restores the
        // earlier fragments, and opening sCurrentFragment would replace them.
        if (savedInstanceState == null) {
            openViewWithAnimation(sCurrentFragment, false, false)
            return
        }

    }

    override fun onBackPressed() {
        val filterFragment : Fragment? = supportFragmentManager.findFragmentById(R.id.filterFrameLayout)
        // A visible filter panel takes the back press first, and the content fragment is not
        // consulted.
        if(filterFragment is StylesFilterSubCategoriesFragment){
            if(filterFragment.isVisible){
                filterFragment.handleOnBackPressed()
                if (!isDestroyed) {
                    super.onBackPressed()
                }
                return
            }
        }

        val currentFragment = supportFragmentManager.findFragmentById(R.id.contentActivityFrame)
        // True only when the current fragment is an AbstractFragment whose onBackPressed consumed
        // the event, and then nothing more happens.
        val onBackFragment = currentFragment is AbstractFragment && currentFragment.onBackPressed()

        if (currentFragment == null || !onBackFragment) {
            if (supportFragmentManager.backStackEntryCount == 1) {
                if (!isDestroyed) {
                    super.onBackPressed()
                }
                return
            } else {
                if (!isDestroyed) {
                    super.onBackPressed()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            overridePendingTransition(R.anim.left_in, R.anim.right_out)
        }
    }

    override fun onDestroy() {
        // A newer instance may already have replaced the static reference, so clearing it without
        // this check would lose that one.
        if (this == sContentActivity) {
            sContentActivity = null
        }
        mBillingManager?.destroy()
        sCurrentFragment = null
        super.onDestroy()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Back key releases go through onBackPressed so that the same chain applies, and they are
        // reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun openFragment(
        fragment: Fragment?,
        addToBackStack: Boolean
    ) {
        openFragment(fragment, addToBackStack, null)
    }

    /**
     * Replaces the content frame with an unnamed back stack entry. Null or already added fragments
     * are ignored, and transaction errors are swallowed.
     */
    fun openFragment(fragment: Fragment?, addToBackStack: Boolean, tag: String?) {
        if (fragment == null) return
        if (!fragment.isAdded) {
            try {
                val fm = supportFragmentManager
                val ft = fm.beginTransaction()
                ft.replace(R.id.contentActivityFrame, fragment, tag)
                if (addToBackStack) ft.addToBackStack(null)
                // Commits even after the state is saved, so the change can be lost if the activity
                // is recreated.
                ft.commitAllowingStateLoss()
            } catch (e: Exception) {

            }
        }
    }

    override fun addPopUpFragment(
        fragment: Fragment?,
        addToBackStack: Boolean,
        tag: String?
    ) {
        try {
            // The tag identifies the pop-up. An existing one is brought back by popping the
            // entries above its back stack entry, which has the same name, instead of adding a
            // duplicate.
            val existing = supportFragmentManager.findFragmentByTag(tag)
            if (existing == null) {
                val fm = supportFragmentManager
                val ft = fm.beginTransaction()
                ft.setCustomAnimations(R.anim.slide_down, R.anim.slide_up, R.anim.slide_down, R.anim.slide_up)
                // Added on top, so the content underneath stays. The fragment must be non-null
                // when no fragment carries the tag.
                ft.add(R.id.contentActivityFrame, fragment!!, tag)
                if (addToBackStack) ft.addToBackStack(tag)
                ft.commitAllowingStateLoss()
            } else if (existing.isAdded) {
                supportFragmentManager.popBackStack(tag, 0)
            }
        } catch (e: IllegalStateException) {
            Timber.e("addPopUpFragment $tag: ${e.message}")
        }
    }

    override fun addFragment(fragment: Fragment?, addToBackStack: Boolean, tag: String?) {
        if (fragment == null) return
        if (!fragment.isAdded) {
            try {
                val fm = supportFragmentManager
                val ft = fm.beginTransaction()
                ft.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
                ft.add(R.id.contentActivityFrame, fragment, tag)
                if (addToBackStack) ft.addToBackStack(tag)
                ft.commitAllowingStateLoss()
            } catch (e: Exception) {

            }
        }
    }

    override fun clearData() {
        //Do nothing
    }

    override fun openViewWithAnimation(
        fragment: Fragment,
        addToBackStack: Boolean
    ) {
        openViewWithAnimation(fragment, addToBackStack, false)
    }

    /**
     * The simple class name, for example LogFormFragment, is both the tag and the back stack name,
     * so popBackStack(name, 0) returns to that entry and keeps it. The two-argument override never
     * animates.
     */
    fun openViewWithAnimation(fragment: Fragment?, addToBackStack: Boolean, animation: Boolean) {
        if (fragment == null) {
            return
        }

        if (fragment.isAdded) {
            // Fragment already added, pop back to its entry
            supportFragmentManager.popBackStack(fragment.javaClass.simpleName, 0)
        } else {
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            if (animation) {
                ft.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
            }
            ft.replace(R.id.contentActivityFrame, fragment, fragment.javaClass.simpleName)
            if (addToBackStack) ft.addToBackStack(fragment.javaClass.simpleName)
            ft.commitAllowingStateLoss()
        }
    }

    override fun openCheckInView(activityItem: ActivityItem?, planEntry: PlanEntry?) {
        if (supportFragmentManager.findFragmentById(R.id.contentActivityFrame) !is LogFormFragment) {
            // We don't want a fragment to be added if it is already in the top of the stack
            openViewWithAnimation(LogFormFragment.newInstance(activityItem, planEntry), true)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the application's callback manager, and codes 200 and 201
        // also log the invite channel.
        AloMovesApplication.callbackManager.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            200 -> {
                Analytics.sendEvent("Invited Friend with Email")
            }
            201 -> {
                Analytics.sendEvent("Invited Friend with Text")
            }
        }

    }

    override fun handlePurchasedSubscription(productId: String?): Purchase? {
        // Needs the billing manager from getItemPrice. Returns the first purchase whose SKUs
        // contain productId, or null if none matches.
        mBillingManager!!.purchasedSubscriptions?.forEach { purchase ->
            if (purchase.skus.contains(productId)) {
                return purchase
            }
        }
        return null
    }

    override val notificationResult: Observable<Int>? = null

    override fun handlePurchaseError() {
        // Reported as a failure with a null billing result.
        mCurrentFreeTrialFragment?.handlePurchaseFailureResult(null)
    }

    override fun onPurchaseFailed(billingResult: BillingResult?) {
        mCurrentFreeTrialFragment?.handlePurchaseFailureResult(billingResult)
    }

    override fun handlePurchaseItemAlreadyOwned() {
        mCurrentFreeTrialFragment?.handlePurchaseItemAlreadyOwned()
    }

    override fun getItemPrice(productId: String?): Subscription? {
        var subscription: Subscription? = null
        // The details are fetched in onBillingClientSetupFinished. The return value is whatever
        // that callback had set when the constructor returned, and the fragment gets the details
        // whenever setup finishes.
        mBillingManager = BillingManager(this, object : BillingManager.BillingUpdatesListener {
            override fun onBillingClientSetupFinished() {
                subscription = mBillingManager!!.querySubscriptionDetails(productId)

                mCurrentFreeTrialFragment?.subscription = subscription
            }

            override fun onConsumeFinished(token: String, result: Int) {
                // Do nothing
            }

            override fun onPurchasesUpdated(purchases: List<Purchase>) {
                // Do nothing
            }

        })

        return subscription
    }

    override fun clearBackStackExceptMain() {
        try {
            val fm = supportFragmentManager
            // A PlanEntry fragment is kept and popped back to. Otherwise an inclusive pop from the
            // first entry empties a stack A, B, C. An empty stack throws, and that error is
            // ignored.
            if (fm.findFragmentByTag("PlanEntry") != null) {
                fm.popBackStack("PlanEntry", 0)
            } else {
                val entry = fm.getBackStackEntryAt(0)
                fm.popBackStack(entry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        } catch (ignored: Exception) { }
    }

}
