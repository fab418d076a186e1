/*
 * Shows the paged reading lists of the suggestions tab through a PagingDataAdapter, with the
 * reading list type's companion as the diff callback. Each row is a SuggestionSectionViewHolder,
 * which receives the list and the click listener. Decoration reserves a 1dp gap under each row and
 * draws a full-width grey line at the row's bottom edge.
 */
package fr.elnobex.edl.app.ui.suggestion.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.widget.viewholder.discover.item.ProductMetadataItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.suggestion.SuggestionSectionViewHolder
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes

/**
 * Paged reading lists of the suggestions tab, one SuggestionSectionViewHolder per list. A null
 * item (not loaded yet) is bound as a placeholder.
 */
class SuggestedReadingListAdapter(
    private val listener: OnItemClickListener
) : PagingDataAdapter<ReadingListSharedTypes.FullReadingList, SuggestionSectionViewHolder>(
    ReadingListSharedTypes.FullReadingList
) {

    /**
     * Product, "see all" and bookstore clicks of a reading list section.
     */
    interface OnItemClickListener :
        ProductMetadataItemViewHolder.OnProductMetadataClickListener,
        SuggestionSectionViewHolder.OnViewAllButtonClickListener

    /**
     * Each visible child gets a 1dp bottom offset and a line across the whole width.
     */
    class Decoration : RecyclerView.ItemDecoration() {

        /**
         * Anti-aliased, fully opaque light grey stroke.
         */
        private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFE8E8E8.toInt()
            alpha = 255
            style = Paint.Style.STROKE
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)

            // The stroke width is set on every draw, so it follows the current density.
            paint.strokeWidth = parent.dpF(1)

            (parent as ViewGroup).children.forEach {
                // The line is centred on the row's bottom edge, so half of its thickness falls
                // inside the 1dp gap below and half over the row.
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

            // Replaces whatever bottom offset the default gave, making room for the line.
            outRect.bottom = view.dp(1)
        }
    }

    /**
     * viewType is not used, since every row is a section.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SuggestionSectionViewHolder.newInstance(parent)

    override fun onBindViewHolder(holder: SuggestionSectionViewHolder, position: Int) {
        // getItem returns null for a placeholder and tells the pager which position was accessed,
        // which can trigger the next page load.
        holder.bind(getItem(position), listener)
    }
}
