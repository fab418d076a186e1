/*
 * Shows one ordered product in an order's details list: newInstance inflates the row layout into a
 * holder, and bind fills it from a ProductSharedType.ProductItem. The cover image is loaded
 * through the ImageLoader taken from Koin, which is why the class implements KoinComponent. Each
 * bind overwrites every field of the row, so a recycled holder keeps nothing from its previous
 * product.
 */
package fr.elnobex.edl.app.widget.viewholder.account.order.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.transform.RoundedCornersTransformation
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.data.model.product.ProductSharedType
import fr.elnobex.edl.databinding.ViewHolderItemProductOrderedBinding
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProductItemOrderedViewHolder private constructor(
    val binding: ViewHolderItemProductOrderedBinding
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    companion object {

        /**
         * Inflates with attachToParent false because RecyclerView attaches the row itself.
         */
        fun newInstance(parent: ViewGroup): ProductItemOrderedViewHolder {
            return ProductItemOrderedViewHolder(
                ViewHolderItemProductOrderedBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    private val imageLoader: ImageLoader by inject()

    fun bind(productItem: ProductSharedType.ProductItem) {
        val topImageRadius = itemView.dpF(10)
        // Rounds the cover's corners with the radius from itemView.dpF(10).
        binding.productItemImage.load(productItem.metadata.cover.url, imageLoader) {
            transformations(RoundedCornersTransformation(topImageRadius))
        }
        binding.productItemTitle.text = productItem.metadata.title
        // joinToString's default ", " separator joins the authors, each written as first name then
        // last name.
        binding.productItemFormatName.text = productItem.metadata.authors?.joinToString { "${it.firstName} ${it.lastName}" }
        // The line is hidden first so a recycled row never keeps a previous product's authors
        // visible. A non-null but empty list still shows the line, with empty text.
        binding.productItemFormatName.visibility = View.GONE
        if (productItem.metadata.authors != null) {
            binding.productItemFormatName.visibility = View.VISIBLE
        }
        binding.productItemQuantity.text = itemView.context.getString(R.string.order_details_quantity_pattern, productItem.quantity)
        // The currency and the separators both follow Locale.FRANCE, so a price of 12.5 prints as
        // 12,50 €.
        binding.productItemPrice.text = NumberFormat.getCurrencyInstance(Locale.FRANCE).apply {
            currency = Currency.getInstance(Locale.FRANCE)
        }.format(productItem.price)
    }
}
