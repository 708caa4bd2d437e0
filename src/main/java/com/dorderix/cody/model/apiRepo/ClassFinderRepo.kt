/*
 * Fetches classes with the request's filters, turning empty filter lists into null so Retrofit
 * leaves those parameters out, and copies the "Total" header into the body's totalCount.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.requests.ClassRequestParameters
import com.dorderix.cody.model.responses.ClassFinderResponse
import com.dorderix.cody.model.util.load
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import retrofit2.Response
import timber.log.Timber

class ClassFinderRepo(private val classFinderManger: ClassFinderManger) : KoinComponent {
    fun getClasses(params: ClassRequestParameters): Single<ClassFinderResponse>  {
        // The request's categories fill the styles[] parameter.
        return classFinderManger.getClasses(params.toMap(),
            params.categories.ifEmpty { null },
            params.instructors.ifEmpty { null },
            params.difficulties.ifEmpty { null },
            params.intensities.ifEmpty { null },
            ).map {
            // Without a "Total" header, totalCount keeps whatever the body parsed.
            val totalCount = it.headers()["Total"]
            totalCount?.let { item ->
                it.body()?.apply {
                    this.totalCount = item
                }
            }
            // A null body makes !! throw, so the Single fails and doOnError logs the message.
            it.body()!!
        }.doOnError { Timber.e(it.message.toString())}.load()
    }
}
