/*
 * Draws one digital product tile in the library: its cover, title and authors, with a rounded
 * ripple and a click callback. When no product is given, it draws a grey placeholder tile instead.
 * The image loader is injected through Koin. Because view holders are recycled, each bind path
 * undoes the visual state that the other path sets. The item path clears the placeholder
 * foregrounds, and the placeholder path removes the click listener.
 */
package fr.elnobex.edl.app.widget.viewholder.library.section

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.app.extension.getColorAttr
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.databinding.ViewHolderItemProductMetadataBinding

import okhttp3.HttpUrl.Companion.toHttpUrl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DigitalProductItemViewHolder private constructor(
    val binding: ViewHolderItemProductMetadataBinding,
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * The loader is resolved lazily from Koin on first use, so a Koin context must be started
     * before any tile is bound.
     */
    private val imageLoader: ImageLoader by inject()

    interface OnProductMetadataClickListener {
        fun onProductMetadataClick(
            view: View,
            digitalProduct: DigitalProduct
        )
    }

    fun bind(
        isNetworkAvailable: Boolean,
        productMetaData: DigitalProduct?,
        onProductMetadataClickListener: OnProductMetadataClickListener
    ) {
        // A null product is treated as "not loaded yet" and gets the placeholder, not an empty
        // tile.
        if (productMetaData != null) {
            bindItem(
                isNetworkAvailable = isNetworkAvailable,
                digitalProduct = productMetaData,
                listener = onProductMetadataClickListener
            )
        } else {
            bindPlaceHolder()
        }
    }

    private fun bindItem(
        isNetworkAvailable: Boolean,
        digitalProduct: DigitalProduct,
        listener: OnProductMetadataClickListener
    ) {
        // Flips the alpha bits of the surface colour (an opaque colour ends up with alpha 0x22)
        val rippleColor = ColorStateList.valueOf(itemView.getColorAttr(R.attr.colorOnSurface) xor COLOR_ALPHA_MASK)
        // RoundRectShape expects eight values, an x and a y radius for each of the four corners,
        // so every corner gets a 10dp curve.
        val radii = FloatArray(8) { itemView.dpF(10) }
        val outerRadii = radii
        val insetRect = null
        val innerRadii = null
        val rippleRadius = RoundRectShape(
            /* outerRadii = */ outerRadii,
            /* insetRect = */ insetRect,
            /* innerRadii = */ innerRadii
        )
        // The mask clips the ripple to the rounded shape; with null content the ripple draws
        // nothing outside of touches.
        val rippleMask = ShapeDrawable(rippleRadius)
        binding.root.foreground = RippleDrawable(
            /* color = */ rippleColor,
            /* content = */ null,
            /* mask = */ rippleMask
        )

        // When offline, the throw on purpose jumps to the catch. So the catch handles both the
        // offline case and any failure to build the online URL; toHttpUrl throws on a malformed
        // string.
        try {
            if (isNetworkAvailable) {
                binding.productMetadataImage.load(
                    digitalProduct.coverOnline.toHttpUrl(),
                    imageLoader
                )
            } else {
                throw IllegalStateException("Cover is empty")
            }
        } catch (e: Exception) {
            binding.productMetadataImage.load(
                imageLoader,
                digitalProduct.coverOffline?.let { Uri.parse(it) }
            )
        }

        binding.productMetadataImage.contentDescription = digitalProduct.title
        // The foregrounds are cleared here because a recycled holder may still carry the
        // placeholder rectangles from bindPlaceHolder.
        binding.productMetadataAuthor.foreground = null
        binding.productMetadataAuthor.text = digitalProduct.authors

        binding.productMetadataTitle.foreground = null
        binding.productMetadataTitle.text = digitalProduct.title

        // The lambda captures this bind's product, so a click always reports the product currently
        // shown.
        binding.root.setOnClickListener { view ->
            listener.onProductMetadataClick(
                view = view,
                digitalProduct = digitalProduct
            )
        }
    }

    private fun bindPlaceHolder() {
        binding.productMetadataImage.load(
            R.drawable.ph_item_circle,
            imageLoader
        )
        // Removing the listener keeps a placeholder row from firing a click for the product it
        // showed before recycling.
        binding.root.setOnClickListener(null)
        binding.productMetadataTitle.foreground = itemView.context.getCompatDrawable(R.drawable.ph_item_round_rect)
        binding.productMetadataAuthor.foreground = itemView.context.getCompatDrawable(R.drawable.ph_item_round_rect)
    }

    companion object {
        /**
         * Only the top byte is set, so the xor changes alpha alone and leaves the RGB channels as
         * they are. A colour with alpha 0x00 would come out with alpha 0xDD.
         */
        private const val COLOR_ALPHA_MASK = 0xDD shl 24

        fun newInstance(
            parent: ViewGroup
        ): DigitalProductItemViewHolder {
            val binding = ViewHolderItemProductMetadataBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return DigitalProductItemViewHolder(binding)
        }
    }
}
