/*
 * Keeps wish items in the local database through the DAO, with most calls run on the IO
 * dispatcher. Entries are identified by the pair of product metadata ID and product ID. Insertion
 * skips any pair that already has an entry.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.database.dao.WishDao
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.wish.WishItem
import fr.elnobex.edl.data.networking.api.ProfileApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

internal class WishRepositoryImpl(
    private val dao: WishDao,
    private val api: ProfileApi,
    private val eventManager: EventManager
) : WishRepository {

    /**
     * Returns true only when a new row was written. A second call with the same IDs finds the
     * existing row and returns false.
     */
    override suspend fun addItemToDatabase(productMetaDataID: Int, productID: Int): Boolean {
        return withContext(Dispatchers.IO) {
            if (dao.getWishItemOrNull(productMetaDataID, productID) == null) {
                // The constructor takes the product ID before the metadata ID, which is the
                // reverse of this method's parameter order. The ID is 0 and the date is the
                // current time.
                dao.insert(
                    WishItem(
                        0,
                        Date(),
                        productID,
                        productMetaDataID
                    )
                )
                true
            } else {
                false
            }
        }
    }

    override suspend fun deleteItemFromDatabase(wishID: Int) {
        dao.deleteWishItem(wishID)
    }

    override suspend fun getWishItemFromDatabase(productMetaDataID: Int, productID: Int): WishItem? {
        return withContext(Dispatchers.IO) {
            dao.getWishItemOrNull(productMetaDataID, productID)
        }
    }

    override suspend fun clearDatabase() {
        withContext(Dispatchers.IO) {
            dao.deleteAll()
        }
    }

    override suspend fun getAllWishItem(): List<WishItem> {
        return withContext(Dispatchers.IO) {
            dao.getAll()
        }
    }
}
