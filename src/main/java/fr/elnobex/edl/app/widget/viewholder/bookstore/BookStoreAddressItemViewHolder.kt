/*
 * Shows one bookstore search result with its cover, name and address, and forwards taps to a
 * listener the caller supplies. Holders are created through newInstance, and bind must be called
 * for each item. Each bind sets new click listeners, so a reused holder keeps no callbacks from an
 * earlier item.
 */
package fr.elnobex.edl.app.widget.viewholder.bookstore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader

import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.data.model.search.ResultSharedType.ResultItemRemote
import fr.elnobex.edl.databinding.ViewHolderBookStoreAddressBinding

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BookStoreAddressItemViewHolder private constructor(val binding: ViewHolderBookStoreAddressBinding) :
    RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * Lazy Koin delegate: it is resolved on first access and then reused for every later bind of
     * this holder.
     */
    private val imageLoader: ImageLoader by inject()

    fun bind(item: ResultItemRemote, listener: OnChooseBookStoreClickListener) {

        val safeItem = item

        bindItem(safeItem, listener)

    }

    private fun bindItem(
        bookStore: ResultItemRemote,
        listener: OnChooseBookStoreClickListener
    ) = with(bookStore) {

        // Inside with(bookStore), cover, name and subtitle are the item's own fields, and a null
        // cover passes a null URL to load.
        binding.ivBookImage.load(cover?.url, imageLoader)

        binding.tvBookStoreName.text = name

        binding.tvBookStoreAddress.text = subtitle

        binding.btnChoose.setOnClickListener {

            // The choose button reports the item's url.itemID as bookStoreID, along with the
            // nullable bookstoreId.
            listener.onChooseBookStoreClick(it, bookStore.url.itemID, bookStore.bookstoreId)

        }

        binding.tvBookStoreName.setOnClickListener {

            listener.onBookStoreViewClick(it, bookStore)

        }

        // Tapping either the name or Learn more sends the same callback with the whole item.
        binding.btnLearnMore.setOnClickListener {

            listener.onBookStoreViewClick(it, bookStore)

        }

    }

    companion object {

        fun newInstance(parent: ViewGroup) = BookStoreAddressItemViewHolder(
            ViewHolderBookStoreAddressBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    }

    interface OnChooseBookStoreClickListener {

        fun onChooseBookStoreClick(view: View, bookStoreID: Int, selectedBookstoreId: Int?)

        fun onBookStoreViewClick(view: View, bookStore: ResultItemRemote)

    }

}
