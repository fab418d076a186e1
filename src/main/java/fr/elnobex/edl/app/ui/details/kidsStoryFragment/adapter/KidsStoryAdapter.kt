/*
 * Shows a paged list of light product metadata as rows. The adapter inflates one binding per row
 * and binds each loaded item through the view holder. The holder fills in the title, the joined
 * author names, the type label and a cover image loaded with Glide, and sends row clicks to the
 * listener given to the adapter. A separate item decoration adds fixed spacing around every row.
 */
package fr.elnobex.edl.app.ui.details.kidsStoryFragment.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.data.model.author.AuthorSharedType
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.databinding.ViewHolderItemSearchProductMetaBinding
import org.koin.core.component.KoinComponent
import fr.elnobex.edl.data.model.author.AuthorSharedType.Companion.fullName

/**
 * The LightProductMetaData companion is passed as the DiffUtil item callback, which decides which
 * rows change between paging updates.
 */
class KidsStoryAdapter(private val onProductMetadataClickListener: KidsStoryViewHolder.OnProductMetadataClickListener) :
    PagingDataAdapter<ProductMetadataSharedType.LightProductMetaData, KidsStoryAdapter.KidsStoryViewHolder>(
        ProductMetadataSharedType.LightProductMetaData
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KidsStoryViewHolder {
        val binding = ViewHolderItemSearchProductMetaBinding.inflate(
            LayoutInflater.from(parent.context), parent,
            false
        )
        return KidsStoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: KidsStoryViewHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet, and such a row is
        // skipped here.
        getItem(position)?.let {
            holder.bind(it, onProductMetadataClickListener)
        }
    }

    class KidsStoryViewHolder(private val binding: ViewHolderItemSearchProductMetaBinding) :
        RecyclerView.ViewHolder(binding.root), KoinComponent {
        fun bind(
            item: ProductMetadataSharedType.LightProductMetaData,
            listener: OnProductMetadataClickListener
        ) {
            // The click listener is replaced on each bind, so a recycled holder reports its
            // current item rather than an earlier one.
            itemView.setOnClickListener {
                listener.onProductMetadataClick(it, item)
            }
            // Foregrounds are reset on each bind, so none left from an earlier use of the view
            // remains.
            binding.searchResultProductMetadataAuthor.foreground = null
            binding.searchResultProductMetadataTitle.foreground = null
            binding.searchResultProductMetadataImage.foreground = null
            binding.searchResultProductMetadataTitle.text = item.title
            // Null authors give empty text; otherwise full names are joined with ", ", e.g. two
            // authors become "A B, C D".
            binding.searchResultProductMetadataAuthor.text =
                item.authors?.joinToString { author -> author.fullName() } ?: ""
            binding.searchResultProductMetadataType.text = item.typeLabel

            // The cover is requested at its stated width and height, and the placeholder shows
            // while it loads.
            Glide.with(itemView)
                .load(item.cover.url.toString())
                .placeholder(itemView.context.getCompatDrawable(R.drawable.ph_item_round_rect))
                .fallback(itemView.context.getCompatDrawable(R.drawable.ph_item_round_rect))
                .override(item.cover.width, item.cover.height)
                .into(binding.searchResultProductMetadataImage)
        }

        interface OnProductMetadataClickListener {
            fun onProductMetadataClick(
                view: View,
                productMetaData: ProductMetadataSharedType.LightProductMetaData
            )
        }
    }

    class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The offsets set by the superclass are overwritten by the set call below.
            super.getItemOffsets(outRect, view, parent, state)
            val spacing = view.dp(8)
            // Every row gets 8dp left and right and 12dp top and bottom, so two stacked rows sit
            // 24dp apart.
            outRect.set(spacing, view.dp(12), spacing, view.dp(12))
        }
    }
}
