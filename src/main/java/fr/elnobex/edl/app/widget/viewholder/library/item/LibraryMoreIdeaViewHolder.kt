/*
 * Holds a row whose single button forwards taps, together with the clicked view, to an
 * OnMoreIdeaButtonClick callback. newInstance inflates the layout into the parent without
 * attaching it, and bind installs the listener. Calling bind again replaces the previous listener.
 */
package fr.elnobex.edl.app.widget.viewholder.library.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemLibraryMoreIdeaBinding

class LibraryMoreIdeaViewHolder private constructor(val binding: ViewHolderItemLibraryMoreIdeaBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup): LibraryMoreIdeaViewHolder {
            val binding = ViewHolderItemLibraryMoreIdeaBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return LibraryMoreIdeaViewHolder(binding)
        }
    }

    interface OnMoreIdeaButtonClick {
        fun onMoreIdeaButtonClick(view: View)
    }

    fun bind(listener: OnMoreIdeaButtonClick) {
        binding.moreIdeaButton.setOnClickListener { listener.onMoreIdeaButtonClick(it) }
    }
}
