/*
 * Binds theme and search-result entries into one rounded image card in a RecyclerView list,
 * loading images with the injected Coil loader. Each bind path loads an image into themeItemRoot
 * and sets or clears the card's click listener. Because holders are recycled, every bind replaces
 * the previous listener and image request.
 */
package fr.elnobex.edl.app.widget.viewholder.discover.item

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.getColorAttr
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.model.theme.ThemeSharedType
import fr.elnobex.edl.data.model.url.ItemUrl
import fr.elnobex.edl.databinding.ViewHolderItemThemeBinding

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ThemeItemViewHolder private constructor(
    val binding: ViewHolderItemThemeBinding
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * Resolved lazily through Koin on first use, which is why the holder implements KoinComponent.
     */
    private val imageLoader: ImageLoader by inject()

    companion object {
        fun newInstance(parent: ViewGroup, params: (ViewGroup.LayoutParams.() -> Unit)? = null): ThemeItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ViewHolderItemThemeBinding.inflate(inflater, parent, false).apply {
                if (params != null) {
                    root.apply {
                        // Inflating against parent without attaching gives the root params
                        // generated by parent, so the lambda changes those in place; the non-null
                        // cast would throw if none were set.
                        layoutParams = (layoutParams as ViewGroup.LayoutParams).apply(params)
                    }
                }
            }

            return ThemeItemViewHolder(binding)
        }
    }

    interface OnThemeClickListener {
        fun onThemeClick(view: View, theme: ThemeSharedType.LightTheme)
    }

    interface OnThemeItemClickListener {
        fun onThemeItemClick(view: View, url: ItemUrl)
    }

    /**
     * Eight radii, an x and a y for each corner, all 5dp, shape the ripple mask so the press
     * highlight follows the rounded image.
     */
    init {
        // Ripple tinted with colorOnSurface, alpha bits flipped to make it translucent
        itemView.foreground = RippleDrawable(
            ColorStateList.valueOf(
                itemView.getColorAttr(
                    R.attr.colorOnSurface
                ) xor 0xdd000000.toInt()
            ),
            null,
            ShapeDrawable().apply {
                shape = RoundRectShape(FloatArray(8) { itemView.dpF(5) }, null, null)
            }
        )
    }

    fun bind(theme: ThemeSharedType.LightTheme, onThemeClickListener: OnThemeClickListener) {
        // Corner rounding is applied to the loaded bitmap itself, not to the view outline.
        binding.themeItemRoot.load(theme.cover.url, imageLoader) {
            transformations(RoundedCornersTransformation(itemView.dpF(5)))
        }

        // Replaces the init ripple with a 10dp-cornered mask. A holder later reused for
        // bindItemResult keeps this mask, since that path never resets the foreground.
        itemView.foreground = RippleDrawable(
            ColorStateList.valueOf(
                itemView.getColorAttr(
                    R.attr.colorOnSurface
                ) xor 0xdd000000.toInt()
            ),
            null,
            ShapeDrawable().apply {
                shape = RoundRectShape(FloatArray(8) { itemView.dpF(10) }, null, null)
            }
        )

        binding.themeItemRoot.contentDescription = theme.title
        itemView.setOnClickListener { onThemeClickListener.onThemeClick(it, theme) }
    }

    /**
     * A null item shows the placeholder and leaves the card unclickable.
     */
    fun bindItemResult(item: ResultSharedType.ResultItemRemote?, listener: OnThemeItemClickListener) {
        when (item) {
            null -> bindPlaceHolder()
            else -> bind(item, listener)
        }
    }

    fun bind(item: ResultSharedType.ResultItemRemote, listener: OnThemeItemClickListener) {
        val cover = item.cover
        when (cover) {
            // A null cover shows the placeholder image.
            null -> bindPlaceHolder()
            else -> {
                val request = ImageRequest.Builder(itemView.context)
                    .target(binding.themeItemRoot)
                    .data(cover.url)
                    .transformations(RoundedCornersTransformation(itemView.dpF(10)))
                    .build()
                imageLoader.enqueue(request)
            }
        }

        // This runs after any placeholder call, so a result with no cover is still clickable:
        // bindPlaceHolder clears the listener, then this line sets it again.
        itemView.setOnClickListener { listener.onThemeItemClick(it, item.url) }
    }

    private fun bindPlaceHolder() {
        val request = ImageRequest.Builder(itemView.context)
            .target(binding.themeItemRoot)
            .data(R.drawable.ph_item_round_rect)
            .transformations(RoundedCornersTransformation(itemView.dpF(5)))
            .build()
        imageLoader.enqueue(request)
        // Clearing the listener stops a recycled holder from reporting the previous item's click.
        itemView.setOnClickListener(null)
    }

}
