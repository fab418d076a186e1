/*
 * Shows a store's suggested reading lists, with one StoreSuggestionSectionViewHolder per
 * FullReadingList and the shared click listener passed to each bind. The setZReadingList method
 * swaps the list and refreshes all rows. Decoration reserves 1dp below each row and draws a light
 * grey line across the full width there, so the line separates the sections.
 */
package fr.elnobex.edl.app.ui.details.store.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.ui.suggestion.adapter.SuggestedReadingListAdapter
import fr.elnobex.edl.app.widget.viewholder.store.StoreSuggestionSectionViewHolder
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes

class StoreSuggestedReadingListAdapter(
    private val listener: SuggestedReadingListAdapter.OnItemClickListener
) : RecyclerView.Adapter<StoreSuggestionSectionViewHolder>() {

    /**
     * This property is public and settable, and assigning it directly rather than through
     * setZReadingList does not notify the RecyclerView.
     */
    var data: List<ReadingListSharedTypes.FullReadingList> = mutableListOf()

    class Decoration : RecyclerView.ItemDecoration() {

        // Created once and reused on every draw, with its opaque grey stroke colour fixed here.
        // The stroke width is set on each draw from the parent's density, so one dp always maps to
        // the current screen.
        private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFE8E8E8.toInt()
            alpha = 255
            style = Paint.Style.STROKE
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)

            paint.strokeWidth = parent.dpF(1)

            (parent as ViewGroup).children.forEach {
                c.drawLine(
                    0f,
                    it.y + it.height,
                    parent.width.toFloat(),
                    it.y + it.height,
                    paint
                )
            }

        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // Leaves 1dp under every row, including the last one, so the drawn line has room and
            // does not cover row content.
            outRect.bottom = view.dp(1)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StoreSuggestionSectionViewHolder.newInstance(parent)

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: StoreSuggestionSectionViewHolder, position: Int) {
        holder.bind(data[position], listener)
    }

    fun setZReadingList(items: List<ReadingListSharedTypes.FullReadingList>) {
        data = items
        notifyDataSetChanged()
    }

}
