/*
 * Koin module holding one Stripe client singleton and a new ephemeral key provider per injection.
 */
package fr.elnobex.edl.di

import org.koin.dsl.module

val stripeModule = module {
    single(
        qualifier = null,
        definition = StripeDefinition
    )
    factory(
        qualifier = null,
        definition = EphemeralKeyProviderDefinition
    )
}
