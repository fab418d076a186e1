/*
 * Shows light product metadata items in a RecyclerView, and binds each one through
 * ProductMetadataItemViewHolder with the click listener given at construction. The submit method
 * replaces the whole list. Decoration spaces the rows so that neighbouring positions pair up
 * across a shared gutter.
 */
package fr.elnobex.edl.app.ui.details.reading.list.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.widget.viewholder.discover.item.ProductMetadataItemViewHolder
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType

class ReadingListProductAdapter(
    private val onProductMetadataClickListener: ProductMetadataItemViewHolder.OnProductMetadataClickListener
) : RecyclerView.Adapter<ProductMetadataItemViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until submit is called, and the list passed to submit is
     * held by reference.
     */
    private var _data = emptyList<ProductMetadataSharedType.LightProductMetaData>()

    class Decoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            outRect.bottom = view.dp(24)

            // Even positions get 8dp on the right and odd positions get 8dp on the left, so
            // positions 0 and 1 end up 16dp apart. A view with no adapter position reports -1, and
            // Kotlin keeps -1 % 2 as -1, so that view takes the left branch.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.right = view.dp(8)
            } else {
                outRect.left = view.dp(8)
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProductMetadataItemViewHolder.newInstance(parent)

    override fun getItemCount() = _data.size

    override fun onBindViewHolder(holder: ProductMetadataItemViewHolder, position: Int) {
        holder.bind(_data[position], onProductMetadataClickListener)
    }

    fun submit(data: List<ProductMetadataSharedType.LightProductMetaData>) {
        _data = data
        // No diff is computed between the old and new lists, so every row is rebound.
        notifyDataSetChanged()
    }

}
