/*
 * Shows one product-metadata entry of a theme, or a skeleton when the entry is still null. bind
 * picks the path: bindItem fills image, author line, title and type label and wires the click,
 * while bindPlaceHolder lays rounded drawables over the text views, hides the type and drops the
 * click. Recycled holders carry state from earlier binds, so each path resets what the other one
 * sets. Clicks hand the entry and an optional section title resource to
 * OnProductMetadataClickListener.
 */
package fr.elnobex.edl.app.widget.viewholder.discover.item

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import com.google.gson.internal.LinkedTreeMap
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getColorAttr
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.databinding.ViewHolderItemProductMetadataThemeDetailBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SubThemeProductMetadataItemViewHolder private constructor(val binding: ViewHolderItemProductMetadataThemeDetailBinding) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    private val imageLoader: ImageLoader by inject()

    companion object {
        fun newInstance(parent: ViewGroup): SubThemeProductMetadataItemViewHolder {
            val mBinding = ViewHolderItemProductMetadataThemeDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SubThemeProductMetadataItemViewHolder(mBinding)
        }
    }

    /**
     * A null entry gets the placeholder. sectionTitle is not shown here; it only travels on to the
     * click callback.
     */
    fun bind(productMetaData: ProductMetadataSharedType.ThemeProductMetaData?,
             onProductMetadataClickListener: OnProductMetadataClickListener,
             @StringRes sectionTitle: Int? = null) {
        when (productMetaData) {
            null -> {
                bindPlaceHolder()
            }
            else -> {
                bindItem(
                    productMetaData,
                    onProductMetadataClickListener,
                    sectionTitle
                )
            }
        }
    }

    private fun bindItem(productMetaData: ProductMetadataSharedType.ThemeProductMetaData,
                         onProductMetadataClickListener: OnProductMetadataClickListener,
                         @StringRes sectionTitle: Int?) {

        // Takes the theme's colorOnSurface and XORs a mask into its top, alpha byte, so the ripple
        // follows the theme colour with a changed opacity.
        val rippleColor = ColorStateList.valueOf(itemView.getColorAttr(R.attr.colorOnSurface) xor 0xdd000000.toInt())
        // RoundRectShape needs eight radii, an x and y value for each of the four corners; here
        // all are 10dp, with no inner rect.
        val shape = RoundRectShape(FloatArray(8) { itemView.dpF(10) }, null, null)
        val shapeDrawable = ShapeDrawable(shape)
        // The ripple is drawn over the whole item, masked to the rounded shape so it doesn't spill
        // past the corners.
        itemView.foreground = RippleDrawable(rippleColor, null, shapeDrawable)

        binding.apply {
            productMetadataImage.load(productMetaData.cover.url, imageLoader)
            productMetadataImage.contentDescription = productMetaData.title

            // Remove placeholder
            productMetadataAuthor.foreground = null

            // Subtitle, or the authors' names
            productMetadataAuthor.text = when {
                // A non-empty subtitle takes the author slot; only otherwise are authors listed.
                productMetaData.subTitle.isNullOrEmpty().not() -> productMetaData.subTitle
                else -> {
                    // Authors arrive as untyped Gson maps: each map becomes "first_name
                    // last_name", anything else an empty entry, joined with ", ", so two maps give
                    // "Ann Lee, Bo Kim". A null list yields null, turned into an empty string
                    // below.
                    val author = productMetaData.authors?.joinToString { tAuthor ->
                        when (tAuthor) {
                            is LinkedTreeMap<*, *> -> "${tAuthor["first_name"]} ${tAuthor["last_name"]}"
                            else -> ""
                        }
                    }
                    author ?: ""
                }
            }

            // Remove placeholder
            productMetadataTitle.foreground = null

            // Title
            productMetadataTitle.text = productMetaData.title

            // Visibility is set both ways on every bind, because a recycled view may still be
            // hidden from the placeholder path.
            if (productMetaData.typeLabel.isNullOrEmpty().not()) {
                productMetadataType.visibility = View.VISIBLE
            } else {
                productMetadataType.visibility = View.GONE
            }
            productMetadataType.text = productMetaData.typeLabel


            // The lambda captures this entry, so each rebind replaces the listener with one for
            // the new data.
            itemView.setOnClickListener {
                onProductMetadataClickListener.onProductMetadataClick(it, productMetaData, sectionTitle)
            }
        }
    }


    /**
     * Skeleton state: rounded foreground drawables stand in for title and author, which bindItem
     * later clears.
     */
    private fun bindPlaceHolder() {

        binding.apply {
            productMetadataImage.load(R.drawable.ph_item_circle, imageLoader)
            productMetadataType.visibility = View.GONE
            // Without this, a recycled holder would still fire the previous entry's click while
            // showing the skeleton.
            itemView.setOnClickListener(null)

            productMetadataTitle.foreground = itemView.context.getCompatDrawable(R.drawable.ph_item_round_rect)

            productMetadataAuthor.foreground = itemView.context.getCompatDrawable(R.drawable.ph_item_round_rect)
        }
    }


    /**
     * The sectionTitle from bind is passed back unchanged, so one listener can tell which section
     * the tap came from.
     */
    interface OnProductMetadataClickListener {
        fun onProductMetadataClick(view: View,
                                   productMetaData: ProductMetadataSharedType.ThemeProductMetaData,
                                   @StringRes sectionTitle: Int?)
    }
}
