/*
 * Wraps the scope's SocialAuthManager in a new SocialAuthRepo every time invoke runs, with
 * injection parameters ignored.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.SocialAuthManager
import com.dorderix.cody.model.apiRepo.SocialAuthRepo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SocialAuthRepoDefinition : Function2<Scope, ParametersHolder, SocialAuthRepo> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SocialAuthRepo {
        return SocialAuthRepo(scope.get<SocialAuthManager>())
    }
}
