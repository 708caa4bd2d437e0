/*
 * Wraps the available membership plans under one plans field.
 */
package com.dorderix.cody.model.dataStructure.subscription;

public class MembershipSubscriptionsResponse {
    public MembershipPlans plans;

    public MembershipPlans getPlans() {
        return plans;
    }
}
