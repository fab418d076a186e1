/*
 * Gives Koin a DeliveryAddressRepository built from the delivery API and event manager found in
 * the calling scope.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.DeliveryAddressRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeliveryAddressRepositoryFactory :
    Function2<Scope, ParametersHolder, DeliveryAddressRepository> {
    /**
     * Each scope.get() takes the type to fetch from the newInstance parameter it fills.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): DeliveryAddressRepository =
        DeliveryAddressRepository.newInstance(
            deliveryApi = scope.get(),
            eventManager = scope.get()
        )
}
