/*
 * Gives Koin an ActivitiesManger by resolving RetrofitInterface from the same scope and returning
 * its activitiesApi property.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.ActivitiesManger
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ActivitiesMangerProvider : (Scope, ParametersHolder) -> ActivitiesManger {
    /**
     * Parameters passed at injection time are not used.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ActivitiesManger {
        return scope.get<RetrofitInterface>().activitiesApi
    }
}
