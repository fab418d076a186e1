/*
 * Basket data as Gson reads it from JSON, with each Kotlin property tied to its JSON key by
 * @SerializedName. A BasketOrder holds the list of BasketProductItem entries, an optional Voucher
 * and the order totals. Each item nests its VAT, an optional Format and a BasketProductMetaData,
 * which in turn holds an ImageRemote cover and an ItemUrl. The nested classes do not extend the
 * sealed class, so it only groups them under one name. Dates stay as raw strings and are not
 * parsed here.
 */
package fr.elnobex.edl.data.model.basket

import com.google.gson.annotations.SerializedName
import fr.elnobex.edl.data.model.image.ImageRemote
import fr.elnobex.edl.data.model.url.ItemUrl

sealed class BasketProductSharedType {

    /**
     * One basket line. quantity, subTotal and isInWishList are var, so they can be changed in
     * place after parsing; every other field stays as read. subTotal is taken from the JSON and
     * nothing here recomputes it from price and quantity.
     */
    data class BasketProductItem(
        @SerializedName("id") val id: Int,
        @SerializedName("edl_id") val edlID: Int,
        @SerializedName("price") val price: Float,
        @SerializedName("code") val code: String,
        @SerializedName("format_id") val formatID: Int,
        @SerializedName("product_meta_id") val productMetaID: Int,
        @SerializedName("vat_id") val vatID: Int,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("updated_at") val updatedAt: String,
        @SerializedName("deleted_at") val deletedAt: String?,
        @SerializedName("format") val format: Format?,
        @SerializedName("is_in_wishlist") var isInWishList: Boolean,
        @SerializedName("product_meta") val metadata: BasketProductMetaData,
        @SerializedName("quantity") var quantity: Int,
        @SerializedName("sub_total") var subTotal: Float,
        @SerializedName("vat") val vat: VAT
    )

    /**
     * Tax rate attached to a basket item; percent is stored exactly as the JSON gives it.
     */
    data class VAT(
        @SerializedName("id") val id: Int,
        @SerializedName("edl_id") val edlID: Int,
        @SerializedName("percent") val percent: Float,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("updated_at") val updatedAt: String
    )

    /**
     * All totals come straight from the JSON, and nothing here derives them from products. The
     * keys "subTotal" and "vatTotal" are camelCase, unlike the snake_case keys used elsewhere, so
     * any rename must match the payload exactly.
     */
    data class BasketOrder(
        @SerializedName("products") val products: List<BasketProductItem>,
        @SerializedName("voucher") val voucher: Voucher?,
        @SerializedName("subTotal") val subTotalPrice: Float,
        @SerializedName("vatTotal") val vatTotalPrice: Float,
        @SerializedName("discount") val discountAmount: Float,
        @SerializedName("total") val totalPrice: Float,
        @SerializedName("delivery_free") val deliveryFree: Boolean,
        @SerializedName("amount_until_delivery_free") val amountUntilDeliveryFree: Float
    )

    /**
     * Product format. It is nullable on BasketProductItem, so callers must handle a missing
     * format.
     */
    data class Format(
        @SerializedName("id") val id: Int,
        @SerializedName("edl_id") val edlID: Int,
        @SerializedName("name") val name: String,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("updated_at") val updatedAt: String
    )

    /**
     * themes, subThemes and formats hold integer ids only, not nested objects. typeLabel and
     * shareUrl may be null.
     */
    data class BasketProductMetaData(
        @SerializedName("title") val title: String,
        @SerializedName("subtitle") val subTitle: String,
        @SerializedName("age_min") val minimumAge: Int,
        @SerializedName("age_max") val maximumAge: Int,
        @SerializedName("type_label") val typeLabel: String?,
        @SerializedName("category") val category: Int,
        @SerializedName("share_url") val shareUrl: String?,
        @SerializedName("cover") val cover: ImageRemote,
        @SerializedName("url") val url: ItemUrl,
        @SerializedName("updated_at") val updatedAt: String,
        @SerializedName("hidden") val isHidden: Boolean,
        @SerializedName("sub_themes") val subThemes: List<Int>,
        @SerializedName("themes") val themes: List<Int>,
        @SerializedName("formats") val formats: List<Int>
    )

    /**
     * usageCount is nullable but filterCount is not. startDate and endDate are kept as strings and
     * are not compared against the current date here.
     */
    data class Voucher(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val title: String,
        @SerializedName("code") val code: String,
        @SerializedName("percentage") val percentage: Float,
        @SerializedName("start_date") val startDate: String,
        @SerializedName("end_date") val endDate: String,
        @SerializedName("usage_count") val usageCount: Int?,
        @SerializedName("filter_type") val filterType: String?,
        @SerializedName("filter_count") val filterCount: Int,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("updated_at") val updatedAt: String
    )
}
