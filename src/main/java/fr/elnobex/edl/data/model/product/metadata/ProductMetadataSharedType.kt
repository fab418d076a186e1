/*
 * Describes product metadata as it arrives from JSON, with each field's wire key set by its
 * @SerializedName annotation. Full, light and theme shapes carry different amounts of detail about
 * the same product. Only the light shape extends the sealed parent. It also has a DiffUtil
 * callback so lists of it can be diffed. The enum maps digital product kinds to their wire
 * strings.
 */
package fr.elnobex.edl.data.model.product.metadata

import androidx.recyclerview.widget.DiffUtil
import com.google.gson.annotations.SerializedName
import fr.elnobex.edl.data.model.author.AuthorSharedType
import fr.elnobex.edl.data.model.hero.HeroSharedType
import fr.elnobex.edl.data.model.image.ImageRemote
import fr.elnobex.edl.data.model.product.rating.RatingsBreakdown
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes

sealed class ProductMetadataSharedType {

    /**
     * Detail shape: unlike the light one, it has the description, variations, reading lists, star
     * breakdown and themes. It does not extend the sealed parent. averageRating is a var, so it
     * can be changed in place after parsing.
     */
    data class FullProductMetaData(
        @SerializedName("id") val metadataID: Int,
        @SerializedName("cover") val cover: ImageRemote,
        @SerializedName("title") val title: String,
        @SerializedName("type_label") val typeLabel: String?,
        @SerializedName("age_min") val minimumAge: Int,
        @SerializedName("age_max") val maximumAge: Int,
        @SerializedName("rate_count") val rateCount: Int,
        @SerializedName("rate_avg") var averageRating: Float,
        @SerializedName("description") val description: String,
        @SerializedName("authors") val authors: List<AuthorSharedType.LightAuthor>,
        @SerializedName("products") val products: List<ProductVariationSharedType.LightRepresentation>,
        @SerializedName("reading_lists") val readingLists: List<ReadingListSharedTypes.LightReadingList>,
        @SerializedName("rates_by_star") val ratingsBreakdown: RatingsBreakdown,
        @SerializedName("sample_url") val sampleUrl: String?,
        @SerializedName("themes") val themes: List<LighyThemeProductMetaData>?
    )

    /**
     * List item shape; rateCount is a Float here, unlike the Int in the other shapes. authors and
     * heroes default to empty lists but are nullable, so readers must still handle null.
     */
    data class LightProductMetaData(
        @SerializedName("id") var metadataID: Int,
        @SerializedName("cover") val cover: ImageRemote,
        @SerializedName("title") val title: String,
        @SerializedName("type_label") val typeLabel: String?,
        @SerializedName("age_min") val minimumAge: Int,
        @SerializedName("age_max") val maximumAge: Int,
        @SerializedName("rate_avg") val averageRating: Float,
        @SerializedName("rate_count") val rateCount: Float,
        @SerializedName("url") val shareUrl: String?,
        @SerializedName("sample_url") val sampleUrl: String?,
        @SerializedName("authors") val authors: List<AuthorSharedType.LightAuthor>? = emptyList(),
        @SerializedName("heroes") val heroes: List<HeroSharedType.LightHero>? = emptyList()
    ) : ProductMetadataSharedType() {

        // Lets a ListAdapter compare old and new lists of light items by data-class equality.
        companion object : DiffUtil.ItemCallback<LightProductMetaData>() {
            /**
             * Compares every constructor field, so a change to any field makes the item count as a
             * different item.
             */
            override fun areItemsTheSame(oldItem: LightProductMetaData, newItem: LightProductMetaData): Boolean {
                return oldItem == newItem
            }

            /**
             * Uses the same full equality as areItemsTheSame.
             */
            override fun areContentsTheSame(oldItem: LightProductMetaData, newItem: LightProductMetaData): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Theme shape: adds a subtitle, but authors is untyped and the star breakdown may be null.
     */
    data class ThemeProductMetaData(
        @SerializedName("id") val metadataID: Int,
        @SerializedName("cover") val cover: ImageRemote,
        @SerializedName("title") val title: String,
        @SerializedName("subtitle") val subTitle: String?,
        @SerializedName("type_label") val typeLabel: String?,
        @SerializedName("age_min") val minimumAge: Int,
        @SerializedName("age_max") val maximumAge: Int,
        @SerializedName("rate_count") val rateCount: Int,
        @SerializedName("rate_avg") var averageRating: Float,
        @SerializedName("sample_url") val sampleUrl: String?,
        @SerializedName("authors") val authors: List<Any>?,
        @SerializedName("rates_by_star") val ratingsBreakdown: RatingsBreakdown?
    )

    /**
     * Minimal theme entry nested in the themes list of FullProductMetaData.
     */
    data class LighyThemeProductMetaData(
        @SerializedName("id") val metadataID: Int,
        @SerializedName("cover") val cover: ImageRemote,
        @SerializedName("title") val title: String
    )

    /**
     * value holds the wire string, so lookups must match on value, not on the constant name.
     */
    enum class DigitalProductType(val value: String) {
        DigitalBook("digital_book"),
        Audio("audio"),
        Video("video")
    }
}
