/*
 * Callback that clears the fragment's wish ID every time a wish list is delivered.
 */
package fr.elnobex.edl.app.ui.details.product

import fr.elnobex.edl.data.model.wish.WishSharedType

internal class FavoriteWishIdClear(private val fragment: ProductMetaDetailsFragment) :  (List<WishSharedType.Wish.ProductMetadataWish>?) -> Unit {
    override fun invoke(list: List<WishSharedType.Wish.ProductMetadataWish>?) {
        // The list is ignored, so null, empty and full lists all clear it.
        fragment.wishID = null
    }
}
