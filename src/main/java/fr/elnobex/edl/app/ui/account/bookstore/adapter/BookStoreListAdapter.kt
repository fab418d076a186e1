/*
 * Feeds paged remote bookstore results into a RecyclerView. PagingDataAdapter diffs incoming pages
 * with the callback on ResultSharedType.ResultItemRemote, creates holders through the holder's
 * factory and binds each item with the shared click listener.
 */
package fr.elnobex.edl.app.ui.account.bookstore.adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import fr.elnobex.edl.app.widget.viewholder.bookstore.BookStoreItemViewHolder
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.data.model.search.ResultSharedType

class BookStoreListAdapter(private val listener: BookStoreItemViewHolder.OnChooseBookStoreClickListener) :
    PagingDataAdapter<ResultSharedType.ResultItemRemote, BookStoreItemViewHolder>(ResultSharedType.ResultItemRemote) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BookStoreItemViewHolder {
        return BookStoreItemViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: BookStoreItemViewHolder, position: Int) {
        // getItem returns null for a placeholder whose page has not loaded yet, and that null is
        // passed on to bind.
        holder.bind(getItem(position), listener)
    }

    /**
     * Two addresses count as the same item only when they are fully equal. A change in any field
     * is therefore treated as a removal plus an insertion, not as an update.
     */
    companion object : DiffUtil.ItemCallback<AddressSharedType.AddressRemote>() {
        override fun areItemsTheSame(
            oldItem: AddressSharedType.AddressRemote,
            newItem: AddressSharedType.AddressRemote
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: AddressSharedType.AddressRemote,
            newItem: AddressSharedType.AddressRemote
        ): Boolean = oldItem == newItem
    }

}
