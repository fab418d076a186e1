/*
 * Builds a PaymentMethodViewModel from the Android Application plus a PaymentMethodRepository and
 * an EventManager, all obtained through the Koin scope.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.PaymentMethodViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.repository.PaymentMethodRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal data object PaymentMethodViewModelFactory : (Scope, ParametersHolder) -> PaymentMethodViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): PaymentMethodViewModel {
        return PaymentMethodViewModel(
            viewModel.androidApplication(),
            viewModel.get<PaymentMethodRepository>(),
            viewModel.get<EventManager>()
        )
    }
}
