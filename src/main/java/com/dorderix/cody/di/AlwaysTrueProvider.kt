/*
 * Koin provider function that ignores its scope and parameters and always returns true.
 */
package com.dorderix.cody.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AlwaysTrueProvider : (Scope, ParametersHolder) -> Boolean {
    override fun invoke(scope: Scope, it: ParametersHolder): Boolean {
        return true
    }
}
