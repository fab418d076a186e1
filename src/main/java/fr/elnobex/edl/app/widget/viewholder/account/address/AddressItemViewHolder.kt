package fr.elnobex.edl.app.widget.viewholder.account.address

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.data.model.address.AddressSharedType.AddressRemote.Companion.format
import fr.elnobex.edl.databinding.ViewHolderItemAddressBinding

/** ViewHolder for address item */
class AddressItemViewHolder private constructor(
    private val binding: ViewHolderItemAddressBinding
) : RecyclerView.ViewHolder(binding.root) {

    /** bind data to the item holder */
    fun bind(address: AddressSharedType.AddressRemote, onEditClickListener: OnEditClickListener) =
        binding.root.let {
            // Listeners are replaced on every bind, so a recycled holder always reports the
            // address it currently shows.
            with(binding) {
                // set on edit click action
                addressItemEdit.setOnClickListener { view ->
                    onEditClickListener.onEditClick(view, address)
                }

                // set address name and content
                addressItemName.text = address.title
                // The content text is produced by AddressRemote.format rather than a single field.
                addressItemContent.text = address.format()
            }
        }

    companion object {
        /**
         * attachToRoot is false because RecyclerView attaches item views itself.
         */
        fun newInstance(parent: ViewGroup) =
            AddressItemViewHolder(
                ViewHolderItemAddressBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
    }

    /** contract used to implement edit click action on the address item */
    fun interface OnEditClickListener {
        /** invoked on edit icon click */
        fun onEditClick(view: View, address: AddressSharedType.AddressRemote)
    }
}
