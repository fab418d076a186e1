/*
 * Wraps each OrderApi call in a suspend function that runs on Dispatchers.IO and reports progress
 * to the EventManager. Most methods post a LoadingEvent first, then a SuccessEvent or an
 * ErrorEvent. Failures never propagate to the caller. Any exception, including the
 * IllegalStateException thrown for a non-2xx status or a missing body, is caught and reported as
 * an ErrorEvent, and the method returns null (or false). Callers must treat null as failure and
 * observe the event stream if they need the cause.
 */
package fr.elnobex.edl.data.repository

import com.google.gson.JsonObject
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.order.OrderSharedType.OrderFullRemote
import fr.elnobex.edl.data.model.order.OrderSharedType.OrderLightRemote
import fr.elnobex.edl.data.networking.api.OrderApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl

/**
 * Both collaborators are injected and are the only state the methods share, so each call is
 * independent and holds no cached results.
 */
class OrderRepositoryImpl (
    private val api: OrderApi,
    private val eventManager: EventManager
    ) : OrderRepository{

    /**
     * Returns an empty list when the server has no orders and null only on failure, so callers can
     * tell "nothing to show" apart from an error.
     */
    override suspend fun getAllOrders(): List<OrderLightRemote>? {
        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            var responseList: List<OrderLightRemote>? = null

            try {

                val response = api.getAllOrdersInitial()

                // A 204 response carries no body, so it is matched before the isSuccessful and
                // null-body checks; otherwise those checks would report an empty result as an
                // error.
                responseList = when(response.code()) {
                    204 -> {
                        listOf()
                    }
                    else -> {
                        if (!response.isSuccessful) {
                            throw IllegalStateException("Response is not a success, code was ${response.code()}")
                        }

                        val responseBody = response.body() ?: throw IllegalStateException("Body is null")

                        responseBody.data
                    }
                }
                // SuccessEvent is posted only after the data has been extracted; any throw above
                // skips straight to the catch and posts ErrorEvent instead.
                eventManager.postEvent(SuccessEvent())

            } catch (e: Exception) {
                // The exception is attached to the event rather than rethrown, leaving
                // responseList at its initial null.
                eventManager.postEvent(ErrorEvent(exception = e))
            }
            responseList
        }
    }

    /**
     * Unlike getAllOrders, there is no special status case here: any non-2xx code or absent body
     * is reported as an error and yields null.
     */
    override suspend fun getAllOrdersWithProducts(): List<OrderFullRemote>? {
        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            var responseList: List<OrderFullRemote>? = null

            try {

                val response = api.getAllOrdersWithProductInitial()

                if (!response.isSuccessful) {
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }

                val responseBody = response.body()?: throw IllegalStateException("Body is null")

                responseList = responseBody.data

                eventManager.postEvent(SuccessEvent())

            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
            }
            responseList
        }
    }

    /**
     * The id is forwarded unchanged to the API; a non-2xx status such as 404 ends up as an
     * ErrorEvent and a null result rather than an exception.
     */
    override suspend fun getOrderById(orderID: Int): OrderFullRemote? {

        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            var responseItem: OrderFullRemote? = null

            try {
                val response = api.getOrderByID(orderID)

                if (!response.isSuccessful) {
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }

                val responseBody = response.body()?: throw IllegalStateException("Body is null")

                responseItem = responseBody.data

                eventManager.postEvent(SuccessEvent())

            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
            }
            responseItem
        }
    }

    /**
     * Sends the JSON body as given, without checking it first, and returns the order object from
     * the response's data field.
     */
    override suspend fun postOrder(requestBody: JsonObject): OrderFullRemote? {
        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            var responseItem: OrderFullRemote? = null
            try {

                val response = api.postOrder(requestBody)

                if (!response.isSuccessful) {
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }

                val responseBody = response.body() ?: throw IllegalStateException("Body is null")

                responseItem = responseBody.data

                eventManager.postEvent(SuccessEvent())

            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
            }
            responseItem
        }
    }

    /**
     * Same request and error flow as postOrder, against the delivery-fees endpoint. The returned
     * order comes from the server response, not from the request body.
     */
    override suspend fun postCartWithDeliveryFees(requestBody: JsonObject): OrderFullRemote? {
        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            var responseItem: OrderFullRemote? = null
            try{

                val response = api.postCartWithDeliveryFees(requestBody)

                if (!response.isSuccessful) {
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }

                val responseBody = response.body() ?: throw IllegalStateException("Body is null")

                responseItem = responseBody.data

                eventManager.postEvent(SuccessEvent())

            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
            }
            responseItem
        }
    }

    /**
     * Only the HTTP status matters here; the body is never read. isSuccess starts true and is set
     * to false only in the catch.
     */
    override suspend fun getRegisterIAP(productId: Int): Boolean {
        eventManager.postEvent(LoadingEvent())
        println("Purchase Reg Api call init")
        return withContext(Dispatchers.IO) {
            var isSuccess = true
            try {
                println("Purchase Reg Api call")

                // The store identifier is fixed to "play_store" for every registration call.
                val response = api.getRegisterIAP(productId, "play_store")

                if (!response.isSuccessful) {
                    println("Purchase Reg Api error1 $response")
                    throw IllegalStateException("Response is not a success")
                }
                println("Purchase Reg Api success")
            } catch (e: Exception) {
                println("Purchase Reg Api error $e")
                // This ErrorEvent carries no exception, and a successful call posts no follow-up
                // event after the LoadingEvent.
                eventManager.postEvent(ErrorEvent())
                isSuccess = false
            }
            isSuccess
        }
    }

    /**
     * The URL is read from the "download_url" field of the raw JSON body, and null is returned if
     * any step fails.
     */
    override suspend fun getIAPDownloadUrl(productId: Int): String? {

        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            var url: String? = null
            try {

                val response = api.getIAPDownloadUrl(productId)

                if (!response.isSuccessful) {
                    throw IllegalStateException("Response is not a success")
                }
                val responseBody = response.body() ?: throw IllegalStateException("Body is null")
                println("Purchase Download Api success $responseBody")

                // If the key is missing, getAsJsonPrimitive yields null and the asString call
                // throws. That exception is caught below, so the method returns null and posts
                // ErrorEvent.
                val urlString = responseBody.getAsJsonPrimitive("download_url").asString
                url = urlString
                eventManager.postEvent(SuccessEvent())

            } catch (e: Exception) {
                println("Purchase Download Api error $e")
                eventManager.postEvent(ErrorEvent())
            }
            url
        }

    }

    /**
     * Fetches orders from a URL supplied by the caller instead of the fixed endpoint. It posts no
     * LoadingEvent, only a SuccessEvent or an ErrorEvent once the request finishes.
     */
    override suspend fun getOrderWithUrl(url: HttpUrl): List<OrderFullRemote>? = withContext(Dispatchers.IO) {
        var responseList: List<OrderFullRemote>? = null
        try {
            val response = api.getAllOrdersWithProduct(url)

            if (!response.isSuccessful) {
                throw IllegalStateException("Response is not a success, code was ${response.code()}")
            }

            val responseBody = response.body() ?: throw IllegalStateException("Body is null")

            responseList = responseBody.data

            eventManager.postEvent(SuccessEvent())

        } catch (e: Exception) {
            eventManager.postEvent(ErrorEvent(exception = e))
        }
        responseList
    }

}
