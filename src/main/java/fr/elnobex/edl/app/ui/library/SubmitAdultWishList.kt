/*
 * Hands adult wish list paging data to the adult recycler view's adapter, which must be a
 * WishListAdapter or the cast throws.
 */
package fr.elnobex.edl.app.ui.library

import androidx.paging.PagingData
import fr.elnobex.edl.app.ui.library.adapter.WishListAdapter
import fr.elnobex.edl.data.model.wish.WishSharedType.Wish.ProductMetadataWish

suspend fun LibraryFragment.submitAdultWishList(data: PagingData<ProductMetadataWish>) {
    (binding.viewHolderLibrarySectionProfileWishListSection.adultRecyclerView.adapter as WishListAdapter)
        .submitData(data)
}
