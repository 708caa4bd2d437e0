/*
 * Assembles a PlaylistRepo from three positional scope lookups, PlayListManger, PlayListCache and
 * AloApi in that order, so all three bindings must be resolvable when this runs.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.PlayListManger
import com.dorderix.cody.model.apiRepo.PlaylistRepo
import com.dorderix.cody.model.cachRepo.PlayListCache
import com.dorderix.cody.model.networking.AloApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlaylistRepoDefinition : Function2<Scope, ParametersHolder, PlaylistRepo> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlaylistRepo {
        return PlaylistRepo(scope.get<PlayListManger>(), scope.get<PlayListCache>(), scope.get<AloApi>())
    }
}
