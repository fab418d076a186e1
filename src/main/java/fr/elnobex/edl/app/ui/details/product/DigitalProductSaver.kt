/*
 * Saves a digital product record built from a product variation, but only when the lookup result
 * passed in is null. In that case a new entity is added through the fragment's digital product
 * view model.
 */
package fr.elnobex.edl.app.ui.details.product

import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType.LightRepresentation.Companion.typeData

class DigitalProductSaver(
    private val productId: Int,
    private val productVariation: ProductVariationSharedType.LightRepresentation,
    private val fragment: ProductMetaDetailsFragment
) : (DigitalProduct?) -> Unit {

    override fun invoke(product: DigitalProduct?) {
        // A non-null product means a record already exists, so nothing is written.
        if (product == null) {
            fragment.digitalProductViewModel.addDigitalProduct(
                DigitalProduct(
                    productID = productId,
                    productMetaID = productVariation.metadata.metadataID,
                    title = productVariation.metadata.title,
                    description = "",
                    type = productVariation.digitalFormat.typeData(),
                    coverOffline = null,
                    coverOnline = productVariation.metadata.cover.url.toString(),
                    digitalProductOffline = null,
                    authors = productVariation.metadata.authors?.joinToString { it.firstName + " " + it.lastName }
                        ?: ""
                )
            )
        }
    }
}
