/*
 * Feeds a RecyclerView with light product metadata, creating one AssociateHeroProductViewHolder
 * per item and binding each one with the single click listener given to the constructor.
 * submitList replaces the whole list and forces a full rebind. The nested Decoration spaces the
 * items as two columns.
 */
package fr.elnobex.edl.app.ui.details.hero.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.widget.viewholder.details.hero.AssociateHeroProductViewHolder
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType.LightProductMetaData

/**
 * Adapter for the associated products hero metadata type
 */
class AssociatedHeroProductsAdapter(
    private val listener: AssociateHeroProductViewHolder.OnAssociatedProductClickListener
) : RecyclerView.Adapter<AssociateHeroProductViewHolder>() {

    /**
     * Starts empty, so nothing shows until submitList is called, and afterwards it holds the list
     * that was passed in rather than a copy.
     */
    private var _data: List<LightProductMetaData> = listOf()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssociateHeroProductViewHolder {
        return AssociateHeroProductViewHolder.newInstance(parent)
    }

    override fun getItemCount(): Int = _data.size

    override fun onBindViewHolder(holder: AssociateHeroProductViewHolder, position: Int) {
        holder.bind(_data[position], listener)
    }

    /**
     * This function update the list of associated products
     */
    fun submitList(productMetas: List<LightProductMetaData>) {
        _data = productMetas
        // No diffing is done here, so every visible item is rebound on each call, even when most
        // entries are unchanged.
        notifyDataSetChanged()
    }

    /**
     * This is a custom decoration for associated hero products
     *
     */
    class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Even positions get 16dp on the left and 8dp on the right, and odd positions get the
            // reverse, so the inner gap adds up to 16dp. For example, position 3 % 2 = 1 gives 8
            // left and 16 right. NO_POSITION (-1) gives -1 % 2 = -1, which matches neither branch,
            // so the offsets from super stay as they are.
            when (parent.getChildAdapterPosition(view) % 2) {
                0 -> outRect.set(view.dp(16), view.dp(24), view.dp(8), 0)
                1 -> outRect.set(view.dp(8), view.dp(24), view.dp(16), 0)
            }
        }
    }
}
