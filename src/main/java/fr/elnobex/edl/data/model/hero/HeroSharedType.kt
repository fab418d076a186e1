/*
 * Describes hero records read from JSON at three levels of detail: a light card, a full profile
 * without product metadata, and a full profile with it. In each one, the JSON key "id" fills
 * heroID.
 */
package fr.elnobex.edl.data.model.hero

import com.google.gson.annotations.SerializedName

import fr.elnobex.edl.data.model.author.AuthorSharedType
import fr.elnobex.edl.data.model.image.ImageRemote
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType

sealed class HeroSharedType {
    data class LightHero(
        @SerializedName("id") val heroID: Int,
        @SerializedName("cover") val cover: ImageRemote,
        @SerializedName("name") val name: String
    ) : HeroSharedType()

    /**
     * Like FullHero, this does not extend HeroSharedType, so a when over the sealed class covers
     * only LightHero; description may be null here.
     */
    data class FullHeroExcludeProductMetas(
        @SerializedName("id") val heroID: Int,
        @SerializedName("cover") val cover: ImageRemote,
        @SerializedName("avatar") val avatar: ImageRemote,
        @SerializedName("name") val name: String,
        @SerializedName("description") val description: String?,
        @SerializedName("authors") val authors: List<AuthorSharedType.LightAuthor>,
    )

    /**
     * Same fields as FullHeroExcludeProductMetas plus product_metas, but description is declared
     * non-null.
     */
    data class FullHero(
        @SerializedName("id") val heroID: Int,
        @SerializedName("cover") val cover: ImageRemote,
        @SerializedName("avatar") val avatar: ImageRemote,
        @SerializedName("name") val name: String,
        @SerializedName("description") val description: String,
        @SerializedName("authors") val authors: List<AuthorSharedType.LightAuthor>,
        @SerializedName("product_metas") val product_metas: List<ProductMetadataSharedType.LightProductMetaData>,
    )
}
