/*
 * Shows one product tile, filled from a product metadata item or a search result, or shows a
 * placeholder when no item is given. bind picks bindItem or bindPlaceHolder depending on whether
 * the item is null, and bindSearchProduct fills the same views from a search result. Both filled
 * paths give the whole tile a rounded ripple and remove the shapes that bindPlaceHolder lays over
 * the title and author, because the same holder may be reused after showing a placeholder. Taps go
 * to one of the two listener interfaces.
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
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.getColorAttr
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.data.model.author.AuthorSharedType.Companion.fullName
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.model.url.ItemUrl
import fr.elnobex.edl.databinding.ViewHolderItemProductMetadataBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProductMetadataItemViewHolder private constructor(
    val binding: ViewHolderItemProductMetadataBinding
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * Koin injects this lazily, and the image loads in all three bind paths share it.
     */
    private val imageLoader by inject<ImageLoader>()

    /**
     * bind uses this listener; sectionType is handed back unchanged and may be null.
     */
    interface OnProductMetadataClickListener {
        fun onProductMetadataClick(
            view: View,
            productMetaData: ProductMetadataSharedType.LightProductMetaData,
            sectionType : Int?
        )
    }

    /**
     * bindSearchProduct uses this listener and sends the result's url with the title value it was
     * given.
     */
    interface OnProductClickListener {
        fun onProductClick(view: View, itemUrl: ItemUrl, sectionTitle : Int)
    }

    companion object {
        fun newInstance(parent: ViewGroup): ProductMetadataItemViewHolder =
            ProductMetadataItemViewHolder(
                ViewHolderItemProductMetadataBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
    }

    /**
     * The when is the function's value, so bind returns Unit either way. A null item shows the
     * placeholder rather than leaving old content.
     */
    fun bind(
        productMetaData: ProductMetadataSharedType.LightProductMetaData?,
        onProductMetadataClickListener: OnProductMetadataClickListener,
        sectionType : Int? = null
    ) = when {
        productMetaData != null -> bindItem(productMetaData, onProductMetadataClickListener,sectionType)
        else -> bindPlaceHolder()
    }


    /**
     * The click handler closes over productMetaData and sectionType, so the listener gets the
     * values from this bind.
     */
    private fun bindItem(
        productMetaData: ProductMetadataSharedType.LightProductMetaData,
        onProductMetadataClickListener: OnProductMetadataClickListener,
        sectionType : Int? = null
    ) {
        itemView.apply {

            // Flipping the alpha bits turns the opaque surface colour into a faint ripple tint
            foreground = RippleDrawable(
                ColorStateList.valueOf(
                    getColorAttr(R.attr.colorOnSurface) xor 0xDD000000.toInt()
                ),
                null,
                ShapeDrawable(RoundRectShape(FloatArray(8) { dpF(10) }, null, null))
            )

            binding.productMetadataImage.apply {
                load(productMetaData.cover.url, imageLoader)
                contentDescription = productMetaData.title
            }

            // Clears the placeholder shape that bindPlaceHolder may have left on this recycled
            // holder; without this, the shape stays drawn over the text.
            binding.productMetadataAuthor.foreground = null
            // Names are joined with joinToString's default comma-and-space separator, so two
            // authors give first, second. Null authors give an empty string.
            binding.productMetadataAuthor.text = productMetaData.authors?.run {
                joinToString { it.fullName() }
            } ?: run { "" }

            binding.productMetadataTitle.foreground = null
            binding.productMetadataTitle.text = productMetaData.title

            binding.productMetadataType.text = productMetaData.typeLabel
            // Null or empty labels hide the type view so it takes no space. Any other label shows
            // it again after an earlier hide.
            when (productMetaData.typeLabel.isNullOrEmpty()) {
                true -> binding.productMetadataType.visibility = View.GONE
                else -> binding.productMetadataType.visibility = View.VISIBLE
            }


            setOnClickListener {
                onProductMetadataClickListener.onProductMetadataClick(it, productMetaData, sectionType)
            }

        }
    }

    /**
     * Works like bindItem but for search results: the subtitle takes the author slot, the cover
     * may be null, and clicks report the result's url with the caller's title value.
     */
    fun bindSearchProduct(
        productMetaData: ResultSharedType.ResultItemRemote,
        onProductClickListener: OnProductClickListener,
        title: Int
    ) {
        itemView.apply {

            // Flipping the alpha bits turns the opaque surface colour into a faint ripple tint
            foreground = RippleDrawable(
                ColorStateList.valueOf(
                    getColorAttr(R.attr.colorOnSurface) xor 0xDD000000.toInt()
                ),
                null,
                ShapeDrawable(RoundRectShape(FloatArray(8) { dpF(10) }, null, null))
            )

            binding.productMetadataImage.apply {
                load(productMetaData.cover?.url, imageLoader)
                contentDescription = productMetaData.title
            }

            binding.productMetadataAuthor.foreground = null
            binding.productMetadataAuthor.text = productMetaData.subtitle

            binding.productMetadataTitle.foreground = null
            binding.productMetadataTitle.text = productMetaData.title

            when (productMetaData.typeLabel.isNullOrEmpty()) {
                true -> binding.productMetadataType.visibility = View.GONE
                else -> binding.productMetadataType.visibility = View.VISIBLE
            }

            binding.productMetadataType.text = productMetaData.typeLabel


            setOnClickListener {
                onProductClickListener.onProductClick(it, productMetaData.url, title)
            }

        }
    }

    /**
     * Used when bind gets a null item.
     */
    private fun bindPlaceHolder() {
        itemView.apply {
            // Removing the listener stops a placeholder from reporting a previous item's tap.
            setOnClickListener(null)
            binding.productMetadataImage.apply {
                load(R.drawable.ph_item_circle, imageLoader)
            }

            // The round-rect drawables cover the title and author until a later bindItem or
            // bindSearchProduct clears them.
            binding.productMetadataTitle.foreground =
                context.getCompatDrawable(R.drawable.ph_item_round_rect)
            binding.productMetadataAuthor.foreground =
                context.getCompatDrawable(R.drawable.ph_item_round_rect)
        }
    }
}
