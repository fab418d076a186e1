/*
 * Fetches a Stripe ephemeral key from the backend and hands it to the Stripe SDK listener,
 * reporting progress and failure through the event manager. createEphemeralKey posts a loading
 * event and then launches an IO coroutine that calls the API, reads the "message" JSON object and
 * passes its text to onKeyUpdate. Any Exception goes to onKeyUpdateFailure and is then posted as
 * an ErrorEvent. Instances are built only through newInstance, which returns the SDK interface
 * type.
 */
package fr.elnobex.edl.data.provider

import com.google.gson.JsonObject
import com.stripe.android.EphemeralKeyUpdateListener
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.networking.api.StripeApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EphemeralKeyProvider private constructor(
    private val api: StripeApi,
    private val eventManager: EventManager
) : com.stripe.android.EphemeralKeyProvider {

    private val scope = CoroutineScope(Dispatchers.IO)

    override fun createEphemeralKey(
        apiVersion: String,
        keyUpdateListener: EphemeralKeyUpdateListener
    ) {
        eventManager.postEvent(LoadingEvent())
        // Stays 0 unless the response was unsuccessful: a 401 reply reports 401 to the listener,
        // while a null body or a network exception reports 0.
        var errorCode = 0
        scope.launch {
            try {
                val response = api.getEphemeralKey(apiVersion)
                if (!response.isSuccessful) {
                    errorCode = response.code()
                    throw IllegalStateException("Response is not a \n${response.errorBody()}")
                }
                val jsonObject = response.body()
                    ?.getAsJsonObject("message")
                    ?: throw IllegalStateException("Body is null")
                keyUpdateListener.onKeyUpdate(jsonObject.toString())
            } catch (e: Exception) {
                keyUpdateListener.onKeyUpdateFailure(errorCode, e.message.orEmpty())
                eventManager.postEvent(ErrorEvent(exception = e))
            }
        }
    }

    companion object {
        fun newInstance(
            api: StripeApi,
            eventManager: EventManager
        ): com.stripe.android.EphemeralKeyProvider {
            return EphemeralKeyProvider(api, eventManager)
        }
    }
}
