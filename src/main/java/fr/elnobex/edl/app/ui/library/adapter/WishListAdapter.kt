/*
 * Feeds paged ProductMetadataWish items into WishItemViewHolder rows. The companion object is the
 * DiffUtil callback that PagingDataAdapter uses to compare old and new pages. Each row is bound
 * only from the item's link and the shared listener, and Decoration pads every item the same on
 * all sides.
 */
package fr.elnobex.edl.app.ui.library.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.widget.viewholder.library.item.LibraryWishListViewHolder.WishItemViewHolder
import fr.elnobex.edl.data.model.wish.WishSharedType.Wish.ProductMetadataWish

class WishListAdapter(
    private val listener: WishItemViewHolder.OnProductMetadataClickListener
) : PagingDataAdapter<ProductMetadataWish, WishItemViewHolder>(Companion) {

    class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Every item gets dp(8) left and right and dp(12) top and bottom, so neighbouring
            // items are separated by twice each value.
            outRect.set(
                view.dp(8),
                view.dp(12),
                view.dp(8),
                view.dp(12)
            )
        }
    }

    /**
     * Both checks use ==, so an item whose content differs at all is treated as a different item
     * (a removal plus an insertion) rather than as the same item changed.
     */
    companion object : DiffUtil.ItemCallback<ProductMetadataWish>() {
        override fun areItemsTheSame(
            oldItem: ProductMetadataWish,
            newItem: ProductMetadataWish
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: ProductMetadataWish,
            newItem: ProductMetadataWish
        ): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishItemViewHolder {
        return WishItemViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: WishItemViewHolder, position: Int) {
        // getItem may return null for a placeholder, and in that case the holder receives a null
        // link; the call also lets paging load nearby pages.
        val item = getItem(position)
        holder.bind(item?.link, listener)
    }
}
