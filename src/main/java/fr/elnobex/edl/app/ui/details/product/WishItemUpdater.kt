/*
 * Copies the wish item's _id to the fragment's wishID, or null when absent, then refreshes the
 * favourite status.
 */
package fr.elnobex.edl.app.ui.details.product

import fr.elnobex.edl.data.model.wish.WishItem

class WishItemUpdater(
    private val fragment: ProductMetaDetailsFragment
) : (WishItem?) -> Unit {

    override fun invoke(wish: WishItem?) {
        fragment.wishID = wish?._id
        fragment.updateFavoriteStatus()
    }
}
