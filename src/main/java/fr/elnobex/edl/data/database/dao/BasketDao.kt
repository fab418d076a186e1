/*
 * Stores basket items in basket_item, where an item is found by the pair of id and offerId, filled
 * from the product metadata id and product id. Lookups, deletes and quantity updates all match
 * both columns.
 */
package fr.elnobex.edl.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fr.elnobex.edl.data.model.basket.BasketItem

@Dao
interface BasketDao {
    @Query("SELECT * FROM basket_item")
    fun getAll(): List<BasketItem>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: BasketItem)

    /**
     * Returns the number of rows removed, so 0 means no item matched the pair.
     */
    @Query("DELETE FROM basket_item WHERE id = :productMetadataID AND offerId = :productID")
    fun deleteBasketItem(productMetadataID: Int, productID: Int): Int

    @Query("DELETE FROM basket_item")
    fun deleteAll()

    /**
     * LIMIT 1 gives the first matching row, or null when the pair is absent.
     */
    @Query("SELECT * FROM basket_item WHERE id = :productMetadataID AND offerId = :productID LIMIT 1")
    fun getBasketItemOrNull(productMetadataID: Int, productID: Int): BasketItem?

    @Query("UPDATE basket_item SET quantity = :newQuantity WHERE id = :productMetadataID AND offerId = :productID")
    fun updateBasketItemQuantity(
        productMetadataID: Int,
        productID: Int,
        newQuantity: Int
    )
}
