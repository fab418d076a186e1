/*
 * Observes the result of adding a rate: any non-null list, even an empty one, makes the fragment
 * refresh the product's rating.
 */
package fr.elnobex.edl.app.ui.details.product

import fr.elnobex.edl.data.model.rates.RatesSharedType

class RateAddedLambda(
    private val fragment: ProductMetaDetailsFragment,
    private val productId: Int
) : (List<RatesSharedType.RatesRemote>?) -> Unit {
    override fun invoke(it: List<RatesSharedType.RatesRemote>?) {
        if (it != null) {
            fragment.updateRating(productId)
        }
    }
}
