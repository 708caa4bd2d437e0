/*
 * Retrofit GET for class plan entries: the map supplies single-value query parameters, each filter
 * list is sent as a repeated array parameter such as styles[], and a null list adds nothing; the
 * whole Response is returned so headers stay readable.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.responses.ClassFinderResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import java.util.HashMap

interface ClassFinderManger {
    @GET("api/v2/plan_entries")
    fun getClasses(@QueryMap params: HashMap<String, Any>,
                   @Query("styles[]") styles: List<String>?,
                   @Query("instructors[]") instructors: List<String>?,
                   @Query("difficulties[]") difficulties: List<String>?,
                   @Query("intensities[]") intensities: List<String>?
            ,
    ): Single<Response<ClassFinderResponse>>
}
