/*
 * One digital product row, keyed by productID, with online and offline cover locations, an
 * optional offline file path and a download flag.
 */
package fr.elnobex.edl.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "digital_product")
open class DigitalProduct(
    @PrimaryKey val productID: Int,
    val productMetaID: Int,
    val title: String,
    val description: String,
    var type: DigitalBookType,
    @ColumnInfo(typeAffinity = ColumnInfo.TEXT) var coverOffline: String?,
    var coverOnline: String,
    @ColumnInfo(typeAffinity = ColumnInfo.TEXT) var digitalProductOffline: String?,
    val authors: String,
    var downloaded: Boolean? = false,
) {
    enum class DigitalBookType { EPUB_BOOK, AUDIO_BOOK, VIDEO_BOOK }
}
