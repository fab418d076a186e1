/*
 * Shows the library section for a user who is not signed in. The row holds a single button, and
 * bind routes taps on that button to the given listener. The row is built only through the
 * companion factory, which inflates the layout without attaching it.
 */
package fr.elnobex.edl.app.widget.viewholder.library.section

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.databinding.ViewHolderItemLibraryAnonymousBinding

class LibraryAnonymousSectionViewHolder private constructor(
    val binding: ViewHolderItemLibraryAnonymousBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Only the button is clickable, not the whole row. Rebinding replaces the previous listener.
     */
    fun bind(listener: OnConnexionButtonClick) {
        binding.libraryAnonymousButton.setOnClickListener { v -> listener.onConnexionButtonClick(v) }
    }

    interface OnConnexionButtonClick {
        fun onConnexionButtonClick(view: View)
    }

    companion object {
        fun newInstance(
            parent: ViewGroup
        ): LibraryAnonymousSectionViewHolder {
            val binding = ViewHolderItemLibraryAnonymousBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return LibraryAnonymousSectionViewHolder(binding)
        }
    }
}
