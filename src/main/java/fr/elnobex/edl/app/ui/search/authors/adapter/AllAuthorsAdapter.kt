/*
 * Shows paged remote search results as author items: the paging library supplies ResultItemRemote
 * entries, each bound to an AuthorItemViewHolder with the shared click listener, and the nested
 * Decoration pads every item evenly.
 */
package fr.elnobex.edl.app.ui.search.authors.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.widget.viewholder.discover.item.AuthorItemViewHolder
import fr.elnobex.edl.data.model.search.ResultSharedType

class AllAuthorsAdapter(
    private val listener: AuthorItemViewHolder.OnAuthorClickListener
) : PagingDataAdapter<ResultSharedType.ResultItemRemote, AuthorItemViewHolder>(
    ResultSharedType.ResultItemRemote
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorItemViewHolder =
        AuthorItemViewHolder.newInstance(parent)

    override fun onBindViewHolder(holder: AuthorItemViewHolder, position: Int) {
        // getItem can return null while a page is still a placeholder, and that value goes to bind
        // unchanged.
        holder.bind(getItem(position), listener)
    }

    class Decoration : RecyclerView.ItemDecoration() {

        companion object {
            private const val DECORATION_OFFSET_DP = 16
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val offset = view.dp(DECORATION_OFFSET_DP)
            // Each item gets a 16dp inset on every side, so two neighbouring items end up 32dp
            // apart.
            outRect.set(offset, offset, offset, offset)
        }
    }
}
