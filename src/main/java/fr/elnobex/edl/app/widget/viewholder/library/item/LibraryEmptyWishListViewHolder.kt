/*
 * Holds a row from the empty-wish-list layout whose only behaviour is a button that forwards taps
 * to an OnSearchBookButtonClick callback. newInstance inflates the layout without attaching it,
 * and bind installs the listener. Each later bind replaces the earlier listener.
 */
package fr.elnobex.edl.app.widget.viewholder.library.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemLibraryEmptyWishListBinding

class LibraryEmptyWishListViewHolder private constructor(val binding: ViewHolderItemLibraryEmptyWishListBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup): LibraryEmptyWishListViewHolder {
            val binding = ViewHolderItemLibraryEmptyWishListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return LibraryEmptyWishListViewHolder(binding)
        }
    }

    interface OnSearchBookButtonClick {
        fun onSearchBookButtonClick(view: View)
    }

    fun bind(listener: OnSearchBookButtonClick) {
        binding.libraryEmptyWishListButton.setOnClickListener { listener.onSearchBookButtonClick(it) }
    }
}
