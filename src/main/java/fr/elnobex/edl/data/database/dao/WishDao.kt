/*
 * Stores wish list items in wish_item, looked up by id and offerId together, and removed singly or
 * all at once.
 */
package fr.elnobex.edl.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fr.elnobex.edl.data.model.wish.WishItem

@Dao
interface WishDao {
    @Query("SELECT * FROM wish_item")
    fun getAll(): List<WishItem>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: WishItem)

    /**
     * Matches on id alone, so it removes every wish row with this id, whatever its offerId.
     */
    @Query("DELETE FROM wish_item WHERE id = :wishID")
    fun deleteWishItem(wishID: Int)

    @Query("SELECT * FROM wish_item WHERE id = :productMetadataID AND offerId = :productID LIMIT 1")
    fun getWishItemOrNull(productMetadataID: Int, productID: Int): WishItem?

    @Query("DELETE FROM wish_item")
    fun deleteAll()
}
