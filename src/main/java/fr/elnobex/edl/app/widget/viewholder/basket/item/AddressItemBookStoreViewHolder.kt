/*
 * Shows the user's book store as a delivery choice, or a prompt to find one when none is set. bind
 * first resets the radio and the listeners. It then branches on whether a store is present to set
 * the enabled state, the text and which buttons show. Row taps and radio changes report a
 * selection, the action button a confirmation and the modify button a change request. All three
 * pass the store, which may be null.
 */
package fr.elnobex.edl.app.widget.viewholder.basket.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.databinding.ViewHolderItemBasketUserBookStoreBinding
import java.util.Locale

class AddressItemBookStoreViewHolder private constructor(val binding: ViewHolderItemBasketUserBookStoreBinding) :
    RecyclerView.ViewHolder(binding.root) {

    interface OnBookStoreCardButtonClickListener {
        fun onShippingUserBookStoreSelected(view: View, address: AddressSharedType.AddressRemote?)
        fun onShippingUserBookStoreConfirmed(view: View, bookStore: AddressSharedType.AddressRemote?)
        fun onBookStoreModifyButtonClick(view: View, bookStore: AddressSharedType.AddressRemote?)
    }

    companion object {
        fun newInstance(parent: ViewGroup): AddressItemBookStoreViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ViewHolderItemBasketUserBookStoreBinding.inflate(inflater, parent, false)
            return AddressItemBookStoreViewHolder(binding)
        }
    }

    fun bind(
        isChecked: Boolean,
        bookStore: AddressSharedType.AddressRemote?,
        listener: OnBookStoreCardButtonClickListener
    ) {
        val holder = this@AddressItemBookStoreViewHolder
        val view = holder.itemView
        // The label is the free-delivery string, upper-cased using the device locale.
        binding.itemBookStoreDeliveryType.text =
            holder.itemView.context.getString(R.string.order_details_delivery_price_free)
                .uppercase(Locale.getDefault())
        // Clear the listener before setting isChecked, so restoring a recycled row's state does
        // not report a selection.
        binding.itemBookStoreSelection.setOnCheckedChangeListener { _, _ -> }
        binding.itemBookStoreSelection.isChecked = isChecked
        // This visibility is provisional, because both branches below set the action button's
        // visibility again.
        if (isChecked) {
            binding.itemBookStoreAction.visibility = View.VISIBLE
        } else {
            binding.itemBookStoreAction.visibility = View.GONE
        }

        binding.itemBookStoreSelection.setOnCheckedChangeListener { _, _ ->
            listener.onShippingUserBookStoreSelected(
                holder.itemView,
                bookStore
            )
        }

        view.setOnClickListener {
            listener.onShippingUserBookStoreSelected(
                holder.itemView,
                bookStore
            )
        }

        binding.itemBookStoreAction.setOnClickListener {
            // Passes the button itself as the view, unlike the selection callbacks, which pass
            // itemView. With no store, this is the search button and bookStore is null.
            listener.onShippingUserBookStoreConfirmed(it, bookStore)
        }

        binding.itemBookStoreModifyAction.setOnClickListener {
            listener.onBookStoreModifyButtonClick(
                it,
                bookStore
            )
        }

        // With no store, the radio is disabled and the action button always shows with the search
        // label, whatever isChecked is.
        if (bookStore == null) {
            binding.itemBookStoreSelection.isEnabled = false

            binding.itemBookStoreModifyAction.visibility = View.GONE

            binding.itemBookStoreDescription.setText(R.string.item_configuration_library_description)
            binding.itemBookStoreAction.setText(R.string.account_book_store_search)
            binding.itemBookStoreAction.visibility = View.VISIBLE
        } else {
            binding.itemBookStoreSelection.isEnabled = true

            binding.itemBookStoreModifyAction.visibility = View.VISIBLE

            // Address, then zip and city joined by a space. For example, address "A", zip "Z" and
            // city "C" give "A, Z C".
            val addressString = listOf(
                bookStore.address,
                listOf(bookStore.zip, bookStore.city).joinToString(separator = " ") { it }
            ).joinToString(separator = ", ") { it }
            // The store name, when known, comes on its own line above the address
            binding.itemBookStoreDescription.text = if (bookStore.name.isNullOrEmpty()) {
                addressString
            } else {
                listOf(bookStore.name, addressString).joinToString(separator = "\n") { it }
            }

            binding.itemBookStoreAction.visibility = if (isChecked) View.VISIBLE else View.GONE
            binding.itemBookStoreAction.setText(R.string.deliver_to_book_store_label)
        }
    }

}
