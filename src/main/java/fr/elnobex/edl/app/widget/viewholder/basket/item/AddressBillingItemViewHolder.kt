/*
 * Shows one saved address as a selectable billing choice in a list, reusing the delivery-address
 * row layout. bind resets that layout for billing, sets the radio state, then wires three
 * callbacks. Changing the radio or tapping the row reports a selection, while the action button,
 * shown only on the checked row, reports a confirmation. Every callback gets the row's itemView
 * and the bound address.
 */
package fr.elnobex.edl.app.widget.viewholder.basket.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.data.model.address.AddressSharedType.AddressRemote.Companion.format
import fr.elnobex.edl.databinding.ViewHolderItemDeliveryAddressBinding

class AddressBillingItemViewHolder private constructor(val binding: ViewHolderItemDeliveryAddressBinding) :
    RecyclerView.ViewHolder(binding.root) {

    interface OnEditClickListener {
        fun onBillingAddressConfirmed(view: View, address: AddressSharedType.AddressRemote)
        fun onBillingAddressSelected(view: View, address: AddressSharedType.AddressRemote)
    }

    companion object {
        fun newInstance(parent: ViewGroup): AddressBillingItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ViewHolderItemDeliveryAddressBinding.inflate(inflater, parent, false)
            return AddressBillingItemViewHolder(binding)
        }
    }

    fun bind(
        isChecked: Boolean,
        address: AddressSharedType.AddressRemote,
        onEditClickListener: OnEditClickListener
    ) {
        val currentHolder = this@AddressBillingItemViewHolder
        val view = currentHolder.itemView
        // The shared layout is relabelled and its delivery cost hidden on every bind, because
        // AddressDeliveryItemViewHolder inflates the same layout for shipping rows.
        binding.addressItemToDeliver.setText(R.string.billing_address_list_use_address_label)
        binding.addressItemDeliveryCost.visibility = View.GONE
        // Clearing the listener before setting isChecked stops a recycled holder's old listener
        // from reporting a selection for an address it no longer shows.
        binding.addressItemSelection.setOnCheckedChangeListener { _, _ -> }
        binding.addressItemSelection.isChecked = isChecked
        if (isChecked) {
            binding.addressItemToDeliver.visibility = View.VISIBLE
        } else {
            binding.addressItemToDeliver.visibility = View.GONE
        }

        binding.addressItemSelection.setOnCheckedChangeListener { _, _ ->
            onEditClickListener.onBillingAddressSelected(
                currentHolder.itemView,
                address
            )
        }

        binding.addressItemToDeliver.setOnClickListener {
            onEditClickListener.onBillingAddressConfirmed(
                currentHolder.itemView,
                address
            )
        }

        // A tap anywhere on the row reports a selection, like the radio, but this code does not
        // toggle the radio itself.
        view.setOnClickListener {
            onEditClickListener.onBillingAddressSelected(
                currentHolder.itemView,
                address
            )
        }

        with(binding) {
            addressItemName.text = address.title
            addressItemContent.text = address.format()
        }
    }
}
