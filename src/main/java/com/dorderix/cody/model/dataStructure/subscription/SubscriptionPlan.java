/*
 * Describes one subscription plan: id, price amount, display text, billing frequency, trial length
 * in days, and store-specific purchase amounts and product id, all exposed through read-only
 * getters.
 */
package com.dorderix.cody.model.dataStructure.subscription;

import com.google.gson.annotations.SerializedName;

public class SubscriptionPlan {
    public String id;
    /**
     * Stored as an int, while the two in-app purchase amounts are long; displayAmount holds
     * separate text, and nothing here converts between them.
     */
    public int amount;
    @SerializedName("display_amount")
    public String displayAmount;
    public String frequency;
    @SerializedName("iap_amount")
    public long iapAmount;
    @SerializedName("google_play_iap_amount")
    public long googlePlayIapAmount;
    @SerializedName("trial_period_days")
    public int trialPeriodDays;
    @SerializedName("apple_product_id")
    public String appleProductId;

    public String getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    public int getTrialPeriodDays() {
        return trialPeriodDays;
    }

    public String getAppleProductId() {
        return appleProductId;
    }

    public String getFrequency() {
        return frequency;
    }

    public long getIapAmount() {
        return iapAmount;
    }

    public long getGooglePlayIapAmount() {
        return googlePlayIapAmount;
    }
}
