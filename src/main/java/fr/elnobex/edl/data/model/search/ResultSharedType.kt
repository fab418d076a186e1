/*
 * Gson-mapped shapes for search results, each tying JSON keys to properties through
 * @SerializedName, so renaming a Kotlin property leaves the wire format unchanged. The sealed base
 * lets callers branch exhaustively with when over the result kinds. ResultItemRemote also carries
 * its own list-diffing callback for RecyclerView adapters.
 */
package fr.elnobex.edl.data.model.search

import androidx.recyclerview.widget.DiffUtil
import com.google.gson.annotations.SerializedName
import fr.elnobex.edl.data.model.image.ImageRemote
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.url.ItemUrl

sealed class ResultSharedType {

    data class FullResultItemRemote(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val title: String,
        @SerializedName("cover") val cover: ImageRemote?,
        @SerializedName("product_metas") val product_metas: List<ProductMetadataSharedType.ThemeProductMetaData>
    ) : ResultSharedType()

    data class LightResultItemRemote(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val title: String,
    ) : ResultSharedType()

    data class CollectionResultItemRemote(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("product_metas") val product_metas: List<ProductMetadataSharedType.ThemeProductMetaData>
    ) : ResultSharedType()

    data class ResultItemRemote(
        @SerializedName("title") val title: String,
        @SerializedName("subtitle") val subtitle: String?,
        @SerializedName("cover") val cover: ImageRemote?,
        @SerializedName("url") val url: ItemUrl,
        @SerializedName("type_label") val typeLabel: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("bookstore_id") val bookstoreId: Int?,
        @SerializedName("_geoloc") val geoLocation: GeoLocation?
    ) : ResultSharedType() {
        /**
         * The companion itself is the DiffUtil callback, so the name ResultItemRemote can be
         * passed wherever an ItemCallback is expected. Both checks use data-class equality over
         * every property, so a change to any field, such as a new subtitle, makes DiffUtil treat
         * the row as a different item rather than a changed one.
         */
        companion object : DiffUtil.ItemCallback<ResultItemRemote>() {
            override fun areItemsTheSame(oldItem: ResultItemRemote, newItem: ResultItemRemote): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: ResultItemRemote, newItem: ResultItemRemote): Boolean {
                return oldItem == newItem
            }
        }
    }

    data class DigitalResultItemRemote(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val title: String,
        @SerializedName("cover") val cover: ImageRemote,
        @SerializedName("url") val url: ItemUrl,
        @SerializedName("description") val description: String?,
        @SerializedName("btn_text") val btnText: String?,
    ) : ResultSharedType()

    /**
     * Not a ResultSharedType subtype, so when branches over results need no case for it; it only
     * fills the _geoloc key of ResultItemRemote.
     */
    data class GeoLocation(
        @SerializedName("lat") val lat: Double,
        @SerializedName("lng") val lng: Double
    )
}
