/*
 * Wraps the fragment's makePurchase as a no-argument callback.
 */
package fr.elnobex.edl.app.ui.details.product

class MakePurchaseAction(
    private val fragment: ProductMetaDetailsFragment
) : () -> Unit {

    override fun invoke() {
        fragment.makePurchase()
    }
}
