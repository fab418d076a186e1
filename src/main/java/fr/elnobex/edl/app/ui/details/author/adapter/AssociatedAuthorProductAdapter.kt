/*
 * Pages light product metadata items into `ProductMetadataItemViewHolder` rows and hands each row
 * the item plus the one click listener given to the constructor. The nested `Decoration` spaces
 * the rows as a two-column grid of 158dp cards, splitting the spare width so the outer margins and
 * the gap between the cards are even. The decoration reads only adapter positions, so it can be
 * paired with any adapter laid out in two columns.
 */
package fr.elnobex.edl.app.ui.details.author.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.widget.viewholder.discover.item.ProductMetadataItemViewHolder
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType

class AssociatedAuthorProductAdapter(private val listener: ProductMetadataItemViewHolder.OnProductMetadataClickListener) :
    PagingDataAdapter<ProductMetadataSharedType.LightProductMetaData, ProductMetadataItemViewHolder>(Companion) {

    /**
     * Both checks use whole-object equality, so any changed field makes DiffUtil treat the item as
     * removed and reinserted rather than updated in place.
     */
    companion object: DiffUtil.ItemCallback<ProductMetadataSharedType.LightProductMetaData>() {
        override fun areItemsTheSame(
            oldItem: ProductMetadataSharedType.LightProductMetaData,
            newItem: ProductMetadataSharedType.LightProductMetaData
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: ProductMetadataSharedType.LightProductMetaData,
            newItem: ProductMetadataSharedType.LightProductMetaData
        ): Boolean = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductMetadataItemViewHolder {
        return ProductMetadataItemViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: ProductMetadataItemViewHolder, position: Int) {
        // PagingDataAdapter's getItem returns null for placeholder positions, and that value is
        // passed to bind as is.
        holder.bind(getItem(position), listener)
    }

    class Decoration: RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            val position = parent.getChildAdapterPosition(view)

            // The width left over after two cards is cut into six parts. For example, a 1000 px
            // parent with 400 px cards leaves 200, giving 33 per part after integer division.
            val horizontalOffset: Int = (parent.width - view.dp(158) * 2) / 6
            val topOffset: Int = if (position in 0 until 2) view.dp(24) else view.dp(12)

            // Left cards get two parts outside and one inside, and right cards the reverse, so the
            // centre gap (1+1) matches each edge (2). A view with no position gives -1 % 2 == -1,
            // which matches no branch, so its offsets stay as set by super.
            when (position % 2) {
                0 -> outRect.set(horizontalOffset * 2, topOffset, horizontalOffset, view.dp(12))
                1 -> outRect.set(horizontalOffset, topOffset, horizontalOffset * 2, view.dp(12))
            }
        }
    }


}
