/*
 * Shows one chapter entry of a publication's table of contents in a list: a factory inflates the
 * row, and bind puts the link's title on screen and makes a tap on the whole row report that link
 * to the listener. Each call to bind replaces the previous click handler, so a recycled row only
 * ever reports its latest link.
 */
package fr.elnobex.edl.app.widget.viewholder.library.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.databinding.ViewHolderEpubOptionChapterBinding

import org.readium.r2.shared.publication.Link

class OptionChapterViewHolder(
    val binding: ViewHolderEpubOptionChapterBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(link: Link, listener: OnChapterClickListener) {
        itemView.setOnClickListener { v -> listener.onChapterClick(v, link) }
        binding.epubOptionChapterTextView.text = link.title
    }

    interface OnChapterClickListener {
        fun onChapterClick(view: View, link: Link)
    }

    companion object {
        fun newInstance(
            parent: ViewGroup
        ): OptionChapterViewHolder {
            // attachToParent is false because the RecyclerView attaches the row itself when it
            // lays the row out.
            val binding = ViewHolderEpubOptionChapterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return OptionChapterViewHolder(binding)
        }
    }
}
