/*
 * Shows paged remote search results as theme cards, laid out in two columns as the Decoration
 * assumes. Each card's size is fixed from the screen width when its view holder is created. Items
 * and the listener are bound per position.
 */
package fr.elnobex.edl.app.ui.search.category.theme.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.widget.viewholder.discover.item.ThemeItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.item.ThemeItemViewHolder.OnThemeItemClickListener
import fr.elnobex.edl.data.model.search.ResultSharedType.ResultItemRemote

class ThemesAdapter(private val listener: OnThemeItemClickListener) : PagingDataAdapter<ResultItemRemote, ThemeItemViewHolder>(ResultItemRemote) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeItemViewHolder {
        return ThemeItemViewHolder.newInstance(parent) {
            // Half the screen width in pixels, so one column's share: 1080px gives 540.
            val screenWidth = parent.context.resources.displayMetrics.widthPixels / 2
            // Taking off 24dp leaves room for the 16dp outer and 4dp inner insets that Decoration
            // adds.
            width = screenWidth - parent.context.dp(24)
            height = parent.context.dp(100)
        }
    }

    override fun onBindViewHolder(holder: ThemeItemViewHolder, position: Int) {
        holder.bindItemResult(getItem(position), listener)
    }

    class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Even positions go on the left and odd ones on the right. A view being removed
            // reports -1, and -1 % 2 is -1, which matches neither branch.
            when(parent.getChildAdapterPosition(view) % 2) {
                0 -> outRect.set(view.dp(16), view.dp(4), view.dp(4), view.dp(4))
                1 -> outRect.set(view.dp(4), view.dp(4), view.dp(16), view.dp(4))
            }
        }
    }
}
