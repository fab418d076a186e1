/*
 * Groups the Gson-mapped product data classes under one sealed parent that only acts as a
 * namespace, since none of the nested classes extends it. A ProductItem JSON object holds nested
 * "format" and "product_meta" objects, which fill a Format and a LightProductMetaData in one
 * parse.
 */
package fr.elnobex.edl.data.model.product

import com.google.gson.annotations.SerializedName
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType

sealed class ProductSharedType {

    data class Format(@SerializedName("id") val id: Int,
                      @SerializedName("name") val name: String)

    /**
     * Only name is declared nullable, so a product with no "name" key is an expected case.
     */
    data class ProductItem(@SerializedName("id") val id: Int,
                           @SerializedName("name") val name: String?,
                           @SerializedName("price") val price: Float,
                           @SerializedName("code") val code: String,
                           @SerializedName("quantity") val quantity: Int,
                           @SerializedName("product_meta") val metadata: ProductMetadataSharedType.LightProductMetaData,
                           @SerializedName("format") val format: Format)

    /**
     * Keeps both the "id" and "edl_id" keys as separate values, and type stays a raw string.
     */
    data class DigitalFormat(@SerializedName("id") val id: Int,
                             @SerializedName("edl_id") val edlId: Int,
                             @SerializedName("name") val name: String,
                             @SerializedName("type") val type: String)

    /**
     * Has the same fields as Format but is a distinct type, so the two never compare equal.
     */
    data class LightFormat(@SerializedName("id") val id: Int,
                           @SerializedName("name") val name: String)

}
