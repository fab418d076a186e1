/*
 * Keeps digital products in digital_product, keyed by productID. It offers a LiveData list of
 * every product, blocking single lookups, and a list or existence check limited to rows whose
 * downloaded flag is set. Inserts replace rows that share a productID.
 */
package fr.elnobex.edl.data.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import fr.elnobex.edl.data.database.entity.DigitalProduct

@Dao
interface DigitalProductDao {
    @Query("SELECT * FROM digital_product")
    fun getAllDigitalBook(): LiveData<List<DigitalProduct>>

    @Query("SELECT * FROM digital_product WHERE productID = :productID")
    fun getDigitalProduct(productID: Int): DigitalProduct?

    @Query("SELECT * FROM digital_product WHERE downloaded = 1")
    fun getDownloadedProduct(): List<DigitalProduct>

    /**
     * One call can store several products; each replaces any row with the same productID.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addDigitalProduct(vararg digitalProduct: DigitalProduct)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addDigitalProduct(digitalProduct: DigitalProduct)

    @Update
    fun updateDigitalProduct(digitalProduct: DigitalProduct)

    /**
     * Room stores the Boolean as 1 or 0, so a row whose downloaded is null fails downloaded = 1
     * and counts as not downloaded.
     */
    @Query("Select Exists (SELECT * FROM digital_product WHERE productID = :id AND downloaded = 1)")
    fun isDigitalProductDownloaded(id: Int): Boolean

    @Query("DELETE FROM digital_product WHERE productID = :productID")
    fun deleteDigitalProduct(productID: Int)

    @Query("DELETE FROM digital_product")
    fun deleteAll()
}
