/*
 * Binds one product variation to a list row: a cover image with rounded corners, a title, an
 * optional collection line and a price. The cover is fetched through an image loader injected from
 * Koin. The title uses the digital format's name when one exists and falls back to the physical
 * format's name. Rows are built only through newInstance, because the constructor is private.
 */
package fr.elnobex.edl.app.widget.viewholder.details.product

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.transform.RoundedCornersTransformation
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType
import fr.elnobex.edl.databinding.ViewHolderItemProductMetadataVariationBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class ProductVariationViewHolder private constructor(
  val binding: ViewHolderItemProductMetadataVariationBinding
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

  /**
   * Resolved lazily from Koin on first access, so the first bind triggers the lookup.
   */
  val imageLoader: ImageLoader by inject()

  fun bind(item: ProductVariationSharedType.LightRepresentation) {
    with(binding) {
      itemView.apply {
        variationCover.load(
          item.metadata.cover.url,
          imageLoader
        ) {
          transformations(RoundedCornersTransformation(dpF(2)))
        }

        variationTitle.text = item.digitalFormat?.name ?: item.format.name
        // A null or empty collection name clears the line instead of filling the string resource
        // with an empty name.
        variationCollectionIbn.text = if (item.collection?.name.isNullOrEmpty()) {
          ""
        } else {
          context.getString(R.string.product_detail_variation_collection, item.collection?.name)
        }

        // The currency is set explicitly, so the price is formatted with the locale's separators
        // and the euro symbol, e.g. 12.5 becomes "12,50 €".
        variationPrice.text = NumberFormat.getCurrencyInstance(Locale.FRANCE).apply {
          currency = Currency.getInstance(Locale.FRANCE)
        }.format(item.price)
      }
    }
  }

  companion object {

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches holders itself.
     */
    fun newInstance(parent: ViewGroup) =
      ViewHolderItemProductMetadataVariationBinding.inflate(LayoutInflater.from(parent.context), parent, false).let(::ProductVariationViewHolder)
  }
}
