/*
 * Binds a news item to a RecyclerView row. newInstance inflates the row layout, and bind fills in
 * the cover image, title and short description and wires the row click to the listener. The image
 * loader comes from Koin through inject(), so it is resolved lazily on first use. When bind gets a
 * null item it does nothing, so the row keeps whatever content and listener it already had.
 */
package fr.elnobex.edl.app.widget.viewholder.news.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.transform.RoundedCornersTransformation
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.data.model.news.item.NewsItem
import fr.elnobex.edl.databinding.ViewHolderItemNewsBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsItemViewHolder private constructor(
    val binding: ViewHolderItemNewsBinding
) :
    RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * Resolved from the Koin container the first time bind loads an image, so Koin must be started
     * before any row is bound.
     */
    private val imageLoader: ImageLoader by inject()

    fun bind(newsItem: NewsItem?, onNewsClickListener: OnNewsClickListener) {
        // Every step sits inside this check, so a recycled row bound with null keeps the image,
        // texts and click listener of its previous item.
        if (newsItem != null) {
            // Set news image and contentDescription.
            binding.newsItemImage.load(newsItem.cover.url, imageLoader) {
                transformations(RoundedCornersTransformation(itemView.dpF(NEWS_ITEM_CORNER_RADIUS)))
            }
            // The short description serves as the image's accessibility text as well as the
            // visible description.
            binding.newsItemImage.contentDescription = newsItem.shortDescription

            // Set news title
            binding.newsItemTitle.text = newsItem.title

            // Set news description
            binding.newsItemDescription.text = newsItem.shortDescription

            // Set listener.
            itemView.setOnClickListener { view -> onNewsClickListener.onNewsClick(view, newsItem) }
        }
    }

    companion object {

        /**
         * attachToRoot is false because RecyclerView attaches the item view itself. The parent is
         * passed only so the layout params are resolved.
         */
        fun newInstance(parent: ViewGroup): NewsItemViewHolder {
            return NewsItemViewHolder(
                ViewHolderItemNewsBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        private const val NEWS_ITEM_CORNER_RADIUS = 10
    }

    /**
     * Receives the clicked row view together with the item it was bound to.
     */
    interface OnNewsClickListener {
        fun onNewsClick(view: View, newsItem: NewsItem)
    }
}
