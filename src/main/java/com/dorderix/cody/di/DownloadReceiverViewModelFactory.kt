/*
 * Gives Koin a DownloadReceiverViewModel as a function object with the same shape as a definition
 * lambda.
 */
package com.dorderix.cody.di

import com.dorderix.cody.view.fragments.trainingHome.viewmodel.DownloadReceiverViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DownloadReceiverViewModelFactory : Function2<Scope, ParametersHolder, DownloadReceiverViewModel> {
    /**
     * Neither the scope nor the parameters are used, and every invocation constructs a fresh
     * instance.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): DownloadReceiverViewModel {
        return DownloadReceiverViewModel()
    }
}
