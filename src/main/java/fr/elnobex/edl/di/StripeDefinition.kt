/*
 * Koin definition creating the Stripe client from the application context and the publishable key
 * string given here.
 */
package fr.elnobex.edl.di

import com.stripe.android.Stripe

import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

val StripeDefinition: Definition<Stripe> = {
    Stripe(context = androidApplication(), publishableKey = "STRIPE_PUBLISHABLE_KEY_PLACEHOLDER")
}
