/*
 * Koin definition building the payment method repository on the same StripeApi type that
 * EphemeralKeyProviderDefinition uses, with the event manager resolved from Koin alongside it.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.networking.api.StripeApi
import fr.elnobex.edl.data.repository.PaymentMethodRepository

import org.koin.core.definition.Definition

val PaymentMethodRepositoryDefinition: Definition<PaymentMethodRepository> = {
    val stripeApi: StripeApi = get()
    val eventManager: EventManager = get()
    PaymentMethodRepository.newInstance(api = stripeApi, eventManager = eventManager)
}
