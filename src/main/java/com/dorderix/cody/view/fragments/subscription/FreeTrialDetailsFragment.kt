/*
 * Shows the free-trial offer screen, fills its texts from string resources, and opens an in-app
 * browser to subscribe. When the fragment resumes after that trip, it reloads the user and, if the
 * user is now a subscriber, goes back and shows a trial-activated popup. Subscription details come
 * from the parent activity's price lookup and are cached as JSON through ConnectionService, with
 * the cache read back when the lookup gives nothing. When a billing item is already owned, a
 * dialog leads to a flow that sends the stored purchase token to the server and re-requests
 * membership status until it leaves "subscribing". Server calls subscribe with getObserver and an
 * id constant, and onSuccess dispatches on that id.
 */
package com.dorderix.cody.view.fragments.subscription

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.SpannedString
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dorderix.cody.R
import com.dorderix.cody.databinding.FreeTrialFragmentBinding
import com.dorderix.cody.extensions.ui.applyAnnotations
import com.dorderix.cody.model.apiRepo.OAuthRepo
import com.dorderix.cody.model.apiRepo.SubscriptionRepo
import com.dorderix.cody.model.apiRepo.URLRepository
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.subscription.Subscription
import com.dorderix.cody.model.managers.ConnectionService
import com.dorderix.cody.model.util.Utility
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.MainActivity
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.activities.browser.BrowserActivity
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.lib.Utils
import com.dorderix.cody.view.web.WebViewActivity
import com.google.gson.Gson
import kotlin.Lazy
import org.koin.java.KoinJavaComponent
import retrofit2.Response
import timber.log.Timber

class FreeTrialDetailsFragment : RequestsParentFragment() {
    /**
     * Null until onCreateView; the binding getter below throws if it is read while this is null.
     */
    private var _binding: FreeTrialFragmentBinding? = null
    /**
     * Set in onAttach, which runs before onCreateView, so buildSubscriptionDetails can use it for
     * lookups, caching, logging and dialogs.
     */
    private var mParentActivity: ParentActivity? = null

    /**
     * Set when the browser is launched, so that onResume reloads the user only after returning
     * from that trip.
     */
    private var startPayment = false

    /**
     * Filled from the price lookup, or from the JSON cache; it can stay null if both give nothing.
     */
    var subscription: Subscription? = null
    var viewWidth = 0

    /**
     * Koin lazy injection; each repository is resolved on its first .value access.
     */
    private val oAuthRepo: Lazy<OAuthRepo> = KoinJavaComponent.inject(OAuthRepo::class.java)
    private val subscriptionRepo: Lazy<SubscriptionRepo> = KoinJavaComponent.inject(SubscriptionRepo::class.java)

    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this instance in static fields of both activities; each newly created instance
        // replaces the previous one there.
        MainActivity.mCurrentFreeTrialFragment = this
        ContentActivity.mCurrentFreeTrialFragment = this

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FreeTrialFragmentBinding.inflate(inflater)

        // Must run after inflation because it can change startTrialButton.
        buildSubscriptionDetails()

        binding.toolbarLayout.backImageButton.setOnClickListener {
            (context as ParentActivity).onBackPressed()
        }

        binding.startTrialButton.setOnClickListener {
            // Set before starting the browser activity, so the onResume that follows the return
            // sees it.
            startPayment = true
            val intent = Intent(context, BrowserActivity::class.java).apply {
                // For example, a base URL ending in "/" gives ".../subscribe?embed=true".
                putExtra("url", "${URLRepository.API_BASE_URL}subscribe?embed=true")
            }
            startActivity(intent)
        }

        // One trial-days string is inserted into three format strings.
        val trialDays = getString(R.string.days_in_free_trial)
        binding.startNow.text = getString(R.string.start_now_string, trialDays)
        binding.subscriptionDetails.text = getString(R.string.after_your_trial_string, trialDays)
        binding.subscriptionDescription.text = getString(R.string.about_subscription, trialDays)

        // The cast needs the resource to come back as a SpannedString; any other type throws
        // ClassCastException.
        val legalString = getText(R.string.legal_sign_up) as SpannedString
        // The typeface is null when the fragment has no context.
        val typeface = context?.resources?.getFont(R.font.arquitecta_bold)
        val formattedLegalText = legalString.applyAnnotations(typeface)
        binding.legalStatement.text = formattedLegalText

        binding.legalStatement.setOnClickListener {
            showDropDownMenu(it)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Cleared right after the reload starts, so a later resume without a new browser trip does
        // not reload again.
        if (startPayment) {
            loadUser() // trigger the screen change from here
            startPayment = false
        }
    }

