/*
 * Holds a row whose single button forwards taps to its own OnSearchBookButtonClick callback. That
 * interface is separate from the same-named one in the empty wish-list holder, so a listener must
 * implement each to serve both rows. newInstance inflates without attaching, and bind replaces any
 * earlier click listener.
 */
package fr.elnobex.edl.app.widget.viewholder.library.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemLibraryAdultEmptyWishListBinding

class LibraryWishListAdultEmptyViewHolder private constructor(val binding: ViewHolderItemLibraryAdultEmptyWishListBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup): LibraryWishListAdultEmptyViewHolder {
            val binding = ViewHolderItemLibraryAdultEmptyWishListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return LibraryWishListAdultEmptyViewHolder(binding)
        }
    }

    interface OnSearchBookButtonClick {
        fun onSearchBookButtonClick(view: View)
    }

    fun bind(listener: OnSearchBookButtonClick) {
        binding.libraryAdultEmptyWishListButton.setOnClickListener { listener.onSearchBookButtonClick(it) }
    }
}
