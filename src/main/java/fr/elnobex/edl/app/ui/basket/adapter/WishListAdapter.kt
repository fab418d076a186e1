/*
 * Lists wish-list products with a single view holder type, binding each row with the click
 * listener given at construction. submit swaps in a new list and redraws everything. Decoration
 * sets 16 dp top and bottom, 16 dp on the outer side of the first and last items and 8 dp on their
 * inner sides.
 */
package fr.elnobex.edl.app.ui.basket.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.extension.isLastItem
import fr.elnobex.edl.app.widget.viewholder.discover.item.ProductMetadataItemViewHolder
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType

class WishListAdapter(
    private val onProductMetadataClickListener: ProductMetadataItemViewHolder.OnProductMetadataClickListener
) : RecyclerView.Adapter<ProductMetadataItemViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until submit is called.
     */
    private var _wishList = listOf<ProductMetadataSharedType.LightProductMetaData>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProductMetadataItemViewHolder = ProductMetadataItemViewHolder.newInstance(parent)

    override fun getItemCount(): Int = _wishList.size

    override fun onBindViewHolder(holder: ProductMetadataItemViewHolder, position: Int) {
        holder.bind(_wishList[position], onProductMetadataClickListener)
    }

    fun submit(wishList: List<ProductMetadataSharedType.LightProductMetaData>) {
        // Copies the given list, so the caller can change its own list without affecting this one.
        _wishList = wishList.toMutableList()
        notifyDataSetChanged()
    }

    class Decoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // With three items, the first gets left 16 and right 8, the middle 8 and 8, and the
            // last 8 and 16. Neighbours are then 8 + 8 = 16 dp apart, the same as the outer
            // margins.
            outRect.set(
                /* left = */ view.dp(
                    dp = when (parent.isFirstItem(view)) {
                        true -> 16
                        false -> 8
                    }
                ),
                /* top = */ view.dp(16),
                /* right = */ when (parent.isLastItem(view)) {
                    true -> view.dp(16)
                    false -> view.dp(8)
                },
                /* bottom = */ view.dp(16)
            )
        }
    }
}
