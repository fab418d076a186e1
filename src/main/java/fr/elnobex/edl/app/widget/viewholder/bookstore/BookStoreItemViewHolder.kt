/*
 * Binds a bookstore list row, either as a placeholder when the item is null or as a tappable entry
 * for a real result. RecyclerView reuses holders, so bindItem and bindPlaceHolder each reset what
 * the other changes: the text, the rounded placeholder foreground and whether the choose button is
 * enabled. Rows are created through newInstance and report taps through the nested listener, which
 * receives ids rather than the whole item.
 */
package fr.elnobex.edl.app.widget.viewholder.bookstore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.data.model.search.ResultSharedType.ResultItemRemote
import fr.elnobex.edl.databinding.ViewHolderItemBookstoreBinding

class BookStoreItemViewHolder private constructor(val binding: ViewHolderItemBookstoreBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ResultItemRemote?, listener: OnChooseBookStoreClickListener) {

        val safeItem = item

        // A null item gets the placeholder look with the choose button disabled, so no choice can
        // be sent from it.
        if (safeItem == null)
            bindPlaceHolder()
        else
            bindItem(safeItem, listener)

    }

    private fun bindPlaceHolder() = with(itemView) {

        binding.bookstoreListItemName.text = null
        binding.bookstoreListItemName.foreground =
            context.getCompatDrawable(R.drawable.ph_item_round_rect)

        binding.bookstoreListItemAddress.text = null
        binding.bookstoreListItemAddress.foreground =
            context.getCompatDrawable(R.drawable.ph_item_round_rect)

        binding.bookstoreListItemButtonChoose.isEnabled = false

    }

    private fun bindItem(
        bookStore: ResultItemRemote,
        listener: OnChooseBookStoreClickListener
    ) = with(itemView) {

        binding.bookstoreListItemName.text = bookStore.name

        // For example, a name of null or "" hides the name view, while "Bookshop" shows it.
        if (bookStore.name.isNullOrEmpty())
            binding.bookstoreListItemName.visibility = View.GONE
        else
            binding.bookstoreListItemName.visibility = View.VISIBLE

        binding.bookstoreListItemTitle.text = bookStore.title
        // Clearing the foreground removes any placeholder overlay that a recycled row may still
        // carry.
        binding.bookstoreListItemName.foreground = null

        binding.bookstoreListItemAddress.text = bookStore.subtitle
        binding.bookstoreListItemAddress.foreground = null

        binding.bookstoreListItemTitle.visibility = View.GONE
        binding.bookstoreListItemAddress.visibility = View.GONE

        binding.bookstoreListItemButtonChoose.isEnabled = true

        // Reports url.itemID as bookStoreID, together with the nullable bookstoreId.
        binding.bookstoreListItemButtonChoose.setOnClickListener {

            listener.onChooseBookStoreClick(it, bookStore.url.itemID, bookStore.bookstoreId)

        }

        // Taps on the row itself send only bookstoreId, which may be null.
        setOnClickListener {

            listener.onBookStoreViewClick(it, bookStore.bookstoreId)

        }

    }

    companion object {

        fun newInstance(parent: ViewGroup) = BookStoreItemViewHolder(
            ViewHolderItemBookstoreBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    }

    interface OnChooseBookStoreClickListener {

        fun onChooseBookStoreClick(view: View, bookStoreID: Int, selectedBookstoreId: Int?)

        fun onBookStoreViewClick(view: View, bookStoreID: Int?)

    }

}
