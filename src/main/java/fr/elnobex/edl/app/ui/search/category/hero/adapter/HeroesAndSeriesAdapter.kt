/*
 * Shows paged hero and series search results: the adapter builds full-width holders, binds each
 * paged item with the shared click listener, and uses ResultItemRemote as its diff callback. The
 * nested Decoration spaces cells as rows of three.
 */
package fr.elnobex.edl.app.ui.search.category.hero.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.widget.viewholder.discover.item.HeroItemViewHolder
import fr.elnobex.edl.data.model.search.ResultSharedType.ResultItemRemote

class HeroesAndSeriesAdapter(
    private val listener: HeroItemViewHolder.OnItemResultClickListener
) : PagingDataAdapter<ResultItemRemote, HeroItemViewHolder>(ResultItemRemote) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroItemViewHolder =
            HeroItemViewHolder.newInstance(parent) {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
            }

    override fun onBindViewHolder(holder: HeroItemViewHolder, position: Int) {
        // PagingDataAdapter.getItem returns null for placeholders not yet loaded, so the holder
        // must accept a null item.
        holder.bindItemResult(getItem(position), listener)
    }

    class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Position 4 gives 4 % 3 = 1, a middle cell with 16dp on both sides, while outer cells
            // get 26dp on their outer edge. A detached view reports -1, which matches no branch
            // and keeps the offsets from super.
            when (parent.getChildAdapterPosition(view) % 3) {
                0 -> outRect.set(view.dp(26), view.dp(24), view.dp(16), 0)
                1 -> outRect.set(view.dp(16), view.dp(24), view.dp(16), 0)
                2 -> outRect.set(view.dp(16), view.dp(24), view.dp(26), 0)
            }
        }
    }
}
