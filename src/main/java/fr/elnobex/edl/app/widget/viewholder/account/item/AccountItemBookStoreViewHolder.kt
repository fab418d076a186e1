/*
 * Account row that shows the user's chosen bookstore or, when none is set, a prompt to search for
 * one. bind fills the description and the action button text from the nullable address. It also
 * sets the listeners, so the whole row is clickable only when a store exists.
 */
package fr.elnobex.edl.app.widget.viewholder.account.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.databinding.ViewHolderItemUserBookStoreBinding

class AccountItemBookStoreViewHolder private constructor(
    private val binding: ViewHolderItemUserBookStoreBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Both callbacks receive the same nullable store passed to bind. The row callback is only
     * wired when that store is non-null.
     */
    interface OnBookStoreCardButtonClickListener {
        fun onBookStoreButtonClick(view: View, bookStore: AddressSharedType.AddressRemote?)
        fun onBookStoreViewClick(view: View, bookStore: AddressSharedType.AddressRemote?)
    }

    fun bind(
        bookStore: AddressSharedType.AddressRemote?,
        listener: OnBookStoreCardButtonClickListener
    ) {
        var view: View = itemView
        // Set in both branches, so the action button works whether or not a store is set. Only its
        // label changes.
        binding.itemBookStoreAction.setOnClickListener { listener.onBookStoreButtonClick(it, bookStore) }
        if (bookStore != null) {
            // Builds "address, zip city" and then puts the name on a line above it. For example,
            // name "Shop", address "1 rue X", zip "75001" and city "Paris" give "Shop\n1 rue X,
            // 75001 Paris".
            binding.itemBookStoreDescription.text = listOf(
                bookStore.address, listOf(
                    bookStore.zip, bookStore.city
                ).joinToString(" ")
            ).joinToString(", ")
                .let {
                    // A null or empty name drops the first line, leaving only the address line.
                    if (!bookStore.name.isNullOrEmpty()) {
                        listOf(bookStore.name, it).joinToString("\n")
                    } else {
                        it
                    }
                }
            binding.itemBookStoreAction.setText(R.string.shared_modify)
            // Setting a click listener also makes the row clickable again after an earlier null
            // bind turned that off.
            view.setOnClickListener { listener.onBookStoreViewClick(it, bookStore) }
        } else {
            binding.itemBookStoreDescription.setText(R.string.item_configuration_library_description)
            binding.itemBookStoreAction.setText(R.string.account_book_store_search)
            // Clearing the listener and the clickable flag stops a recycled holder from keeping
            // the previous store's row click.
            view.setOnClickListener(null)
            view.isClickable = false
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup): AccountItemBookStoreViewHolder =
            AccountItemBookStoreViewHolder(
                binding = ViewHolderItemUserBookStoreBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
    }
}
