/*
 * Fetches and submits survey data through two clients: suspend methods wrap aloApi calls in
 * RetrofitCreator's safe-call helpers on the IO dispatcher and return a ResultWrapper, while Rx
 * methods call SurveyApi and pass each Single through load(). Both progress paths take the survey
 * type from a default StartSurveyBody and report progress 0 when the body is missing.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.StartSurveyBody
import com.dorderix.cody.model.dataStructure.StartSurveyResponse
import com.dorderix.cody.model.dataStructure.SurveyAnswers
import com.dorderix.cody.model.dataStructure.SurveyAnswersResponse
import com.dorderix.cody.model.dataStructure.SurveyDismissBody
import com.dorderix.cody.model.dataStructure.SurveyPage
import com.dorderix.cody.model.dataStructure.SurveyProgressResponse
import com.dorderix.cody.model.networking.AloApi
import com.dorderix.cody.model.networking.ResultWrapper
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.util.toGsonString
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber

class SurveyRepo(val api: SurveyApi, private val aloApi: AloApi) {


    suspend fun getSurvey(): ResultWrapper<StartSurveyResponse> {
        return RetrofitCreator.safeApiCall(Dispatchers.IO) {
            aloApi.startSurvey(StartSurveyBody())
        }
    }

    suspend fun getProgressInSurvey(): ResultWrapper<SurveyProgressResponse> {
        // The nullable helper lets an empty body through as null; an error result falls to the
        // else branch and also becomes progress 0, so this method returns Success in every case.
        val surveyProgressResponse = RetrofitCreator.nullableSafeApiCall(Dispatchers.IO) {
            aloApi.getSurveyProgress(StartSurveyBody().type)
        }
        return when (surveyProgressResponse) {
            is ResultWrapper.Success -> {
                val progress = surveyProgressResponse.value ?: SurveyProgressResponse(0)
                ResultWrapper.Success(progress)
            }
            else -> ResultWrapper.Success(SurveyProgressResponse(0))
        }
    }

    fun getSurveyProgress(): Single<SurveyProgressResponse> {
        val single = api
            .getSurveyProgress(StartSurveyBody().type)
            .map {
                // A non-2xx response is rethrown as an HttpException, so the Single emits an
                // error; a 2xx with no body yields progress 0.
                if (!it.isSuccessful) throw HttpException(it)
                else it.body() ?: SurveyProgressResponse(0)
            }
        return single.load()
    }


    /**
     * The API takes the step number before the guid, the reverse of this method's order.
     */
    fun sendRespondAnswersToSurvey(guid: String, stepNum: Int, surveyAnswers: SurveyAnswers): Single<SurveyAnswersResponse> {
        // Logs the answers as a JSON string at debug level before sending.
        Timber.d(surveyAnswers.toGsonString())
        return api
            .sendRespondAnswersToSurvey(stepNum, guid, surveyAnswers)
            .load()
    }

    fun showSurveyPage(guid: String, stepNum: Int): Single<SurveyPage> {
        return api
            .showSurveyPage(stepNum, guid)
            .load()
    }

    fun dismissSurveyUpdate(): Single<Response<Any>> {
        return api
            .dismissSurveyUpdate(SurveyDismissBody())
            .load()
    }
}
