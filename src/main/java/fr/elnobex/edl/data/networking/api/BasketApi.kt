/*
 * Declares one Retrofit call that posts basket items as raw JSON to v1/orders/cart; the reply
 * parses straight into a BasketOrder, not a ResponseStructure.
 */
package fr.elnobex.edl.data.networking.api

import com.google.gson.JsonObject
import fr.elnobex.edl.data.model.basket.BasketProductSharedType
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface BasketApi {
    // BASKET
    @POST(URL_POST_BASKET_ITEMS)
    suspend fun postBasketItems(@Body jsonObject: JsonObject): Response<BasketProductSharedType.BasketOrder>

    companion object {
        // BASKET
        const val URL_POST_BASKET_ITEMS = "v1/orders/cart"
    }
}
