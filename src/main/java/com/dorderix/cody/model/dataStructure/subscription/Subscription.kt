package com.dorderix.cody.model.dataStructure.subscription

/**
 * The store's details of a subscription product, as BillingManager.querySubscriptionDetails
 * fills them in. Cached as JSON by FreeTrialDetailsFragment.
 */
data class Subscription(
    var productId: String? = null,
    var title: String? = null,
    var description: String? = null,
    var price: String? = null,
    var priceCurrencyCode: String? = null,
    var subscriptionPeriod: String? = null,
    var freeTrialPeriod: String? = null
)
