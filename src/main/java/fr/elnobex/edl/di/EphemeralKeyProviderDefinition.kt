/*
 * Koin definition building the app's ephemeral key provider from the Stripe API and event manager;
 * stripeModule registers it as a factory, so every injection runs this block again.
 */
package fr.elnobex.edl.di

import com.stripe.android.EphemeralKeyProvider

import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.networking.api.StripeApi

import org.koin.core.definition.Definition

val EphemeralKeyProviderDefinition: Definition<EphemeralKeyProvider> = {
    val stripeApi: StripeApi = get()
    val eventManager: EventManager = get()
    // The app's own provider implementation, exposed as the Stripe interface
    fr.elnobex.edl.data.provider.EphemeralKeyProvider.newInstance(api = stripeApi, eventManager = eventManager)
}
