/*
 * Supplies the userUpdate BehaviorSubject of the UserCache resolved from the Koin scope, so
 * subscribers get that cache's subject rather than one built here, and ignores the parameters.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.User

import io.reactivex.subjects.BehaviorSubject

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserUpdateSubjectFactory: (Scope,ParametersHolder) -> BehaviorSubject<User> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BehaviorSubject<User> {
        return scope.get<UserCache>().userUpdate
    }
}
