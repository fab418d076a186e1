/*
 * Renders one search result as a product row with cover, title, type label and author, or as
 * placeholder shapes when the result is null. bind picks between the two paths, and both write
 * every view they touch, because a recycled holder keeps whatever its previous binding left
 * behind. bindPlaceHolder sets foreground overlays and bindData clears them, while a click
 * listener is attached only for real items and forwards the item's url. Covers are loaded with
 * Glide into the image view.
 */
package fr.elnobex.edl.app.widget.viewholder.search.result

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.model.url.ItemUrl
import fr.elnobex.edl.databinding.ViewHolderItemSearchProductMetaBinding
import org.koin.core.component.KoinComponent

class SearchProductMetaItemViewHolder private constructor(
    val binding: ViewHolderItemSearchProductMetaBinding
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    fun bind(
        item: ResultSharedType.ResultItemRemote?,
        listener: OnProductClickListener
    ) {
        // A null item is drawn as placeholder shapes rather than keeping the previous row's
        // content.
        if (item != null) {
            bindData(item, listener)
        } else {
            bindPlaceHolder()
        }
    }

    private fun bindData(
        item: ResultSharedType.ResultItemRemote,
        listener: OnProductClickListener
    ) = with(itemView) {
        // Replaces any listener from an earlier binding; placeholders set it to null, so only
        // bound items react to taps.
        setOnClickListener { listener.onProductClick(it, item.url) }

        //Reset foreground
        with(binding) {
            // Clears the round-rect overlays that bindPlaceHolder may have put on these views when
            // this holder last showed a null item.
            searchResultProductMetadataAuthor.foreground = null
            searchResultProductMetadataTitle.foreground = null
            searchResultProductMetadataImage.foreground = null

            searchResultProductMetadataTitle.text = item.title
            // A null or empty label hides the type view entirely instead of leaving a blank gap.
            if (item.typeLabel.isNullOrEmpty()) {
                searchResultProductMetadataType.visibility = View.GONE
            } else {
                searchResultProductMetadataType.visibility = View.VISIBLE
            }
            searchResultProductMetadataType.text = item.typeLabel
            searchResultProductMetadataAuthor.text = item.subtitle

            // Sizes the cover to the width and height reported by the item; when cover is null
            // both fall back to 0.
            Glide.with(context)
                .load(item.cover?.url.toString())
                .override(item.cover?.width ?: 0, item.cover?.height ?: 0)
                .into(searchResultProductMetadataImage)
        }
    }

    private fun bindPlaceHolder() = with(itemView) {
        // Drops the previous item's listener so tapping a placeholder does nothing.
        setOnClickListener(null)
        binding.run {
            searchResultProductMetadataAuthor.foreground =
                context.getCompatDrawable(R.drawable.ph_item_round_rect)
            searchResultProductMetadataTitle.foreground =
                context.getCompatDrawable(R.drawable.ph_item_round_rect)
            searchResultProductMetadataImage.foreground =
                context.getCompatDrawable(R.drawable.ph_item_round_rect)

            searchResultProductMetadataAuthor.text = null
            searchResultProductMetadataTitle.text = null
            searchResultProductMetadataType.visibility = View.GONE
            searchResultProductMetadataType.text = null
            // Cancels any cover load still pending for an earlier item, so it cannot land on this
            // placeholder after the image is cleared.
            Glide.with(context).clear(searchResultProductMetadataImage)
            searchResultProductMetadataImage.setImageDrawable(null)
        }
    }

    /**
     * Gets the tapped row view together with the item's url.
     */
    interface OnProductClickListener {
        fun onProductClick(view: View, itemUrl: ItemUrl)
    }


    companion object {
        /**
         * Inflates without attaching to parent, since RecyclerView adds the item view itself.
         */
        fun newInstance(parent: ViewGroup): SearchProductMetaItemViewHolder {
            return SearchProductMetaItemViewHolder(
                ViewHolderItemSearchProductMetaBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
