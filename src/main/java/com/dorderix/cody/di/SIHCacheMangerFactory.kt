/*
 * Koin factory for SIHCacheManger that resolves its single constructor argument from the scope by
 * type and ignores the parameters.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.cachRepo.SIHCacheManger

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SIHCacheMangerFactory: (Scope,ParametersHolder) -> SIHCacheManger {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SIHCacheManger {
        return SIHCacheManger(scope.get())
    }
}
