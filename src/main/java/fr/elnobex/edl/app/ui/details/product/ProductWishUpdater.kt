/*
 * Stores the wish's ID on the fragment, or null when there is no wish, then refreshes the
 * favourite status.
 */
package fr.elnobex.edl.app.ui.details.product

import fr.elnobex.edl.data.model.wish.WishSharedType

class ProductWishUpdater(
    private val fragment: ProductMetaDetailsFragment
) : (WishSharedType.Wish.ProductMetadataWish?) -> Unit {

    override fun invoke(wish: WishSharedType.Wish.ProductMetadataWish?) {
        fragment.wishID = wish?.wishID
        fragment.updateFavoriteStatus()
    }
}
