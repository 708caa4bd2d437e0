/*
 * Decides whether cached credentials can still be used, where data is the issue time in
 * milliseconds and ttl_s is in seconds.
 */
package com.dorderix.cody.model.dataStructure.feedfm

import java.util.Date

data class FeedFmCredentials (
    val secret: String?,
    val token: String?,
    val ttl_s: Int?,
    val data: Long?
)  {
    fun isValid(): Boolean {
        if ((((data ?: 0)/1000) == 0L)) return false
        val ttltime = ttl_s ?: 0
        val datetime = (data ?: 0)/1000
        val nowTime = Date().time/1000
        // Keeps 2700 s in hand. With ttl_s 3600 and an issue 1000 s ago, 900 < 1000, so the result
        // is false.
        val futureTime = datetime + ttltime - 45*60
        return futureTime > nowTime
    }
}
