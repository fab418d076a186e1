/*
 * Inflates an "all books" row whose whole item view acts as one click target. After newInstance
 * creates the holder, bind forwards taps to the listener.
 */
package fr.elnobex.edl.app.widget.viewholder.search.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemSearchContentAllBooksBinding

class SearchContentAllBooksViewHolder private constructor(
    val binding: ViewHolderItemSearchContentAllBooksBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: OnAllBooksClickListener) {
        // The listener is set on itemView, the binding root, so a tap anywhere in the row counts.
        itemView.setOnClickListener { v -> listener.onAllBooksClick(v) }
    }

    companion object {
        fun newInstance(parent: ViewGroup) =
            SearchContentAllBooksViewHolder(
                binding = ViewHolderItemSearchContentAllBooksBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
            )
    }

    /**
     * Being a fun interface, it lets callers pass a lambda instead of an object.
     */
    fun interface OnAllBooksClickListener {
        fun onAllBooksClick(view: View)
    }
}
