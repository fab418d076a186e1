package fr.elnobex.edl.app.ui.details.product

import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType

class DigitalProductSaver(
    private val productId: Int,
    private val productVariation: ProductVariationSharedType.LightRepresentation,
    private val fragment: ProductMetaDetailsFragment
) : (DigitalProduct?) -> Unit {

    override fun invoke(product: DigitalProduct?) {
        // Only a null result inserts a record, so an existing product is never added twice.
        if (product == null) {
            fragment.digitalProductViewModel.addDigitalProduct(
                DigitalProduct(
                    productId = productId,
                    metadataID = productVariation.metadata.metadataID,
                    title = productVariation.metadata.title,
                    description = "",
                    type = ProductVariationSharedType.LightRepresentation.typeData(productVariation.digitalFormat),
                    cover = null,
                    coverURL = productVariation.metadata.cover.url.toString(),
                    audio = null,
                    authors = productVariation.metadata.authors?.joinToString { it.firstName + " " + it.lastName }
                        ?: ""
                )
            )
        }
    }
}
