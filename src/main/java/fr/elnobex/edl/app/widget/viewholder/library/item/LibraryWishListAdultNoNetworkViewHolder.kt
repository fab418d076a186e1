/*
 * Holds a row that only inflates its layout without attaching it, through newInstance. It has no
 * bind method, listener or state, so nothing on its views changes when the holder is recycled.
 */
package fr.elnobex.edl.app.widget.viewholder.library.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemLibraryAdultWishListNoNetworkBinding

class LibraryWishListAdultNoNetworkViewHolder private constructor(val binding: ViewHolderItemLibraryAdultWishListNoNetworkBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup): LibraryWishListAdultNoNetworkViewHolder {
            val binding = ViewHolderItemLibraryAdultWishListNoNetworkBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return LibraryWishListAdultNoNetworkViewHolder(binding)
        }
    }
}
