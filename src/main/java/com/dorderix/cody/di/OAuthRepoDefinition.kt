/*
 * Wraps the OAuthManger resolved from the Koin scope in an OAuthRepo, leaving the injection
 * parameters unused.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.OAuthManger
import com.dorderix.cody.model.apiRepo.OAuthRepo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OAuthRepoDefinition : Function2<Scope, ParametersHolder, OAuthRepo> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): OAuthRepo {
    return OAuthRepo(scope.get<OAuthManger>())
  }
}
