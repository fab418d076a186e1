/*
 * Shows one news card in a RecyclerView: a cover image, the title, the short description, a
 * discover button and a see-all button. `bind` wires both buttons to the `OnNewsClickListener` it
 * receives. It shows the see-all button only for items flagged `economic`. The image loader comes
 * from Koin, and `newInstance` inflates the layout unattached for RecyclerView to add.
 */
package fr.elnobex.edl.app.widget.viewholder.discover.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader

import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.data.model.news.item.NewsItem
import fr.elnobex.edl.databinding.ViewHolderItemNewsHomeBinding

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsItemViewHolder private constructor(val binding: ViewHolderItemNewsHomeBinding) :
    RecyclerView.ViewHolder(binding.root), KoinComponent {
    interface OnNewsClickListener {
        fun onDiscoverClick(
            view: View,
            newsItem: NewsItem,
        )

        fun onSeeAllNewsClick(view: View)
    }

    /**
     * Resolved lazily from Koin the first time a cover is loaded.
     */
    private val imageLoader: ImageLoader by inject()

    /**
     * Binds data to the view holder
     *
     * @param newsItem An object containing the data for the UI to display
     */
    fun bind(
        newsItem: NewsItem?,
        onNewsClickListener: OnNewsClickListener,
    ) {
        // With a `null` item nothing is touched, so the views and click listeners keep whatever
        // the previous bind set.
        if (newsItem != null) {
            itemView.apply {
                binding.newsItemImage.apply {
                    // The image height is set from the cover's own height through `dp` before
                    // loading, so the card reserves that space before the bitmap arrives.
                    updateLayoutParams {
                        height = itemView.dp(newsItem.cover.height)
                    }
                    load(newsItem.cover.url, imageLoader)
                    // The short description doubles as the cover's accessibility text.
                    contentDescription = newsItem.shortDescription
                }

                binding.newsItemTitle.text = newsItem.title
                binding.newsItemDescription.text = newsItem.shortDescription

                binding.newsItemDiscover.setOnClickListener { view ->
                    onNewsClickListener.onDiscoverClick(view, newsItem)
                }
                // This listener is attached even when the button ends up hidden below.
                binding.newsSeeAllButton.setOnClickListener { view ->
                    onNewsClickListener.onSeeAllNewsClick(view)
                }

                // Both branches set the visibility, so a recycled holder never carries over the
                // previous item's button state.
                if(newsItem.economic){
                    binding.newsSeeAllButton.isVisible = true
                } else {
                    binding.newsSeeAllButton.isVisible = false
                }
            }
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup) =
            ViewHolderItemNewsHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .let {
                    NewsItemViewHolder(it)
                }
    }
}
