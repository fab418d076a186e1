/*
 * Lists suggested products and hands the click listener to each view holder when it binds, so taps
 * are handled outside the adapter. submit replaces the whole list and redraws every row, and
 * before the first submit the list shows nothing.
 */
package fr.elnobex.edl.app.ui.details.product.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.extension.isLastItem
import fr.elnobex.edl.app.widget.viewholder.details.product.SuggestionItemViewHolder
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType

class SuggestionAdapter(
    private val listener: SuggestionItemViewHolder.OnSuggestionClickListener
) : RecyclerView.Adapter<SuggestionItemViewHolder>() {

    private var _data: List<ProductMetadataSharedType.LightProductMetaData>? = null

    /**
     * Nested rather than inner, so it can be added without an adapter instance. It gives edge
     * items 16dp on their outer side and 8dp on every other horizontal side, and it reserves 30dp
     * above and 32dp below each item.
     */
    class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            val leftStartPadding = if (parent.isFirstItem(view)) view.dp(16) else view.dp(8)
            val rightEndPadding = if (parent.isLastItem(view)) view.dp(16) else view.dp(8)
            outRect.set(
                leftStartPadding,
                view.dp(30),
                rightEndPadding,
                view.dp(32)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionItemViewHolder {
        return SuggestionItemViewHolder.newInstance(parent)
    }

    override fun getItemCount(): Int {
        return _data?.size ?: 0
    }

    override fun onBindViewHolder(holder: SuggestionItemViewHolder, position: Int) {
        _data?.get(position)?.let { data ->
            holder.bind(data, listener)
        }
    }

    fun submit(data: List<ProductMetadataSharedType.LightProductMetaData>) {
        _data = data
        notifyDataSetChanged()
    }
}
