/*
 * Lays out the billing address list: a subtitle header, one row per address and an add button at
 * the end, or only the add button when there are no addresses. Position arithmetic in
 * getItemCount, getItemViewType and onBindViewHolder must stay in step, because the stored
 * addresses exclude the header and button rows. Data and selection updates both trigger a full
 * rebind, and the nested Decoration spaces rows by view type.
 */
package fr.elnobex.edl.app.ui.basket.address.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.widget.viewholder.basket.item.AddressBillingItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.basket.item.AddressItemHeaderViewHolder
import fr.elnobex.edl.app.widget.viewholder.shared.AddItemViewHolder
import fr.elnobex.edl.data.model.address.AddressSharedType

class BillingAddressListAdapter(private val listener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Never null, because submitData turns null into an empty list.
     */
    private var _data: List<AddressSharedType.AddressRemote> = listOf()
    /**
     * The address row equal to this value is drawn as checked.
     */
    private var _selectedAddress: AddressSharedType.AddressRemote? = null

    interface OnItemClickListener : AddressBillingItemViewHolder.OnEditClickListener,
        AddItemViewHolder.OnAddButtonClickListener

    /**
     * With 3 addresses itemCount is 5: 0 header, 1 to 3 addresses, 4 add button. With none,
     * itemCount is 1, the range 1..-1 is empty and position 0 becomes the add button.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> when (_data.isEmpty()) {
                true -> R.layout.view_holder_shared_item_add
                else -> R.layout.view_holder_item_basket_address_header
            }
            in 1..itemCount-2 -> R.layout.view_holder_item_address
            else -> R.layout.view_holder_shared_item_add
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.view_holder_item_basket_address_header -> AddressItemHeaderViewHolder.newInstance(
                parent
            )

            R.layout.view_holder_item_address -> AddressBillingItemViewHolder.newInstance(parent)

            R.layout.view_holder_shared_item_add -> AddItemViewHolder.newInstance(parent)

            else -> throw IllegalArgumentException("bad viewType")
        }
    }

    /**
     * One row when empty, which is the add button; otherwise the header and the add button
     * surround the addresses.
     */
    override fun getItemCount(): Int = when (_data.isEmpty()) {
        true -> 1
        else -> _data.size + 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {

            R.layout.view_holder_item_basket_address_header -> (holder as AddressItemHeaderViewHolder).bind(
                R.string.billing_address_list_sub_title
            )

            // The offset of 1 skips the header row.
            R.layout.view_holder_item_address -> (holder as AddressBillingItemViewHolder).bind(
                isChecked = _data[position - 1] == _selectedAddress,
                _data[position - 1],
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
     * The row count depends on the list size, so the whole list is rebound.
     */
    fun submitData(addresses: List<AddressSharedType.AddressRemote>?) {
        _data = addresses ?: listOf()
        notifyDataSetChanged()
    }

    /**
     * Changes which address row is checked; all rows are rebound.
     */
    fun onBillingAddressSelected(bookStore: AddressSharedType.AddressRemote?) {
        _selectedAddress = bookStore
        notifyDataSetChanged()
    }

    class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // Used as a statement with no else branch, so unlisted view types keep the offsets
            // from super.
            when (parent.getChildViewHolder(view).itemViewType) {

                // Address rows get only vertical spacing, view.dp(12) above and below.
                R.layout.view_holder_item_address -> outRect.set(0,view.dp(12),0,view.dp(12))

                R.layout.view_holder_item_basket_address_header -> outRect.set(
                    view.dp(16),
                    view.dp(24),
                    view.dp(16),
                    0
                )

                R.layout.view_holder_shared_item_add -> outRect.set(
                    view.dp(16),
                    view.dp(12),
                    view.dp(16),
                    view.dp(32)
                )
            }
        }
    }
}
