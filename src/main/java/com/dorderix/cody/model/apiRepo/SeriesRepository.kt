/*
 * Fetches series plans from AloApi on the IO dispatcher and reduces the outcome to a
 * SeriesSearchResponse holding plans plus a total count. A failed call is logged and becomes an
 * empty result with count 0 rather than an exception.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.networking.AloApi
import com.dorderix.cody.model.networking.ResultWrapper
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.requests.SeriesRequestParameters
import com.dorderix.cody.model.responses.SeriesSearchResponse
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import retrofit2.Response
import timber.log.Timber

class SeriesRepository (private val aloApi: AloApi) : KoinComponent {

    suspend fun getSeriesWithParams(params: SeriesRequestParameters): SeriesSearchResponse {
        val response: ResultWrapper<Response<List<Plan>>> = RetrofitCreator.safeApiCall(Dispatchers.IO) {
            aloApi.getSeriesWithParams(params.toMap())
        }
        return when (response) {
            is ResultWrapper.Success -> {
                // A null body becomes an empty list. The count comes from the Total header, so
                // Total: 42 gives 42 even if fewer plans arrived, and no header gives 0.
                SeriesSearchResponse(response.value.body() ?: emptyList(),
                    response.value.headers()["Total"]?.toInt() ?: 0)
            }
            is ResultWrapper.Error -> {
                Timber.w(response.throwable)
                SeriesSearchResponse(emptyList(), 0)
            }
        }
    }

}
