/*
 * Shows paged remote search results as list rows, each bound with the one click listener given to
 * the adapter.
 */
package fr.elnobex.edl.app.ui.search.result.adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import fr.elnobex.edl.app.widget.viewholder.search.result.SearchResultItemViewHolder
import fr.elnobex.edl.data.model.search.ResultSharedType

/**
 * ResultItemRemote is passed as the diff callback that compares old and new pages.
 */
class SearchResultAdapter(private val listener: SearchResultItemViewHolder.OnItemResultClickListener) : PagingDataAdapter<ResultSharedType.ResultItemRemote, SearchResultItemViewHolder>(ResultSharedType.ResultItemRemote) {
// ViewHolder

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SearchResultItemViewHolder = SearchResultItemViewHolder.newInstance(parent)

    override fun onBindViewHolder(holder: SearchResultItemViewHolder, position: Int) {
        // getItem can return null for a placeholder that is not loaded yet.
        holder.bind(getItem(position), listener)
    }
}
