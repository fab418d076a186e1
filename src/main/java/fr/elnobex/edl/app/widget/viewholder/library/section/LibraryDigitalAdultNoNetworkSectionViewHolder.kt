/*
 * Shows a fixed library section that has no data and no interactions. It only inflates its layout
 * through the factory, so it needs no bind step and keeps no state between recycles.
 */
package fr.elnobex.edl.app.widget.viewholder.library.section

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.databinding.ViewHolderItemDigitalLibraryAdultNoNetworkBinding

class LibraryDigitalAdultNoNetworkSectionViewHolder private constructor(
    val binding: ViewHolderItemDigitalLibraryAdultNoNetworkBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * The layout is inflated against the parent so its layout params apply, but attaching is
         * left to the RecyclerView.
         */
        fun newInstance(
            parent: ViewGroup
        ): LibraryDigitalAdultNoNetworkSectionViewHolder {
            val binding = ViewHolderItemDigitalLibraryAdultNoNetworkBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return LibraryDigitalAdultNoNetworkSectionViewHolder(binding)
        }
    }
}
