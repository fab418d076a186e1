/*
 * Renders one search result as a cover image with a title, or as placeholder shapes when the
 * result is null. bind routes to bindItem or bindPlaceHolder, and both overwrite the title, its
 * foreground, the click listener and the cover, since the holder is reused for other rows. Covers
 * go through a Coil ImageLoader injected by Koin, and clicks report the item's url to
 * OnItemResultClickListener.
 */
package fr.elnobex.edl.app.widget.viewholder.search.result

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.model.url.ItemUrl
import fr.elnobex.edl.databinding.ViewHolderItemSearchResultBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchResultItemViewHolder private constructor(
    val binding: ViewHolderItemSearchResultBinding
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * Resolved lazily from Koin, so the loader is fetched the first time a row is bound.
     */
    private val imageLoader: ImageLoader by inject()

    fun bind(
        item: ResultSharedType.ResultItemRemote?,
        onItemResultClickListener: OnItemResultClickListener
    ) {
        if (item != null) {
            bindItem(item, onItemResultClickListener)
        } else {
            bindPlaceHolder()
        }
    }

    private fun bindItem(
        item: ResultSharedType.ResultItemRemote,
        onItemResultClickListener: OnItemResultClickListener
    ) = with(itemView) {
        // Resets foreground
        binding.itemSearchResultTitle.foreground = null

        binding.itemSearchResultTitle.text = item.title
        // The round-rect drawable stays visible in the cover view until the real cover finishes
        // loading.
        imageLoader.enqueue(
            ImageRequest.Builder(context)
                .target(binding.itemSearchResultCover)
                .data(item.cover?.url)
                .placeholder(R.drawable.ph_item_round_rect)
                .build()
        )

        // Replaces the null listener that a placeholder binding may have left on this reused view.
        setOnClickListener { onItemResultClickListener.onItemResultClick(it, item.url) }
    }

    private fun bindPlaceHolder() = with(itemView) {
        // Sets placeholder foreground
        binding.itemSearchResultTitle.foreground =
            context.getCompatDrawable(R.drawable.ph_item_round_rect)
        binding.itemSearchResultTitle.text = null
        setOnClickListener(null)
        // Uses the placeholder drawable itself as the request data, so the cover view shows
        // placeholder shapes instead of the previous item's cover.
        imageLoader.enqueue(
            ImageRequest.Builder(context)
                .target(binding.itemSearchResultCover)
                .data(R.drawable.ph_item_round_rect)
                .build()
        )
    }

    interface OnItemResultClickListener {
        fun onItemResultClick(view: View, url: ItemUrl)
    }

    companion object {
        /**
         * Inflates with attachToParent false because RecyclerView attaches the item view itself.
         */
        fun newInstance(
            parent: ViewGroup
        ) = SearchResultItemViewHolder(
            ViewHolderItemSearchResultBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
