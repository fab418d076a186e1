/*
 * Holds a row with no bind method and no listener. newInstance only inflates its layout without
 * attaching it, and the holder sets nothing on its views, so recycling it never needs any state
 * reset.
 */
package fr.elnobex.edl.app.widget.viewholder.library.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemLibraryAdultEmptyChildWishListBinding

class LibraryWishListAdultEmptyChildViewHolder private constructor(val binding: ViewHolderItemLibraryAdultEmptyChildWishListBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup): LibraryWishListAdultEmptyChildViewHolder {
            val binding = ViewHolderItemLibraryAdultEmptyChildWishListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return LibraryWishListAdultEmptyChildViewHolder(binding)
        }
    }
}
