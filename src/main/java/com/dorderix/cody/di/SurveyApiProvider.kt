/*
 * Supplies SurveyApi to Koin by returning the surveyApi property of the RetrofitInterface found in
 * the scope.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.SurveyApi
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SurveyApiProvider : (Scope, ParametersHolder) -> SurveyApi {
    /**
     * The parametersHolder argument is ignored.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SurveyApi {
        return (scope.get<RetrofitInterface>().surveyApi)
    }
}
