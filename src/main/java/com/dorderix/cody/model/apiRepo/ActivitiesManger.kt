/*
 * Retrofit endpoint that posts a check-in, sending every map entry as a URL query parameter.
 */
package com.dorderix.cody.model.apiRepo

import io.reactivex.Single
import retrofit2.http.POST
import retrofit2.http.QueryMap
import java.util.HashMap

interface ActivitiesManger {
    @POST("api/v1/checkins")
    fun addActivity(@QueryMap prams: HashMap<String, Any>): Single<SingleFeedResponse>
}
