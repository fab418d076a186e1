/*
 * Callback that sets the fragment's wish ID to the wish matching the shown product metadata.
 */
package fr.elnobex.edl.app.ui.details.product

import fr.elnobex.edl.data.model.wish.WishSharedType

internal class FavoriteWishIdUpdate(private val fragment: ProductMetaDetailsFragment) :  (List<WishSharedType.Wish.ProductMetadataWish>?) -> Unit{
    override fun invoke(list: List<WishSharedType.Wish.ProductMetadataWish>?) {
        list?.let {
            // Null or empty lists keep the previous ID, while a non-empty list without a match
            // sets it to null.
            if(it.isNotEmpty()){

                // The first match wins: two wishes with equal favoriteID yield the earlier one's
                // wishID.
                fragment.wishID = it.firstOrNull { wish ->
                    wish.favoriteID == fragment.productMetaData.metadataID
                }?.wishID
            }
        }
    }
}
