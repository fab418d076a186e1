/*
 * Observes the result of updating a rate. Unlike the add case, it refreshes the product's rating
 * only when the list is both non-null and non-empty.
 */
package fr.elnobex.edl.app.ui.details.product

import fr.elnobex.edl.data.model.rates.RatesSharedType

class RateUpdatedLambda(
    private val fragment: ProductMetaDetailsFragment,
    private val productId: Int
) : (List<RatesSharedType.RatesRemote>?) -> Unit {
    override fun invoke(it: List<RatesSharedType.RatesRemote>?) {
        if (!it.isNullOrEmpty()) {
            fragment.updateRating(productId)
        }
    }
}
