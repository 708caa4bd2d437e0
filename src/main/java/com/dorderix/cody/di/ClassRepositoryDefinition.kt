/*
 * Produces a ClassRepository wired to the AloApi from the Koin scope; creation fails right there
 * if the scope can't resolve an AloApi.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.ClassRepository
import com.dorderix.cody.model.networking.AloApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClassRepositoryDefinition : Function2<Scope, ParametersHolder, ClassRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClassRepository {
        return ClassRepository(scope.get<AloApi>())
    }
}
