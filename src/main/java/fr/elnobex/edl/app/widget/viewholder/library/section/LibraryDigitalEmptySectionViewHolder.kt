/*
 * Shows the library section displayed when the digital library has nothing in it. Its one button
 * forwards taps to a listener that is supplied at bind time. The factory inflates the row without
 * attaching it to the parent.
 */
package fr.elnobex.edl.app.widget.viewholder.library.section

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.databinding.ViewHolderItemDigitalLibraryEmptyBinding

class LibraryDigitalEmptySectionViewHolder private constructor(
    val binding: ViewHolderItemDigitalLibraryEmptyBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: OnDigitalLibraryEmptyClickListener) {
        // The listener receives the clicked button view, not the row. Each bind overwrites the
        // prior handler, so a recycled holder never calls a stale listener.
        binding.digitalLibraryEmptySectionButton.setOnClickListener { v -> listener.onDigitalLibraryEmptyClickListener(v) }
    }

    interface OnDigitalLibraryEmptyClickListener {
        fun onDigitalLibraryEmptyClickListener(view: View)
    }

    companion object {
        fun newInstance(
            parent: ViewGroup
        ): LibraryDigitalEmptySectionViewHolder {
            val binding = ViewHolderItemDigitalLibraryEmptyBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return LibraryDigitalEmptySectionViewHolder(binding)
        }
    }
}
