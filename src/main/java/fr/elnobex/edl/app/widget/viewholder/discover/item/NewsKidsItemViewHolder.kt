/*
 * Shows one kids news card in a RecyclerView. newInstance inflates the layout, and bind fills the
 * image, title and description from a hero item. Taps on the discover button go to the adapter
 * listener.
 */
package fr.elnobex.edl.app.widget.viewholder.discover.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.app.ui.discover.adapter.DiscoverAdapter
import fr.elnobex.edl.data.model.hero.HeroSharedType
import fr.elnobex.edl.databinding.ViewHolderItemNewsKidsHomeBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsKidsItemViewHolder private constructor(
    val binding: ViewHolderItemNewsKidsHomeBinding
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    private val imageLoader by inject<ImageLoader>()

    interface OnNewsClickListener {
        fun onDiscoverClick(view: View, newsItem: HeroSharedType.FullHeroExcludeProductMetas)
    }

    companion object {
        /**
         * Passing false leaves attaching the root to RecyclerView, which adds holder views itself.
         */
        fun newInstance(parent: ViewGroup): NewsKidsItemViewHolder =
            NewsKidsItemViewHolder(
                ViewHolderItemNewsKidsHomeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
    }

    fun bind(
        newsItem: HeroSharedType.FullHeroExcludeProductMetas?,
        onNewsClickListener: DiscoverAdapter.OnItemClickListener
    ) {
        // A null item changes nothing, so a recycled holder keeps the previous item's content and
        // click handler.
        newsItem?.let {
            itemView.apply {
                binding.newsKidsItemImage.apply {
                    updateLayoutParams {
                        // The height is set from the cover's height through the dp extension
                        // before the image loads, so each card takes its cover's size.
                        height = itemView.dp(newsItem.cover.height)
                    }
                    load(it.cover.url, imageLoader)
                    contentDescription = newsItem.description
                }

                binding.newsKidsItemTitle.text = newsItem.name
                binding.newsKidsItemDescription.text = newsItem.description

                // Here it is the clicked view, which is sent along with the captured item.
                binding.newsKidsItemDiscover.setOnClickListener {
                    onNewsClickListener.onDiscoverClick(it, newsItem)
                }
            }
        }
    }
}
