/*
 * Turns light product representations into DigitalProduct rows, stores any not yet known locally,
 * and shows at most ten of them in the digital library section. A null or empty list hides that
 * section and shows the empty-state view, so exactly one of the two is visible after each call.
 */
package fr.elnobex.edl.app.ui.library

import androidx.core.view.isVisible
import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType.LightRepresentation
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType.LightRepresentation.Companion.typeData

internal class DigitalLibrarySectionBinder(private val fragment: LibraryFragment) :
    Function1<List<LightRepresentation>?, Unit> {
    override fun invoke(list: List<LightRepresentation>?) {
        // A null input becomes an empty list through the trailing orEmpty. Authors are joined as
        // "first last" with Kotlin's default ", " separator, and a null author list gives an empty
        // string.
        val digitalProductList = list?.map { lightRepresentation ->
            lightRepresentation.metadata.let { metadata ->
                DigitalProduct(
                    lightRepresentation.productID,
                    metadata.metadataID,
                    metadata.title,
                    "",
                    lightRepresentation.digitalFormat.typeData(),
                    null,
                    metadata.cover.url.toString(),
                    null,
                    metadata.authors?.joinToString {
                        "${it.firstName} ${it.lastName}"
                    }.orEmpty()
                ).also {
                    // Stores the product locally when it is not known yet
                    fragment.digitalProductViewModel.getDigitalProductByIdBlocking(
                        lightRepresentation.productID
                    ) { product ->
                        product ?: fragment.digitalProductViewModel.addDigitalProduct(it)
                    }
                }
            }
        }.orEmpty()

        fragment.binding.viewHolderSectionDigitalLibrary.root.also {
            it.isVisible = digitalProductList.isNotEmpty()
            with(fragment) {
                // Only the first ten products are bound, but visibility follows the full list, so
                // eleven products show the section holding ten items.
                fragment.binding.viewHolderSectionDigitalLibrary.bind(digitalProductList.take(10))
            }
        }
        // Set as the exact opposite of the section's visibility.
        fragment.binding.viewHolderItemDigitalLibraryEmpty.root.isVisible =
            digitalProductList.isEmpty()
    }

}
