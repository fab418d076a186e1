/*
 * Inflates a single "all authors" button row and forwards its clicks to a listener. newInstance
 * inflates the layout without attaching it, because the RecyclerView attaches item views itself.
 * bind must be called to wire the click.
 */
package fr.elnobex.edl.app.widget.viewholder.search.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemSearchContentAllAuthorsBinding

class SearchContentAllAuthorsViewHolder private constructor(private val binding: ViewHolderItemSearchContentAllAuthorsBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup): SearchContentAllAuthorsViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ViewHolderItemSearchContentAllAuthorsBinding.inflate(layoutInflater, parent, false)

            return SearchContentAllAuthorsViewHolder(binding)
        }
    }

    fun bind(listener: OnAllAuthorsButtonClickListener) {
        with(binding) {
            // Only this button is clickable, not the whole item row, and the clicked view is
            // passed on to the listener.
            searchContentAllAuthors.setOnClickListener {
                listener.onAllAuthorsButtonClick(it)
            }
        }
    }

    interface OnAllAuthorsButtonClickListener {
        fun onAllAuthorsButtonClick(allAuthorsView: View)
    }
}
