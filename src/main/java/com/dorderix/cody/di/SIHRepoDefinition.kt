/*
 * Resolves SIHManger from the Koin scope twice and hands the two results to SIHRepo's two
 * constructor arguments.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.SIHManger
import com.dorderix.cody.model.apiRepo.SIHRepo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SIHRepoDefinition : Function2<Scope, ParametersHolder, SIHRepo> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SIHRepo {
        return SIHRepo(scope.get<SIHManger>(), scope.get<SIHManger>())
    }
}
