/*
 * Fetches a customer key from StripeApi on the IO dispatcher. It posts a LoadingEvent to
 * EventManager first, then a SuccessEvent or an ErrorEvent. Every failure, whether a non-success
 * status, a null body or a bad field, becomes a null result.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.networking.api.StripeApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PaymentMethodRepositoryImpl(private val api: StripeApi, private val eventManager: EventManager) : PaymentMethodRepository {

    override suspend fun getCustomerKey() : String? {
        eventManager.postEvent(LoadingEvent())

        return withContext(Dispatchers.IO) {
            try {
                val response = api.getCustomerKey()
                if (response.isSuccessful) {
                    response.body()?.let {
                        // Reads the key as the string value of the body's "message" field. A
                        // missing field makes the primitive null and the read throws, and a
                        // non-primitive value fails the cast; both end in the catch.
                        val customerKey = it.getAsJsonPrimitive("message").asString
                        eventManager.postEvent(SuccessEvent())
                        customerKey
                    } ?: throw IllegalStateException("Body is null")
                } else {
                    throw IllegalStateException("Response is not a success")
                }
            } catch (exception: Exception) {
                // The ErrorEvent is posted without the exception, so listeners learn only that the
                // lookup failed, not why.
                eventManager.postEvent(ErrorEvent())
                null
            }
        }
    }

}
