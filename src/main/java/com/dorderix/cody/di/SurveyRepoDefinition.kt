/*
 * Assembles a SurveyRepo from two scope lookups, SurveyApi first and AloApi second, matching its
 * constructor order; any parameters are ignored.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.SurveyApi
import com.dorderix.cody.model.apiRepo.SurveyRepo
import com.dorderix.cody.model.networking.AloApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SurveyRepoDefinition : Function2<Scope, ParametersHolder, SurveyRepo> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SurveyRepo {
        return SurveyRepo(scope.get<SurveyApi>(), scope.get<AloApi>())
    }
}
