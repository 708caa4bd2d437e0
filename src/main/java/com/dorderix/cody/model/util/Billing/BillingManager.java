/*
 * Wraps a Google Play BillingClient for one Activity. The constructor builds the client, registers
 * itself as the purchase listener, starts connecting, and reports a successful setup to the
 * supplied BillingUpdatesListener. Callers then query owned subscriptions or subscription details.
 * Purchase results come back through onPurchasesUpdated, which forwards successes to the listener
 * and other outcomes to the Activity. After destroy closes a ready client, the query methods
 * return empty results.
 */
package com.dorderix.cody.model.util.Billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.dorderix.cody.model.dataStructure.subscription.Subscription;
import com.dorderix.cody.view.activities.FragmentHelper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BillingManager implements PurchasesUpdatedListener {

    private BillingClient mBillingClient;
    private Activity mActivity;
    private BillingUpdatesListener mBillingUpdatesListener;


    /**
     * The activity must also implement FragmentHelper, because onPurchasesUpdated casts it to that
     * type to report cancelled, already-owned and failed purchases.
     */
    public BillingManager(Activity activity, BillingUpdatesListener billingUpdatesListener) {
        this.mActivity = activity;
        this.mBillingUpdatesListener = billingUpdatesListener;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup result reaches the listener; any other response code, and a
                // later disconnection, are not passed on.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }


    public List<Purchase> getPurchasedSubscriptions() {
        if (mBillingClient != null) {
            // Unlike the detail queries below, this call is synchronous, and its purchase list is
            // returned as the library gives it.
            Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
            return result.getPurchasesList();
        } else {
            // Once destroy has nulled the client, callers get an empty list instead of an
            // exception.
            return new ArrayList<>();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // On success, each purchase's order id is logged before the whole list is handed to the
        // listener.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchases) {
                Timber.e("purchase:" + purchase.getOrderId());
            }
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            ((FragmentHelper) mActivity).onPurchaseFailed(billingResult);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Handle the case where the user already owns the item.
            ((FragmentHelper) mActivity).handlePurchaseItemAlreadyOwned();
        } else {
            // Handle any other error codes.
            ((FragmentHelper) mActivity).onPurchaseFailed(billingResult);
        }
    }

    public void purchaseItem(String productId) {

        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // This looks the id up as a one-time (INAPP) product, unlike querySubscriptionDetails,
        // which uses SUBS.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        if (mBillingClient != null) {
            // The callback reads only the first returned detail, which matches the single id
            // placed in skuList.
            mBillingClient.querySkuDetailsAsync(params.build(),
                    (billingResult, skuDetailsList) -> BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.get(0))
                            .build());
        }
    }

    public Subscription querySubscriptionDetails(String productId) {
        // This object is returned before the asynchronous query finishes, so the caller first gets
        // an empty Subscription whose fields are filled in later by the billing callback.
        Subscription subscription = new Subscription();
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        if (mBillingClient != null) {
            mBillingClient.querySkuDetailsAsync(params.build(),
                    (billingResult, skuDetailsList) -> {

                        // Fields are copied only for an OK response with at least one match;
                        // otherwise the Subscription stays empty.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList.size() > 0) {
                            subscription.setPrice(skuDetailsList.get(0).getPrice());
                            subscription.setProductId(skuDetailsList.get(0).getSku());
                            subscription.setPriceCurrencyCode(skuDetailsList.get(0).getPriceCurrencyCode());
                            subscription.setSubscriptionPeriod(skuDetailsList.get(0).getSubscriptionPeriod());
                            subscription.setFreeTrialPeriod(skuDetailsList.get(0).getFreeTrialPeriod());
                            subscription.setTitle(skuDetailsList.get(0).getTitle());
                            subscription.setDescription(skuDetailsList.get(0).getDescription());
                        }
                    });
        }
        return subscription;
    }

    public void destroy() {
        // The client is closed and nulled only when ready; a client that is still connecting stays
        // assigned.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * Implemented by the owner of this manager, which receives setup completion and successful
     * purchase lists through it.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(List<Purchase> purchases);

        void onConsumeFinished(String token, int result);
    }


}
