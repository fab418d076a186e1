/*
 * Describes a product variation in its light form, with fields mapped from JSON keys by Gson, and
 * lets RecyclerView lists of it be diffed. The companion object of LightRepresentation is itself
 * the DiffUtil.ItemCallback, so the class name can be handed to list adapters as the callback. The
 * companion also maps a digital format's type string onto DigitalProduct.DigitalBookType.
 */
package fr.elnobex.edl.data.model.product.variation

import androidx.recyclerview.widget.DiffUtil
import com.google.gson.annotations.SerializedName
import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.data.model.category.CategorySharedType
import fr.elnobex.edl.data.model.digital.DigitalPricing
import fr.elnobex.edl.data.model.product.ProductSharedType
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType

/**
 * The private constructor means only classes nested in this one can extend it.
 */
abstract class ProductVariationSharedType private constructor() {

    /**
     * Each value string is matched against the type of a ProductSharedType.DigitalFormat in
     * typeData.
     */
    enum class DigitalFormat {
        DIGITAL_BOOK {
            override val value: String = "digital_book"
        },
        AUDIO {
            override val value: String = "audio"
        },
        VIDEO {
            override val value: String = "video"
        };

        abstract val value: String
    }

    data class LightRepresentation(
        @field:SerializedName("id")
        val productID: Int,
        @field:SerializedName("price")
        val price: Float,
        @field:SerializedName("can_purchase_digital_content_on_android")
        val canPurchaseDigitalContent: Boolean,
        @field:SerializedName("can_purchase_digital_content_on_ios")
        val canPurchaseDigitalContentOnIOS: Boolean,
        @field:SerializedName("has_purchased_digital_content")
        var hasPurchasedDigitalContent: Boolean,
        @field:SerializedName("code")
        val code: String,
        @field:SerializedName("product_meta")
        val metadata: ProductMetadataSharedType.LightProductMetaData,
        @field:SerializedName("format")
        val format: ProductSharedType.Format,
        @field:SerializedName("digital_pricing")
        val digitalPricing: DigitalPricing?,
        @field:SerializedName("digital_format")
        val digitalFormat: ProductSharedType.DigitalFormat?,
        @field:SerializedName("collection")
        val collection: ProductSharedType.LightFormat?,
        @field:SerializedName("category")
        val category: CategorySharedType?

    ) : ProductVariationSharedType() {

        companion object : DiffUtil.ItemCallback<LightRepresentation>() {

            /**
             * Rows count as the same item when their productID matches, even if other fields
             * differ.
             */
            override fun areItemsTheSame(
                oldItem: LightRepresentation,
                newItem: LightRepresentation
            ): Boolean = oldItem.productID == newItem.productID


            /**
             * The data-class equals compares every constructor property, so a change in any field,
             * including hasPurchasedDigitalContent, makes the row rebind.
             */
            override fun areContentsTheSame(
                oldItem: LightRepresentation,
                newItem: LightRepresentation
            ): Boolean = oldItem == newItem

            /**
             * A null receiver or an unmatched type falls to VIDEO_BOOK. For example, "audio" gives
             * AUDIO_BOOK, while null or "pdf" gives VIDEO_BOOK.
             */
            fun ProductSharedType.DigitalFormat?.typeData(): DigitalProduct.DigitalBookType {

                val type = this?.type

                return when {

                    type == DigitalFormat.DIGITAL_BOOK.value -> DigitalProduct.DigitalBookType.EPUB_BOOK

                    type == DigitalFormat.AUDIO.value -> DigitalProduct.DigitalBookType.AUDIO_BOOK

                    else -> DigitalProduct.DigitalBookType.VIDEO_BOOK
                }
            }
        }
    }
}
