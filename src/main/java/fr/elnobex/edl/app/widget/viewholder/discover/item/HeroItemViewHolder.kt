/*
 * Renders one circular hero avatar with its name in a RecyclerView row, in two modes. `bind` shows
 * a full hero and reports taps through the section's hero listener. `bindItemResult` shows a
 * search result, or a placeholder look when that result is null. Both modes share the image loader
 * injected through Koin and the rounded ripple drawn over the row.
 */
package fr.elnobex.edl.app.widget.viewholder.discover.item

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.getColorAttr
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.app.widget.viewholder.discover.section.HeroesSectionViewHolder
import fr.elnobex.edl.data.model.hero.HeroSharedType
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.model.url.ItemUrl
import fr.elnobex.edl.databinding.ViewHolderItemHeroBinding

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The constructor is private, so every holder gets its binding from `newInstance`.
 */
class HeroItemViewHolder private constructor(val binding: ViewHolderItemHeroBinding) :
    RecyclerView.ViewHolder(binding.root), KoinComponent {
    /**
     * Callback for search-result rows; `bindItem`, its only caller here, always passes `null` as
     * the title.
     */
    interface OnItemResultClickListener {
        fun onItemResultClickListener(
            view: View,
            itemUrl: ItemUrl,
            title: String?,
        )
    }

    /**
     * Resolved lazily from Koin on first access, which happens at the first image load in any of
     * the bind methods.
     */
    private val imageLoader: ImageLoader by inject()

    /**
     * Sets the ripple when the holder is built, so a holder that has not been bound yet still
     * gives touch feedback. The third `RippleDrawable` argument is the mask, which clips the
     * ripple to the rounded corners.
     */
    init {
        /** Add ripple effect to the item */
        itemView.foreground = RippleDrawable(
            ColorStateList.valueOf(
                itemView.getColorAttr(R.attr.colorOnSurface) xor LABEL_RIPPLE_ALPHA,
            ),
            null,
            ShapeDrawable(RoundRectShape(FloatArray(8) { itemView.dpF(CORNER_RADIUS) }, null, null)),
        )
    }

    /**
     * Binds data to the view holder
     *
     * @param hero An object containing the data for the UI to display
     */
    fun bind(
        hero: HeroSharedType.FullHeroExcludeProductMetas,
        onHeroClickListener: HeroesSectionViewHolder.HeroesSeriesListener,
    ) {
        itemView.apply {
            // Coil applies the circle crop before display and fades the avatar in rather than
            // swapping it abruptly.
            binding.heroItemImage.load(
                url = hero.avatar.url,
                imageLoader = imageLoader,
            ) {
                transformations(CircleCropTransformation())
                crossfade(true)
            }
            /** Add ripple effect to the item */
            val colorOnSurface = itemView.getColorAttr(R.attr.colorOnSurface)
            // Rebuilt on every bind from the current `colorOnSurface` attribute, with the same
            // rounded mask as in `init`.
            foreground =
                RippleDrawable(
                    ColorStateList.valueOf(
                        colorOnSurface xor LABEL_RIPPLE_ALPHA,
                    ),
                    null,
                    ShapeDrawable(
                        RoundRectShape(FloatArray(8) { itemView.dpF(CORNER_RADIUS) }, null, null),
                    ),
                )
            // The hero name also serves as the avatar's accessibility description.
            binding.heroItemImage.contentDescription = hero.name
            binding.heroItemName.text = hero.name
            /** Handles hero click */
            setOnClickListener { view ->
                onHeroClickListener.onHeroClick(view, hero)
            }
        }
    }

    fun bindItemResult(
        item: ResultSharedType.ResultItemRemote?,
        listener: OnItemResultClickListener,
    ) {
        // A `null` item gets the placeholder look instead of keeping the previous row's content.
        if (item != null) {
            bindItem(item, listener)
        } else {
            bindPlaceHolder()
        }
    }

    private fun bindItem(
        item: ResultSharedType.ResultItemRemote,
        listener: OnItemResultClickListener,
    ) {
        itemView.apply {
            // Coil shows `ph_item_circle` while loading, as the fallback when the cover or its URL
            // is `null`, and on error, so the circle never stays blank.
            imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .target(binding.heroItemImage)
                    .data(item.cover?.url)
                    .transformations(CircleCropTransformation())
                    .placeholder(R.drawable.ph_item_circle)
                    .fallback(R.drawable.ph_item_circle)
                    .error(R.drawable.ph_item_circle)
                    .build(),
            )
            binding.heroItemName.text = item.title
            // Removes the rounded block that `bindPlaceHolder` lays over the name, which would
            // otherwise remain on a recycled holder.
            binding.heroItemName.foreground = null
            binding.heroItemAuthors.text = item.subtitle
            // The subtitle text is filled in but the view stays hidden.
            binding.heroItemAuthors.isVisible = false

            setOnClickListener { view ->
                listener.onItemResultClickListener(view, item.url, null)
            }
        }
    }

    private fun bindPlaceHolder() {
        itemView.apply {
            // Routing the placeholder through the same loader and target replaces a request still
            // pending for this image view's previous item.
            imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .target(binding.heroItemImage)
                    .data(R.drawable.ph_item_circle)
                    .build()
            )
            binding.heroItemName.foreground = context.getCompatDrawable(R.drawable.ph_item_round_rect)
            // Clearing the listener stops a placeholder row from opening whatever item was bound
            // before.
            setOnClickListener(null)
        }
    }

    companion object {
        private const val CORNER_RADIUS = 10
        /**
         * XOR with this mask flips only the alpha bits: an opaque colour with alpha `0xFF` ends at
         * `0x22`, RGB unchanged, giving a faint ripple tint.
         */
        private const val LABEL_RIPPLE_ALPHA = 0xDD000000.toInt()

        fun newInstance(
            parent: ViewGroup,
            params: ((ViewGroup.LayoutParams) -> Unit)? = null,
        ): HeroItemViewHolder {
            // `attachToRoot` is `false` because RecyclerView attaches item views itself.
            return ViewHolderItemHeroBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .let {
                    HeroItemViewHolder(it)
                }
        }
    }
}
