/*
 * Shows paged remote search results as product cells, each bound to the shared click listener. The
 * nested Decoration spaces the cells evenly.
 */
package fr.elnobex.edl.app.ui.search.category.product.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.widget.viewholder.search.result.SearchProductMetaItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.search.result.SearchProductMetaItemViewHolder.OnProductClickListener
import fr.elnobex.edl.data.model.search.ResultSharedType.ResultItemRemote

class ProductsAdapter(private val listener: OnProductClickListener) : PagingDataAdapter<ResultItemRemote, SearchProductMetaItemViewHolder>(ResultItemRemote) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchProductMetaItemViewHolder {
        return SearchProductMetaItemViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: SearchProductMetaItemViewHolder, position: Int) {
        // getItem may return null for a page that has not loaded yet when placeholders are
        // enabled, and that null is passed straight to bind. The call also tells the paging
        // adapter which position was reached, which can start loading the next page.
        holder.bind(getItem(position), listener)
    }

    class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Each side gets 8dp, so neighbouring cells end up 16dp apart.
            outRect.set(view.dp(8), view.dp(8), view.dp(8), view.dp(8))
        }
    }
}
