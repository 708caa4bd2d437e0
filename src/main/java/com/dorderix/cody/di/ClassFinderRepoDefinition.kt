/*
 * Creates a ClassFinderRepo around the ClassFinderManger that the calling Koin scope resolves;
 * parameters supplied when injecting are never read.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.ClassFinderManger
import com.dorderix.cody.model.apiRepo.ClassFinderRepo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClassFinderRepoDefinition : Function2<Scope, ParametersHolder, ClassFinderRepo> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): ClassFinderRepo {
    return ClassFinderRepo(scope.get<ClassFinderManger>())
  }
}
