/*
 * Feeds paged news items into a RecyclerView, with NewsItem passed as the item comparison callback
 * the paging adapter uses for diffing. Each row is a NewsItemViewHolder that gets its item and the
 * shared click listener on bind, and Decoration adds equal spacing on all four sides of every row.
 */
package fr.elnobex.edl.app.ui.news.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.widget.viewholder.news.item.NewsItemViewHolder
import fr.elnobex.edl.data.model.news.item.NewsItem

class NewsListAdapter(private val listener: NewsItemViewHolder.OnNewsClickListener) :
    PagingDataAdapter<NewsItem, NewsItemViewHolder>(NewsItem) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsItemViewHolder {
        return NewsItemViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: NewsItemViewHolder, position: Int) {
        // getItem returns null for a placeholder that is not loaded yet, and that null goes to
        // bind unchanged.
        holder.bind(getItem(position), listener)
    }

    class Decoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            view.apply {
                outRect.set(dp(16), dp(16), dp(16), dp(16))
            }
        }

    }

}
