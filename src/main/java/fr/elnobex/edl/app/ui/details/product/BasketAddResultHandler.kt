/*
 * Handles a basket-add result by toasting an already-in-basket error on failure, then refreshes
 * the fragment's basket count in every case.
 */
package fr.elnobex.edl.app.ui.details.product

import fr.elnobex.edl.R

class BasketAddResultHandler(
    private val fragment: ProductMetaDetailsFragment
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success.not()) {
            // No toast is shown when the fragment has no context.
            fragment.context?.let { context ->
                fragment.toastManager.showToast(context, R.string.basket_error_product_already_exists)
            }
        }
        fragment.getBasketCount()
    }
}
