/*
 * Shows the newsletter sign-up section. newInstance inflates the layout, and bind sets the title
 * and button label and sends button taps, with the item, to the adapter listener.
 */
package fr.elnobex.edl.app.widget.viewholder.discover.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.ui.discover.adapter.DiscoverAdapter
import fr.elnobex.edl.data.model.newsletter.NewsLetterItem
import fr.elnobex.edl.databinding.ViewHolderHomeNewsLetterSectionBinding

class NewsLetterItemViewHolder private constructor(
    val binding: ViewHolderHomeNewsLetterSectionBinding
) : RecyclerView.ViewHolder(binding.root) {

    interface OnNewsletterSubscribeClickListener {
        fun onNewsletterSubscribeClick(view: View, item: NewsLetterItem)
    }

    companion object {
        fun newInstance(parent: ViewGroup): NewsLetterItemViewHolder =
            NewsLetterItemViewHolder(
                ViewHolderHomeNewsLetterSectionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
    }

    fun bind(
        newsLetter: NewsLetterItem?,
        onDiscoverClickListener: DiscoverAdapter.OnItemClickListener
    ) {
        itemView.apply {

            binding.newsLetterSectionTitle.text = newsLetter?.title
            // Only the first character is upper-cased, so subscribe now becomes Subscribe now. A
            // null item or button name leaves the text null.
            binding.newsLetterRegisterAction.text =
                newsLetter?.buttonName?.replaceFirstChar { it.uppercaseChar() }

            // The listener is set even for a null item, but then a tap does nothing.
            binding.newsLetterRegisterAction.setOnClickListener {
                newsLetter?.let { item ->
                    onDiscoverClickListener.onNewsletterSubscribeClick(it, item)
                }
            }

        }
    }
}
