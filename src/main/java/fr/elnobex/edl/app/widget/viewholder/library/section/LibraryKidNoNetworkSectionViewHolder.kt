/*
 * Wraps the inflated kid no-network layout in a RecyclerView view holder. It has no bind method,
 * so everything it shows comes from the layout.
 */
package fr.elnobex.edl.app.widget.viewholder.library.section

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemLibraryKidNoNetworkBinding

class LibraryKidNoNetworkSectionViewHolder private constructor(val binding: ViewHolderItemLibraryKidNoNetworkBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun newInstance(parent: ViewGroup): LibraryKidNoNetworkSectionViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // The parent is passed only for layout parameters, since the RecyclerView adds the
            // view itself.
            val binding = ViewHolderItemLibraryKidNoNetworkBinding.inflate(inflater, parent, false)
            return LibraryKidNoNetworkSectionViewHolder(binding)
        }
    }
}
