/*
 * Turns a Koin scope into a DeliveryAddressViewModel by resolving the DeliveryAddressRepository it
 * wraps.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.DeliveryAddressViewModel
import fr.elnobex.edl.data.repository.DeliveryAddressRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal data object DeliveryAddressViewModelFactory :
    (Scope, ParametersHolder) -> DeliveryAddressViewModel {
    /**
     * Declared as a function type so it can be handed to Koin as a definition, and each call
     * constructs a fresh view model.
     */
    override fun invoke(viewModel: Scope, it: ParametersHolder): DeliveryAddressViewModel {
        return DeliveryAddressViewModel(
            viewModel.get<DeliveryAddressRepository>()
        )
    }
}
