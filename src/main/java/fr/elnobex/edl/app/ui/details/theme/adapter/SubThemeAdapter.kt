/*
 * Displays remote result items as sub-theme sections in a RecyclerView and binds each one to a
 * SubThemeSectionViewHolder along with one shared callback. Items live in a private list:
 * submitList replaces it and appendList extends it, and both then redraw everything. The nested
 * decoration sets the vertical spacing between sections.
 */
package fr.elnobex.edl.app.ui.details.theme.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.extension.isLastItem
import fr.elnobex.edl.app.widget.viewholder.details.theme.SubThemeSectionViewHolder
import fr.elnobex.edl.data.model.search.ResultSharedType.FullResultItemRemote

class SubThemeAdapter(
    private val listener: SubThemeSectionViewHolder.SubThemeCallback
) : RecyclerView.Adapter<SubThemeSectionViewHolder>() {

    /**
     * Its own mutable copy, so appending never changes a list a caller passed in.
     */
    private var _data: MutableList<FullResultItemRemote> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubThemeSectionViewHolder {
        return SubThemeSectionViewHolder.newInstance(parent)
    }

    override fun getItemCount(): Int {
        return _data.count()
    }

    override fun onBindViewHolder(holder: SubThemeSectionViewHolder, position: Int) {
        holder.bind(_data[position], listener)
    }

    fun submitList(data: List<FullResultItemRemote>?) {
        // A null list clears the adapter instead of keeping the old items.
        _data = data?.toMutableList() ?: mutableListOf()
        notifyDataSetChanged()
    }

    fun appendList(data: List<FullResultItemRemote>?) {
        // A null list appends nothing but still triggers a full redraw.
        _data.addAll(data?.toMutableList() ?: mutableListOf())
        notifyDataSetChanged()
    }

    //
    // Item decoration
    //

    class Decoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val horizontal = view.dp(0)
            // The first item gets a 16 dp top gap and every other item 32 dp. A list with one item
            // therefore gets 16 dp on top and 32 dp below.
            val top = if (parent.isFirstItem(view)) view.dp(16) else view.dp(32)
            val divider = if (parent.isLastItem(view)) view.dp(32) else 0
            outRect.set(horizontal, top, view.dp(0), divider)
        }

    }

}
