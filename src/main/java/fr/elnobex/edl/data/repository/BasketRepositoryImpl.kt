/*
 * Implements the basket repository by running every DAO call on the IO dispatcher and sending the
 * basket through the API. Server calls report progress through the event manager: a LoadingEvent
 * first, then a success or error event. Callers get a null order when the call fails.
 */
package fr.elnobex.edl.data.repository

import com.google.gson.JsonObject
import fr.elnobex.edl.R
import fr.elnobex.edl.data.database.dao.BasketDao
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.basket.BasketItem
import fr.elnobex.edl.data.model.basket.BasketProductSharedType
import fr.elnobex.edl.data.model.unwrapError
import fr.elnobex.edl.data.networking.api.BasketApi
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BasketRepositoryImpl(
    private val dao: BasketDao,
    private val api: BasketApi,
    private val eventManager: EventManager
) : BasketRepository {

    /**
     * Returns true only when a new row was inserted. For an existing item with quantity 3, the
     * stored quantity becomes 3 and the method returns false. With quantity 0 nothing changes and
     * it still returns false.
     */
    override suspend fun addItemToDatabase(productMetaDataID: Int, productID: Int, quantity: Int): Boolean =
        withContext(Dispatchers.IO) {
            val basketItem = dao.getBasketItemOrNull(productMetaDataID, productID)

            if (basketItem == null) {
                // A new item always starts at quantity 1 with the current date, whatever quantity
                // was passed in.
                dao.insert(BasketItem(0, Date(), productID, productMetaDataID, 1))
                true
            } else {
                if (quantity > 0) {
                    // Modify data then save it
                    dao.updateBasketItemQuantity(productMetaDataID, productID, quantity)
                    dao.getAll()
                }

                false
            }
        }

    /**
     * Returns the number of rows the DAO reports as removed for this product and metadata pair.
     */
    override suspend fun deleteItemFromDatabase(productMetaDataID: Int, productID: Int): Int = withContext(Dispatchers.IO) {
        val numberChanged = dao.deleteBasketItem(productMetaDataID, productID)
        numberChanged
    }

    override suspend fun clearBasket(): Unit = withContext(Dispatchers.IO) { dao.deleteAll() }

    override suspend fun getAllBasketItem(): List<BasketItem> =
        withContext(Dispatchers.IO) { dao.getAll() }

    override suspend fun postBasketItems(
        jsonObject: JsonObject,
        voucherCode: String?,
        isCheckingPromoCode: Boolean
    ): BasketProductSharedType.BasketOrder? {
        eventManager.postEvent(LoadingEvent())
        return try {
            // Writes the voucher into the caller's JSON object, so that object is changed. Gson
            // stores a null code as a JSON null.
            jsonObject.addProperty("voucher", voucherCode)
            val response = withContext(Dispatchers.IO) { api.postBasketItems(jsonObject) }

            // Only this branch returns an order. A null body is thrown as an IllegalStateException
            // and ends up in the catch block.
            if (response.isSuccessful) {
                check(response.isSuccessful) { "Response is not a success, code was ${response.code()}" }
                val body = response.body() ?: error("Body is null")
                eventManager.postEvent(SuccessEvent())
                body
            } else if (voucherCode != null) {
                eventManager.postEvent(
                    ErrorEvent(
                        contentString = response.unwrapError()
                    )
                )
                null
            } else {
                // A failed response without a voucher is thrown so that the catch block reports
                // it.
                throw Exception("Unknown error")
            }
        } catch (e: Exception) {
            // Handles network exceptions, null bodies and the unknown error. During a promo code
            // check it shows the fixed invalid-promo message instead of the exception.
            if (!isCheckingPromoCode) {
                eventManager.postEvent(
                    ErrorEvent(
                        exception = e
                    )
                )
            } else {
                eventManager.postEvent(
                    ErrorEvent(
                        content = R.string.basket_promocode_invalid_message
                    )
                )
            }

            null
        }
    }
}
