/*
 * Groups the monthly, quarterly and yearly plans, each a SubscriptionPlan exposed through a
 * getter.
 */
package com.dorderix.cody.model.dataStructure.subscription;

public class MembershipPlans {
    public SubscriptionPlan monthly;
    public SubscriptionPlan quarterly;
    public SubscriptionPlan yearly;

    public SubscriptionPlan getMonthly() {
        return monthly;
    }

    public SubscriptionPlan getQuarterly() {
        return quarterly;
    }

    public SubscriptionPlan getYearly() {
        return yearly;
    }
}
