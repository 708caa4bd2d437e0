/*
 * Retrofit interface that fetches hashtag statistics with a GET request whose query string comes
 * from the given map.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.HashtagStats
import io.reactivex.Single
import java.util.HashMap
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface HashTagManager {

    @GET("api/v1/hashtags/stats")
    fun requestHashtagStats(
        @QueryMap params: HashMap<String, Any>
    ): Single<HashtagStats>
}
