/*
 * Retrofit endpoints for the survey flow: start a survey, read a page or post its answers by
 * survey guid and step number, query progress by type, and dismiss an onboarding alert. Each call
 * returns an RxJava Single. Progress and dismiss keep the raw Response, so status and headers stay
 * visible.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.StartSurveyBody
import com.dorderix.cody.model.dataStructure.StartSurveyResponse
import com.dorderix.cody.model.dataStructure.SurveyAnswers
import com.dorderix.cody.model.dataStructure.SurveyAnswersResponse
import com.dorderix.cody.model.dataStructure.SurveyDismissBody
import com.dorderix.cody.model.dataStructure.SurveyPage
import com.dorderix.cody.model.dataStructure.SurveyProgressResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SurveyApi {

    @POST("api/v2/surveys/start")
    fun startSurvey(@Body startSurveyBody: StartSurveyBody):
            Single<StartSurveyResponse>

    /**
     * stepNum and surveyGuid fill the path placeholders by name, so parameter order does not
     * matter; step 2 of survey abc posts to /api/v2/surveys/abc/pages/2.
     */
    @POST("/api/v2/surveys/{survey_guid}/pages/{step_num}")
    fun sendRespondAnswersToSurvey(@Path("step_num") stepNum: Int,
                                   @Path("survey_guid") surveyGuid: String,
                                   @Body surveyAnswers: SurveyAnswers):
            Single<SurveyAnswersResponse>

    @GET("/api/v2/surveys/{survey_guid}/pages/{step_num}")
    fun showSurveyPage(@Path("step_num") stepNum: Int,
                       @Path("survey_guid") surveyGuid: String):
            Single<SurveyPage>

    @GET("api/v2/surveys/progress")
    fun getSurveyProgress(@Query("type") type: String): Single<Response<SurveyProgressResponse>>

    @POST("/api/v2/surveys/onboarding/alerts/dismiss")
    fun dismissSurveyUpdate(@Body surveyDismissBody: SurveyDismissBody): Single<Response<Any>>

}
