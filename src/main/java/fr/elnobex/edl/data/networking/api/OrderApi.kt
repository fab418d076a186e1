/*
 * Declares Retrofit calls for the current user's orders: listing them, fetching one by ID, placing
 * an order, pricing a cart with delivery fees, and registering or downloading in-app purchases.
 * Include queries are fixed in the path constants, so each response carries exactly the related
 * data its constant asks for.
 */
package fr.elnobex.edl.data.networking.api

import com.google.gson.JsonObject
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.order.OrderSharedType
import okhttp3.HttpUrl
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface OrderApi {

    // ORDERS
    @GET(URL_GET_ALL_ORDERS_WITH_PRODUCT)
    suspend fun getAllOrdersWithProductInitial(): Response<ResponseStructure<List<OrderSharedType.OrderFullRemote>>>

    @GET
    suspend fun getAllOrdersWithProduct(@Url url: HttpUrl):
            Response<ResponseStructure<List<OrderSharedType.OrderFullRemote>>>

    /**
     * This path has no include query, so the server returns orders in the light form.
     */
    @GET(URL_GET_ALL_ORDERS)
    suspend fun getAllOrdersInitial(): Response<ResponseStructure<List<OrderSharedType.OrderLightRemote>>>

    @GET(URL_GET_ORDER_BY_ID)
    suspend fun getOrderByID(@Path("order_id") orderID: Int): Response<ResponseStructure<OrderSharedType.OrderFullRemote>>

    @POST(POST_ORDER)
    suspend fun postOrder(@Body jsonObject: JsonObject): Response<ResponseStructure<OrderSharedType.OrderFullRemote>>

    /**
     * The store query takes the store name as a free string, and the raw ResponseBody comes back
     * without parsing.
     */
    @GET(URL_GET_REGISTER_IAP)
    suspend fun getRegisterIAP(
        @Path("product_id") productID: Int,
        @Query("store") storeType: String
    ): Response<ResponseBody>

    /**
     * The reply is a bare JsonObject, not a ResponseStructure, so the caller reads its fields
     * directly.
     */
    @GET(URL_GET_DOWNLOAD_IAP)
    suspend fun getIAPDownloadUrl(@Path("product_id") productID: Int):
            Response<JsonObject>

    // BASKET WITH DELIVERY FEES
    @POST(POST_CART_WITH_DELIVERY_FEES)
    suspend fun postCartWithDeliveryFees(@Body jsonObject: JsonObject): Response<ResponseStructure<OrderSharedType.OrderFullRemote>>

    companion object {
        // ORDERS
        const val URL_GET_ALL_ORDERS = "v1/users/me/orders"
        const val URL_GET_ALL_ORDERS_WITH_PRODUCT =
            "v1/users/me/orders?include=products,invoice_address,delivery_address"
        const val URL_GET_ORDER_BY_ID =
            "v1/users/me/orders/{order_id}?include=products,invoice_address,delivery_address"
        // Unlike the order-detail path, this include leaves out products, so the created order
        // comes back with its invoice and delivery addresses only.
        const val POST_ORDER = "v1/users/me/orders?include=invoice_address,delivery_address"
        const val URL_GET_REGISTER_IAP = "v1/users/me/orders/iap/{product_id}"
        const val URL_GET_DOWNLOAD_IAP =
            "v1/users/me/orders/iap/{product_id}/download"

        // CART WITH DELIVERY FEES
        const val POST_CART_WITH_DELIVERY_FEES =
            "v1/users/me/orders/cart_with_delivery?include=invoice_address,delivery_address"
    }
}
