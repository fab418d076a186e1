/*
 * Defines the basket contract: basket items are kept in local storage, and the whole basket can be
 * sent to the server with an optional voucher. The companion factory connects a DAO, an API and an
 * event manager to the internal implementation.
 */
package fr.elnobex.edl.data.repository

import com.google.gson.JsonObject
import fr.elnobex.edl.data.database.dao.BasketDao
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.basket.BasketItem
import fr.elnobex.edl.data.model.basket.BasketProductSharedType
import fr.elnobex.edl.data.networking.api.BasketApi

interface BasketRepository {
    suspend fun addItemToDatabase(productMetaDataID: Int, productID: Int, quantity: Int): Boolean
    suspend fun deleteItemFromDatabase(productMetaDataID: Int, productID: Int): Int
    suspend fun clearBasket()
    suspend fun getAllBasketItem(): List<BasketItem>
    suspend fun postBasketItems(
        jsonObject: JsonObject,
        voucherCode: String?,
        isCheckingPromoCode: Boolean
    ): BasketProductSharedType.BasketOrder?

    companion object {
        // Returns the internal BasketRepositoryImpl through the interface type, so callers depend
        // only on this contract.
        fun newInstance(
            dao: BasketDao,
            api: BasketApi,
            eventManager: EventManager
        ): BasketRepository = BasketRepositoryImpl(dao, api, eventManager)
    }
}
