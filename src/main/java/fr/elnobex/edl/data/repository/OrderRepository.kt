/*
 * Declares the order operations as suspend functions: listing, fetching by id or URL, posting a
 * cart or an order, registering an in-app purchase, and getting its download URL. A companion
 * factory builds the implementation.
 */
package fr.elnobex.edl.data.repository

import com.google.gson.JsonObject
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.order.OrderSharedType
import fr.elnobex.edl.data.networking.api.OrderApi
import okhttp3.HttpUrl

interface OrderRepository {

    suspend fun getAllOrders(): List<OrderSharedType.OrderLightRemote>?

    suspend fun getOrderById(orderID: Int): OrderSharedType.OrderFullRemote?

    suspend fun getAllOrdersWithProducts(): List<OrderSharedType.OrderFullRemote>?

    suspend fun postCartWithDeliveryFees(requestBody: JsonObject): OrderSharedType.OrderFullRemote?

    suspend fun postOrder(requestBody: JsonObject): OrderSharedType.OrderFullRemote?

    suspend fun getOrderWithUrl(url: HttpUrl): List<OrderSharedType.OrderFullRemote>?

    suspend fun getRegisterIAP(productId: Int): Boolean

    suspend fun getIAPDownloadUrl(productId: Int): String?

    companion object {

        const val STORE_TYPE = "play_store"

        // Returns the concrete OrderRepositoryImpl typed as the interface, so callers depend only
        // on OrderRepository.
        fun newInstance(api: OrderApi, eventManager: EventManager) : OrderRepository {
            return OrderRepositoryImpl(api, eventManager)
        }
    }
}
