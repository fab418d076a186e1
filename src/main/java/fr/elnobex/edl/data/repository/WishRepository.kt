/*
 * Declares local wish-list storage keyed by product and product metadata IDs, with lookup,
 * insertion, deletion by wish ID, clearing and listing. A factory wires the DAO, profile API and
 * event manager into WishRepositoryImpl.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.database.dao.WishDao
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.wish.WishItem
import fr.elnobex.edl.data.networking.api.ProfileApi

interface WishRepository {

    suspend fun addItemToDatabase(
        productMetaDataID: Int,
        productID: Int
    ): Boolean

    suspend fun deleteItemFromDatabase(wishID: Int)

    suspend fun getWishItemFromDatabase(productMetaDataID: Int, productID: Int): WishItem?

    suspend fun clearDatabase()

    suspend fun getAllWishItem(): List<WishItem>

    companion object {
        fun newInstance(
            dao: WishDao,
            api: ProfileApi,
            eventManager: EventManager
        ): WishRepository = WishRepositoryImpl(dao, api, eventManager)
    }
}
