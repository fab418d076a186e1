/*
 * Lays out a basket address screen as one flat list: a header, the user's book store card, then a
 * second header, the delivery addresses and a trailing add button. The list shape depends only on
 * the address list size, so getItemCount, getItemViewType and onBindViewHolder must agree on the
 * same position arithmetic. Each submit method replaces one piece of state and triggers a full
 * rebind. The nested Decoration reads the same view types to space the rows.
 */
package fr.elnobex.edl.app.ui.basket.address.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.widget.viewholder.basket.item.AddressDeliveryItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.basket.item.AddressItemBookStoreViewHolder
import fr.elnobex.edl.app.widget.viewholder.basket.item.AddressItemHeaderViewHolder
import fr.elnobex.edl.app.widget.viewholder.shared.AddItemViewHolder
import fr.elnobex.edl.data.model.address.AddressSharedType

/**
 * Renders delivery and book stores item list in basket address list
 */
class AddressListAdapter(private val listener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Addresses shown from position 3 onward; never null, because submitData maps null to an empty
     * list.
     */
    private var _data: List<AddressSharedType.AddressRemote> = listOf()
    /**
     * Current delivery choice, compared against both the user book store and each address to
     * decide which row is drawn as checked.
     */
    private var _selectedBookStore: AddressSharedType.AddressRemote? = null
    private var _userBookStore: AddressSharedType.AddressRemote? = null

    /**
     * One callback object covering the book store card, address edit and add buttons, so a single
     * listener can be handed to every view holder.
     */
    interface OnItemClickListener :
        AddressItemBookStoreViewHolder.OnBookStoreCardButtonClickListener,
        AddressDeliveryItemViewHolder.OnEditClickListener,
        AddItemViewHolder.OnAddButtonClickListener

    /**
     * Layout resource IDs double as view types. With 2 addresses itemCount is 6: 0 header, 1 book
     * store, 2 header, 3 and 4 addresses, 5 add button. With 5 or more addresses the range runs up
     * to itemCount, so no add button is appended.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> R.layout.view_holder_item_basket_address_header
            1 -> R.layout.view_holder_item_user_book_store

            2 -> {
                // With no addresses the second header is replaced by the add button, giving three
                // rows in total.
                when (_data.isEmpty()) {
                    true -> R.layout.view_holder_shared_item_add
                    else -> R.layout.view_holder_item_basket_address_header
                }
            }
            in 3 until (if (_data.size < 5) itemCount - 1 else itemCount) -> R.layout.view_holder_item_address
            else -> R.layout.view_holder_shared_item_add
        }
    }

    /**
     * Maps a header position to its title. Only positions 0 and 2 hold headers, and position 2
     * only when addresses exist, so any other position throws.
     */
    private fun getItemAt(position: Int): Int {
        return when (position) {
            0 -> R.string.address_book_store_delivery_title
            2 -> R.string.address_home_delivery_title
            else -> throw IllegalStateException("Not valid configuration")
        }
    }

    /**
     * Reverses getItemViewType: each layout ID selects its view holder factory.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.view_holder_item_basket_address_header -> AddressItemHeaderViewHolder.newInstance(
                parent
            )

            R.layout.view_holder_item_user_book_store -> AddressItemBookStoreViewHolder.newInstance(
                parent
            )

            R.layout.view_holder_item_address -> AddressDeliveryItemViewHolder.newInstance(parent)
            R.layout.view_holder_shared_item_add -> AddItemViewHolder.newInstance(parent)
            else -> throw IllegalArgumentException("bad viewType")
        }
    }

    /**
     * Three fixed rows (two headers and the book store card), plus one for the add button while
     * there are fewer than 5 addresses. For example, 4 addresses give 4 + 4 = 8 rows and 5
     * addresses give 5 + 3 = 8. An empty list gives 3: header, book store card and add button.
     */
    override fun getItemCount(): Int = when (_data.isEmpty()) {
        true -> 3
        else -> when (_data.size < 5) {
            true -> _data.size + 4
            else -> _data.size + 3
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            R.layout.view_holder_item_basket_address_header -> (holder as AddressItemHeaderViewHolder).bind(
                getItemAt(position)
            )

            // The card is checked when the user book store equals the current selection.
            R.layout.view_holder_item_user_book_store -> (holder as AddressItemBookStoreViewHolder).bind(
                isChecked = _userBookStore == _selectedBookStore,
                _userBookStore,
                listener
            )

            // Address rows come after the three fixed rows, hence the offset of 3.
            R.layout.view_holder_item_address -> (holder as AddressDeliveryItemViewHolder).bind(
                isChecked = _data[position - 3] == _selectedBookStore,
                _data[position - 3],
                listener
            )

            R.layout.view_holder_shared_item_add -> (holder as AddItemViewHolder).bind(
                R.string.addresses_list_add_new,
                listener
            )

            else -> throw IllegalArgumentException("bad viewType")
        }
    }

    /**
     * A full dataset change is needed because the row count and the type of every position from 2
     * onward depend on the list size.
     */
    fun submitData(addresses: List<AddressSharedType.AddressRemote>?) {
        _data = addresses ?: listOf()
        notifyDataSetChanged()
    }

    fun submitUserBookStore(bookStore: AddressSharedType.AddressRemote?) {
        _userBookStore = bookStore
        notifyDataSetChanged()
    }

    /**
     * Changes only which row is checked, but still rebinds every row.
     */
    fun onDeliveryAddressSelected(bookStore: AddressSharedType.AddressRemote?) {
        _selectedBookStore = bookStore
        notifyDataSetChanged()
    }

    /**
     * Per-view-type spacing; types not listed keep the offsets set by super.
     */
    class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            return when (parent.getChildViewHolder(view).itemViewType) {

                // Address rows get no horizontal inset, only vertical spacing.
                R.layout.view_holder_item_address -> outRect.set(
                    0,
                    view.dp(24),
                    0,
                    view.dp(8)
                )

                R.layout.view_holder_item_basket_address_header -> outRect.set(
                    view.dp(16),
                    view.dp(24),
                    view.dp(16),
                    0
                )

                R.layout.view_holder_item_user_book_store -> outRect.set(
                    view.dp(16),
                    view.dp(16),
                    view.dp(16),
                    0
                )

                R.layout.view_holder_shared_item_add -> outRect.set(
                    view.dp(16),
                    view.dp(16),
                    view.dp(16),
                    view.dp(32)
                )

                else -> return
            }
        }
    }
}
