/*
 * Creates a DatabaseRepo with no arguments, so it reads neither the scope nor the parameters
 * holder.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.database.DatabaseRepo

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DatabaseRepoFactory: (Scope,ParametersHolder) -> DatabaseRepo {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DatabaseRepo {
        return DatabaseRepo()
    }
}
