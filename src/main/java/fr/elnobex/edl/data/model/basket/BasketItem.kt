/*
 * A Room row for one basket line, holding its insertion time, product references and quantity.
 */
package fr.elnobex.edl.data.model.basket

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "basket_item")
data class BasketItem(
    @PrimaryKey(autoGenerate = true) val _id: Int,
    var insertionDate: Date,
    @ColumnInfo(name = "offerId") var productID: Int,
    @ColumnInfo(name = "id") var productMetadataID: Int,
    var quantity: Int,
)
