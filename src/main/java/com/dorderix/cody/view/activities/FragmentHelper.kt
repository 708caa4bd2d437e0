/*
 * Declares the navigation and billing operations that screens call on their host activity:
 * fragment transactions into one content area, back stack clearing, opening the check-in form, and
 * subscription price and purchase handling.
 */
package com.dorderix.cody.view.activities

import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dorderix.cody.model.dataStructure.ActivityItem
import com.dorderix.cody.model.dataStructure.subscription.Subscription
import com.dorderix.cody.model.dataStructure.training.PlanEntry

interface FragmentHelper {
    fun addFragment(fragment: Fragment?, addToBackStack: Boolean, tag: String?)

    fun addPopUpFragment(fragment: Fragment?, addToBackStack: Boolean, tag: String?)

    fun clearData()

    fun clearBackStackExceptMain()

    fun getItemPrice(productId: String?): Subscription?

    fun handlePurchasedSubscription(productId: String?): Purchase?

    fun handlePurchaseError()

    fun handlePurchaseItemAlreadyOwned()

    fun onPurchaseFailed(billingResult: BillingResult?)

    /**
     * Callers that omit addToBackStack get a back stack entry.
     */
    fun openViewWithAnimation(fragment: Fragment, addToBackStack: Boolean = true)

    fun openFragment(fragment: Fragment?, addToBackStack: Boolean)

    fun openCheckInView(activityItem: ActivityItem?, planEntry: PlanEntry?)

}
