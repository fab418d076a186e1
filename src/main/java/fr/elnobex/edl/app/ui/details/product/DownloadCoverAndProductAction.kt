/*
 * Once a signed URL arrives, starts the cover and digital product download for one product and
 * observes the result on the view lifecycle.
 */
package fr.elnobex.edl.app.ui.details.product

class DownloadCoverAndProductAction(
    private val fragment: ProductMetaDetailsFragment,
    private val productId: Int
) : (String?) -> Unit {

    override fun invoke(signedUrl: String?) {
        // Null or empty URLs start nothing.
        if (!signedUrl.isNullOrEmpty()) {
            fragment.digitalProductViewModel
                .downloadCoverAndDigitalProduct(productId, signedUrl)
                .observe(fragment.viewLifecycleOwner) { }
        }
    }
}
