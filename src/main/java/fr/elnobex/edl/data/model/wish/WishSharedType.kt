/*
 * Gson models for remote wishes; each Wish subclass fixes its WishType, ProductMetadataWish using
 * ProductMetas.
 */
package fr.elnobex.edl.data.model.wish

import com.google.gson.annotations.SerializedName
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.wish.type.WishType

sealed class WishSharedType {

    sealed class Wish(favoriteType: WishType) : WishSharedType() {

        /**
         * link has no annotation, so Gson reads it from the JSON key link.
         */
        data class ProductMetadataWish(
            @SerializedName("id") val wishID: Int,
            @SerializedName("favoritable_id") val favoriteID: Int,
            val link: ProductMetadataSharedType.LightProductMetaData
        ) : Wish(WishType.ProductMetas)
    }

}
