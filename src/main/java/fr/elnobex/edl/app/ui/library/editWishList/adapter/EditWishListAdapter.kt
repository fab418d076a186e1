/*
 * Shows paged wish entries as editable rows, each of which can be swapped in place for a "deleted"
 * placeholder row. deleteItem records the row's position and wish id, then asks RecyclerView to
 * redraw that row. getItemViewType then returns a different view type for that position, so
 * onCreateViewHolder builds the placeholder, which onBindViewHolder leaves unbound. deletedWishId
 * holds the ids that callers have marked for deletion.
 */
package fr.elnobex.edl.app.ui.library.editWishList.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.app.widget.viewholder.library.item.LibraryEditWishListViewHolder
import fr.elnobex.edl.data.model.wish.WishSharedType.Wish

/**
 * The listener is passed to each edit row when it is bound.
 */
class EditWishListAdapter(
    private val listener: LibraryEditWishListViewHolder.OnEditWishListener,
) : PagingDataAdapter<Wish.ProductMetadataWish, RecyclerView.ViewHolder>(Companion) {
    /**
     * Both checks use equals, so a change to any field makes the entry count as a different item.
     */
    companion object : DiffUtil.ItemCallback<Wish.ProductMetadataWish>() {
        override fun areItemsTheSame(
            oldItem: Wish.ProductMetadataWish,
            newItem: Wish.ProductMetadataWish,
        ) = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: Wish.ProductMetadataWish,
            newItem: Wish.ProductMetadataWish,
        ) = oldItem == newItem
    }

    /**
     * Holds positions in the loaded snapshot, not wish ids, and getItemViewType checks it for
     * every row.
     */
    private val deletedItems = ArrayList<Int>()
    val deletedWishId = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == R.layout.view_holder_item_edit_wish)
            LibraryEditWishListViewHolder.newInstance(parent)
        else
            LibraryEmptyWishViewHolder(parent).newInstance(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LibraryEditWishListViewHolder) {
            holder.bind(getItem(position), listener)
        }
    }

    /**
     * Normal rows use the layout resource id as their view type. Deleted positions get NO_ID as an
     * Int (-1), which differs from that id.
     */
    override fun getItemViewType(position: Int): Int {
        return if (deletedItems.contains(position)) {
            RecyclerView.NO_ID.toInt()
        } else {
            R.layout.view_holder_item_edit_wish
        }
    }

    /**
     * Finds the wish's index in the current snapshot. For example, wish 42 at index 3 adds 3 and
     * 42 to the lists. notifyItemChanged then makes RecyclerView re-read the view type, so the row
     * switches to the placeholder.
     */
    fun deleteItem(wishID: Int) {
        val item = this.snapshot().items.find { it.wishID == wishID }
        val index = this.snapshot().items.indexOf(item)
        deletedItems.add(index)
        deletedWishId.add(wishID)
        notifyItemChanged(index)
    }

    inner class LibraryEmptyWishViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Only the returned holder's view comes from the deleted-wish layout; the holder this is
         * called on is discarded.
         */
        fun newInstance(parent: ViewGroup): LibraryEmptyWishViewHolder {
            return LibraryEmptyWishViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_holder_item_deleted_wish, parent, false)
            )
        }
    }

}
