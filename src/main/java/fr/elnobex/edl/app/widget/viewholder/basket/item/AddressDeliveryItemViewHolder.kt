/*
 * Shows one saved address as a selectable shipping choice in a list. bind writes a delivery cost
 * and sets the radio state without firing callbacks. It then wires selection to the radio and to
 * the whole row, and confirmation to the action button, which is visible only on the checked row.
 * Each callback receives the row's itemView and the bound address.
 */
package fr.elnobex.edl.app.widget.viewholder.basket.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.data.model.address.AddressSharedType.AddressRemote.Companion.format
import fr.elnobex.edl.databinding.ViewHolderItemDeliveryAddressBinding
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class AddressDeliveryItemViewHolder private constructor(val binding: ViewHolderItemDeliveryAddressBinding) :
    RecyclerView.ViewHolder(binding.root) {

    interface OnEditClickListener {
        fun onShippingAddressConfirmed(view: View, address: AddressSharedType.AddressRemote)
        fun onShippingAddressSelected(view: View, address: AddressSharedType.AddressRemote)
    }

    companion object {
        fun newInstance(parent: ViewGroup): AddressDeliveryItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ViewHolderItemDeliveryAddressBinding.inflate(inflater, parent, false)
            return AddressDeliveryItemViewHolder(binding)
        }
    }

    /**
     * Formats amounts in the French locale with the euro as currency. It is built once per holder
     * and reused across binds.
     */
    private val currencyFormat: NumberFormat =
        NumberFormat.getCurrencyInstance(Locale.FRANCE).apply {
            currency = Currency.getInstance(Locale.FRANCE)
        }

    fun bind(
        isChecked: Boolean,
        address: AddressSharedType.AddressRemote,
        onEditClickListener: OnEditClickListener
    ) {
        val currentHolder = this@AddressDeliveryItemViewHolder
        val view = currentHolder.itemView
        // The cost shown is the fixed amount 7.0 for every address and is not read from the
        // address.
        binding.addressItemDeliveryCost.text = currencyFormat.format(7.0F)

        // Detach the listener before restoring the checked state. Otherwise rebinding a recycled
        // row would call onShippingAddressSelected for the wrong address.
        binding.addressItemSelection.setOnCheckedChangeListener { _, _ -> }
        binding.addressItemSelection.isChecked = isChecked
        if (isChecked) {
            binding.addressItemToDeliver.visibility = View.VISIBLE
        } else {
            binding.addressItemToDeliver.visibility = View.GONE
        }

        binding.addressItemSelection.setOnCheckedChangeListener { _, _ ->
            onEditClickListener.onShippingAddressSelected(
                currentHolder.itemView,
                address
            )
        }

        binding.addressItemToDeliver.setOnClickListener {
            onEditClickListener.onShippingAddressConfirmed(
                currentHolder.itemView,
                address
            )
        }

        // Tapping the row reports the same selection as the radio, without toggling the radio
        // here.
        view.setOnClickListener {
            onEditClickListener.onShippingAddressSelected(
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
