/*
 * Feeds a RecyclerView with a book store card at position 0, one row per address, and an "add" row
 * at the end. The view type of each row is a layout resource id picked from its position, and both
 * onCreateViewHolder and onBindViewHolder switch on that id. The nested Decoration reads the same
 * ids to set spacing and draw separators between addresses. submitData replaces the list and
 * rebinds every row, while submitUserBookStore refreshes only the header.
 */
package fr.elnobex.edl.app.ui.account.address.list.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.widget.viewholder.account.address.AddressItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.account.item.AccountItemBookStoreViewHolder
import fr.elnobex.edl.app.widget.viewholder.shared.AddItemViewHolder
import fr.elnobex.edl.data.model.address.AddressSharedType

/**
 * The listener implements all three holder listener interfaces, so this one object is handed to
 * every bind call.
 */
class AddressListAdapter(private val listener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Bound into the header row as it is, including when it is null.
     */
    private var _userBookStore: AddressSharedType.AddressRemote? = null
    private var _data: List<AddressSharedType.AddressRemote> = emptyList()

    // Book store header first, then the addresses, then the "add" button last
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> R.layout.view_holder_item_user_book_store
            // With 3 addresses itemCount is 5, so positions 1..3 are addresses and 4 is the add
            // row; with none itemCount is 2, the range 1..0 is empty and position 1 falls to the
            // add row.
            position in 1..(itemCount - 2) -> R.layout.view_holder_item_address
            else -> R.layout.view_holder_shared_item_add
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        R.layout.view_holder_item_user_book_store -> AccountItemBookStoreViewHolder.newInstance(parent)
        R.layout.view_holder_item_address -> AddressItemViewHolder.newInstance(parent)
        R.layout.view_holder_shared_item_add -> AddItemViewHolder.newInstance(parent)
        else -> throw IllegalArgumentException("bad viewType")
    }

    /**
     * The header and add rows are always counted, so both branches give size + 2 and the list
     * always shows at least those two rows.
     */
    override fun getItemCount(): Int {
        val count = when {
            _data.isNotEmpty() -> _data.size + 2
            else -> 2
        }
        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            R.layout.view_holder_item_user_book_store -> (holder as AccountItemBookStoreViewHolder).bind(_userBookStore, listener)
            // Minus one because position 0 is the header, so adapter position 1 maps to the first
            // address.
            R.layout.view_holder_item_address -> (holder as AddressItemViewHolder).bind(_data[position - 1], listener)
            R.layout.view_holder_shared_item_add -> (holder as AddItemViewHolder).bind(R.string.addresses_list_add_new, listener)
            else -> throw IllegalArgumentException("bad viewType")
        }
    }

    /**
     * A null list is treated as empty; every row is rebound because the count and every position
     * after the header can change.
     */
    fun submitData(addresses: List<AddressSharedType.AddressRemote>?) {
        _data = addresses ?: emptyList()
        notifyDataSetChanged()
    }

    fun submitUserBookStore(bookStore: AddressSharedType.AddressRemote?) {
        _userBookStore = bookStore
        // The header always sits at position 0, so only that row needs rebinding.
        notifyItemChanged(0)
    }

    interface OnItemClickListener : AccountItemBookStoreViewHolder.OnBookStoreCardButtonClickListener, AddressItemViewHolder.OnEditClickListener, AddItemViewHolder.OnAddButtonClickListener

    /**
     * Spaces rows by view type and draws a 1dp grey line in the gap under each address.
     */
    class Decoration : RecyclerView.ItemDecoration() {
        private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFE8E8E8.toInt()
            alpha = 255
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            when (parent.getChildViewHolder(view).itemViewType) {
                R.layout.view_holder_item_user_book_store -> {
                    // The header gets 16dp on the top and sides and nothing below.
                    outRect.set(view.dp(16), view.dp(16), view.dp(16), 0)
                }
                R.layout.view_holder_item_address -> {
                    // Each address gets a 32dp gap above and below; the separator is drawn 32dp
                    // under the child, at the bottom edge of that gap.
                    outRect.set(0, view.dp(32), 0, view.dp(32))
                }
                R.layout.view_holder_shared_item_add -> {
                    outRect.set(view.dp(16), view.dp(16), view.dp(16), view.dp(32))
                }
            }
        }

        // Draws a separator below every address except the last one
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            (parent as ViewGroup).children.forEach { child ->
                if (parent.getChildViewHolder(child).itemViewType == R.layout.view_holder_item_address
                    && parent.getChildAdapterPosition(child) != (parent.adapter?.itemCount?.minus(2) ?: 0)) {
                    // The line is inset 16dp from each side of the parent.
                    c.drawLine(
                        child.dpF(16),
                        child.y + child.height + child.dpF(32),
                        parent.width - child.dpF(16),
                        child.y + child.height + child.dpF(32),
                        paint.also { it.strokeWidth = child.dpF(1) }
                    )
                }
            }
        }
    }
}
