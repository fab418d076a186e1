/*
 * Declares a single suspend customer-key lookup, with a factory that builds
 * PaymentMethodRepositoryImpl from StripeApi and EventManager.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.networking.api.StripeApi

interface PaymentMethodRepository {

    suspend fun getCustomerKey() : String?

    companion object {
        fun newInstance(api: StripeApi, eventManager: EventManager): PaymentMethodRepository {
            return PaymentMethodRepositoryImpl(api, eventManager)
        }
    }
}