    private fun showDropDownMenu(anchorView: View) {
        // Wraps the context so the popup uses the MenuPopup style.
        val wrapper = ContextThemeWrapper(context, R.style.MenuPopup)
        val popupMenu = PopupMenu(wrapper, anchorView)
        val inflater: MenuInflater = popupMenu.menuInflater
        inflater.inflate(R.menu.terms_menu, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { p0 ->
            val urlString = when (p0.itemId) {
                R.id.menu_terms -> {
                    URLRepository.termsOfServiceUrl to context?.resources?.getString(R.string.terms_of_service)
                }

                R.id.menu_privacy_policy -> {
                    URLRepository.privacyPolicyURL to context?.resources?.getString(R.string.privacy_policy)
                }
                else -> {
                    null
                }
            }
            urlString?.let {
                val intent = Intent(context, WebViewActivity::class.java).apply {
                    putExtra("url", it.first)
                    putExtra("title", it.second)
                }
                startActivity(intent)
            }
            // Reports the click as handled only when a page was opened.
            urlString != null
        }
        popupMenu.show()
    }

    private fun buildSubscriptionDetails() {
        // Falls back to a fixed product id when the activity has no monthly id stored.
        subscription = if (MainActivity.sMonthlySubscriptionId.isEmpty()) {
            getSubscriptionDetailsForPurchase("cody.monthly.membership")
        } else {
            getSubscriptionDetailsForPurchase(MainActivity.sMonthlySubscriptionId)
        }

        // Skipped entirely when the fragment is not attached, so nothing is read from or written
        // to the cache.
        mParentActivity?.let {
                contextIt ->
            val connectionService = ConnectionService()
            val gson = Gson()
            if (subscription == null) {
                // When the lookup returns null, the cached JSON is parsed instead.
                val subString = connectionService.retrieveCaching(contextIt, "SubscriptionCache")
                subscription = gson.fromJson(subString, Subscription::class.java)
            } else {
                binding.startTrialButton.visibility = View.GONE
                val subString = gson.toJson(subscription)
                if (subString.isNotEmpty()) {
                    connectionService.cacheData(contextIt, "SubscriptionCache", subString)
                }
            }
        }
    }

    /**
     * A null result is ignored; otherwise its response code is logged.
     */
    fun handlePurchaseFailureResult(result: BillingResult?) {
        result?.let { logPurchaseResponse(it.responseCode) }
    }

    fun handlePurchaseItemAlreadyOwned() {
        // Nothing happens without a loaded user; otherwise it logs the event and shows a dialog
        // whose OK button starts the previously-purchased flow.
        user?.let { usr ->
            Utils.logPurchaseEvent(mParentActivity,
                "Response - BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED",
                subscription?.productId, subscription?.title, usr.userID)

            val builder = AlertDialog.Builder(mParentActivity)
            builder.setTitle(getString(R.string.subscription_purchased))
                .setMessage(getString(R.string.subscription_previously_purchased))
                .setPositiveButton(android.R.string.ok) { _, _ -> startPreviouslyPurchasedFlow()}
                .show()
        }
    }

    private fun startPreviouslyPurchasedFlow() {
        user?.let { usr ->
            Utils.logPurchaseEvent(mParentActivity, "Start previously purchase flow",
                subscription?.productId, subscription?.title, usr.userID)
        }
        val progressDialog = Utility.newDarkProgressDialog(mParentActivity, "Loading...")
        progressDialog.show()

        // Get previous purchase info
        val activity = mParentActivity as FragmentHelper
        // Asks the activity for the stored purchase of this product id; the result may be null.
        val purchase = activity.handlePurchasedSubscription(subscription?.productId)

        // With a loaded user, a PURCHASED purchase sends its token to the server, and any other
        // outcome is logged as a failure.
        user?.let { usr ->
            if (purchase != null && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                Utils.logPurchaseEvent(mParentActivity,
                    "Successfully got purchase info from google store",
                    subscription?.productId, subscription?.title, usr.userID)
                val token = purchase.purchaseToken
                // Needs both a subscription and its productId; if either is null, no request is
                // made.
                subscription?.let { it ->
                    it.productId?.let {productId ->
                        createGoogleMembershipSubscription(productId, token)
                    }
                }
            } else {
                Utils.logPurchaseEvent(mParentActivity,
                    "Failed to get purchase info from google store",
                    subscription?.productId, subscription?.title, usr.userID)
                // Dismisses the local dialog shown above when no purchased state is found.
                progressDialog?.dismiss()
            }
        }
    }

    private fun createGoogleMembershipSubscription(id: String, token: String) {
        // The server's answer is handled in onSuccess under CREATE_GOOGLE_MEMBER.
        subscriptionRepo.value.createGoogleMembershipSubscription(id, token)
            .subscribe(getObserver(CREATE_GOOGLE_MEMBER, context))
    }

    private fun loadUser() {
        // The result arrives in onSuccess under LOAD_USER; a failure clears startPayment in
        // onFail.
        oAuthRepo.value.requestUserInfo()
            .subscribe(getObserver(LOAD_USER, context))
    }

    override fun <T> onSuccess(data: T, id: Int): Boolean? {
        when (id) {
            LOAD_USER -> {
                // Stores the inherited user. For a subscriber it goes back one step, then adds the
                // popup unless one tagged "trialActivatedFragment" is already visible, so two
                // popups are not stacked.
                user = data as User
                if (user?.isSubscriber == true) {
                    (context as ParentActivity).onBackPressed()
                    val fragment = (context as ParentActivity).supportFragmentManager
                        .findFragmentByTag("trialActivatedFragment")
                    if (fragment == null || !fragment.isVisible) {
                        (context as FragmentHelper).addFragment(
                            TrialActivatedPopUpFragment(),
                            true,
                            "trialActivatedFragment"
                        )
                    }
                }
            }

            CREATE_GOOGLE_MEMBER -> {
                // Unchecked cast; a null body skips the whole branch.
                val response = data as Response<Map<String?, Any?>?>
                val map = response.body()
                map?.let {
                    // The guid entry must be a String; otherwise the cast throws.
                    val guid = map["guid"] as String
                    // clear saved purchase info
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString("SubscriptionId", "").apply()
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString("SubscriptionToken", "").apply()
                    // Starts the status check for the new membership.
                    getMembershipSubscription(guid)
                }
            }

            GET_MEMBERSHIP -> {
                val map = data as Map<String, Any>
                // The status is compared ignoring case. A null status does nothing, "subscribing"
                // requests again with the returned guid, "errored" dismisses the dialog, "active"
                // reloads the user, and any other value does nothing.
                when {
                    map["status"] as String? == null -> {
                        // do nothing
                    }
                    (map["status"] as String).equals("subscribing", ignoreCase = true) -> {
                        getMembershipSubscription(map["guid"] as String)
                    }
                    (map["status"] as String).equals("errored", ignoreCase = true) -> {
                        progressDialog?.dismiss()
                    }
                    (map["status"] as String).equals("active", ignoreCase = true) -> {
                        // subscription success, load user
                        loadUser()
                    }
                }
            }
        }

        // Whatever the parent class returns is passed back unchanged.
        return super.onSuccess(data, id)
    }

    override fun onFail(t: Throwable, id: Int, context: Context?) {
        super.onFail(t, id, context)
        Timber.e(t)
        // A failed user load clears the flag.
        if (id == LOAD_USER) startPayment = false
    }

    override fun onComplete(id: Int) {
        super.onComplete(id)
        // Runs after every request completes and dismisses the inherited progressDialog.
        progressDialog?.dismiss()
    }

    private fun getMembershipSubscription(guid: String) {
        subscriptionRepo.value.getMembershipSubscription(guid)
            .subscribe(getObserver(GET_MEMBERSHIP, context))
    }

    private fun getSubscriptionDetailsForPurchase(productId: String?) : Subscription? {
        // Requires the parent activity to implement FragmentHelper, otherwise the cast throws; it
        // returns null when no price is known.
        val subscription = (mParentActivity as FragmentHelper).getItemPrice(productId)
        return subscription
    }

    private fun logPurchaseResponse(response: Int) {
        val event: String? =
            when (response) {
                BillingClient.BillingResponseCode.USER_CANCELED -> "Response - BILLING_RESPONSE_RESULT_USER_CANCELED"
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "Response - BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE"
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "Response - BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE"
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "Response - BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE"
                BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "Response - BILLING_RESPONSE_RESULT_DEVELOPER_ERROR"
                BillingClient.BillingResponseCode.ERROR -> "Response - BILLING_RESPONSE_RESULT_ERROR"
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "Response - BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED"
                else -> null
            }
        // Logging happens only when a user is loaded.
        user?.let { user ->
            Utils.logPurchaseEvent(mParentActivity, event,
                subscription?.productId, subscription?.title, user.userID)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a ParentActivity; any other context throws ClassCastException here.
        mParentActivity = context as ParentActivity
    }

    companion object {
        /**
         * Request ids passed to getObserver and matched in onSuccess and onFail.
         */
        private const val LOAD_USER = 144
        private const val CREATE_GOOGLE_MEMBER = 145
        private const val GET_MEMBERSHIP = 146
    }
}
