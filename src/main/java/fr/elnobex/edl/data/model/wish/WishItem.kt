/*
 * Room row for a wished product and its insertion time.
 */
package fr.elnobex.edl.data.model.wish

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * productID maps to column offerId, productMetadataID to column id; _id is generated.
 */
@Entity(tableName = "wish_item")
data class WishItem(
    @PrimaryKey(autoGenerate = true) val _id: Int,
    var insertionDate: Date,
    @ColumnInfo(name = "offerId") var productID: Int,
    @ColumnInfo(name = "id") var productMetadataID: Int
)
