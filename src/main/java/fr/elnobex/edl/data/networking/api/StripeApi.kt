/*
 * Two GET calls returning untyped Gson JsonObject replies, leaving field extraction to the caller;
 * the ephemeral-key call forwards the caller's string as the stripe_version query parameter.
 */
package fr.elnobex.edl.data.networking.api

import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface StripeApi {

    @GET(URL_GET_SETUP_INTENT_CUSTOMER_KEY)
    suspend fun getCustomerKey(
    ): Response<JsonObject>

    @GET(URL_GET_EPHEMERAL_KEY)
    suspend fun getEphemeralKey(
        @Query("stripe_version") stripeVersion: String
    ): Response<JsonObject>

    companion object {
        const val URL_GET_SETUP_INTENT_CUSTOMER_KEY = "v1/users/me/setup-intent"
        const val URL_GET_EPHEMERAL_KEY = "v1/users/me/ephemeral-key"
    }
}
