/*
 * Shows a single text header row in the basket list: newInstance inflates the row's layout into a
 * new holder, and bind writes a string resource into its delivery address label.
 */
package fr.elnobex.edl.app.widget.viewholder.basket.item

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.databinding.ViewHolderItemBasketAddressHeaderBinding

class AddressItemHeaderViewHolder private constructor(
    val binding: ViewHolderItemBasketAddressHeaderBinding
): RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Inflates with attachToRoot false, so the new view takes the parent's layout params and
         * RecyclerView attaches it itself.
         */
        fun newInstance(parent: ViewGroup): AddressItemHeaderViewHolder = AddressItemHeaderViewHolder(
            ViewHolderItemBasketAddressHeaderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    fun bind(@StringRes header: Int) {
        binding.headerBasketDeliveryAddressLabel!!.setText(header)
    }
}
