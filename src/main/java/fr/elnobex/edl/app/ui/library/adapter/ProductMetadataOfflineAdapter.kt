/*
 * Shows a fixed list of DigitalProduct rows, each bound in a DigitalProductItemViewHolder with the
 * shared click listener. The list is replaced wholesale through submit, and the nested Decoration
 * spaces items horizontally with wider padding on the outer edges than between neighbours.
 */
package fr.elnobex.edl.app.ui.library.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.extension.isLastItem
import fr.elnobex.edl.app.widget.viewholder.library.section.DigitalProductItemViewHolder
import fr.elnobex.edl.data.database.entity.DigitalProduct

class ProductMetadataOfflineAdapter(
    private val listener: DigitalProductItemViewHolder.OnProductMetadataClickListener
) : RecyclerView.Adapter<DigitalProductItemViewHolder>() {

    /**
     * Only ever replaced by submit, never changed in place, and empty until the first call, so the
     * list starts with no rows.
     */
    private var data = listOf<DigitalProduct>()

    class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Outer edges get dp(16) and inner sides dp(8), so two neighbouring items are
            // separated by dp(8) plus dp(8), while top and bottom stay at dp(0).
            outRect.set(
                if (parent.isFirstItem(view)) view.dp(16) else view.dp(8),
                view.dp(0),
                if (parent.isLastItem(view)) view.dp(16) else view.dp(8),
                view.dp(0)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DigitalProductItemViewHolder {
        return DigitalProductItemViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: DigitalProductItemViewHolder, position: Int) {
        holder.bind(true, data[position], listener)
    }

    override fun getItemCount(): Int = data.size

    fun submit(list: List<DigitalProduct>) {
        data = list
        // No diff is computed between the old and new list, so every row is rebound.
        notifyDataSetChanged()
    }
}
