/*
 * Shows one basket product row and sends the user's actions on it to a caller-supplied listener.
 * bind fills the row with the cover image (loaded through an ImageLoader injected by Koin), the
 * texts, the quantity and a subtotal formatted in euros for the French locale. The plus and minus
 * buttons report a new absolute quantity through OnBasketProductListener. The overflow button
 * opens a popup menu, and the chosen item goes back to the listener with the row's adapter
 * position. Click handlers keep the values from bind time, so the row must be bound again after
 * each change.
 */
package fr.elnobex.edl.app.widget.viewholder.basket.item

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getColorAttr
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.data.model.basket.BasketProductSharedType.BasketProductItem
import fr.elnobex.edl.databinding.ViewHolderItemBasketProductBinding

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BasketProductItemViewHolder private constructor(
    val binding: ViewHolderItemBasketProductBinding
): RecyclerView.ViewHolder(binding.root), KoinComponent {

    companion object {
        fun newInstance(parent: ViewGroup): BasketProductItemViewHolder =
            BasketProductItemViewHolder(
                ViewHolderItemBasketProductBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
    }

    /**
     * Resolved lazily from Koin the first time bind loads an image.
     */
    private val imageLoader by inject<ImageLoader>()

    /**
     * onUpdatedQuantity receives the target quantity rather than a delta, so the receiver stores
     * that value directly.
     */
    interface OnBasketProductListener {
        fun onItemMoreClicked(basketProductItem: BasketProductItem, menuItem: MenuItem, view: View, position: Int)
        fun onUpdatedQuantity(productMetaDataID: Int, productID: Int, quantity: Int)
    }

    fun bind(adapterPosition: Int, basketProductItem: BasketProductItem, onBasketProductListener: OnBasketProductListener) =
        bindItem(adapterPosition, basketProductItem, onBasketProductListener)

    private fun bindItem(
        adapterPosition: Int,
        basketProductItem: BasketProductItem,
        onBasketProductListener: OnBasketProductListener
    ) {
        // Inside apply, this is itemView, so getColorAttr takes its colours from the row view's
        // context.
        itemView.apply {
            // Flipping the alpha bits turns the opaque theme colour into a faint ripple colour
            foreground = RippleDrawable(
                ColorStateList.valueOf(this.getColorAttr(R.attr.colorOnSurface) xor 0xDD000000.toInt()),
                null,
                ShapeDrawable(RectShape())
            )
            // Formats with French separators and the euro symbol, so a subtotal of 12.5 appears
            // roughly as "12,50 €".
            val numberFormat = NumberFormat.getCurrencyInstance(Locale.FRANCE).apply {
                currency = Currency.getInstance(Locale.FRANCE)
            }
            binding.productMetadataImage.load(basketProductItem.metadata.cover.url, imageLoader)
            binding.productMetadataImage.contentDescription = basketProductItem.metadata.title
            // Each text view's foreground is set to null, so a recycled view keeps no foreground
            // drawable from an earlier binding.
            binding.productMetadataAuthor.foreground = null
            binding.productMetadataAuthor.text = basketProductItem.metadata.subTitle
            binding.productMetadataFormat.foreground = null
            // A product without a format shows an empty label instead of "null".
            binding.productMetadataFormat.text = basketProductItem.format?.name ?: ""
            binding.productMetadataTitle.foreground = null
            binding.productMetadataTitle.text = basketProductItem.metadata.title
            binding.productItemQuantity.text = basketProductItem.quantity.toString()
            // The quantity is read back from the label, so it equals the item's quantity. The
            // click lambdas below capture this value.
            val quantity: Int = binding.productItemQuantity.text.toString().toInt()
            // With quantity 1, the minus button is disabled and tinted with the background colour,
            // so it can never request 0. With quantity 3, it is enabled and would request 2.
            if (quantity > 1) {
                binding.productQuantityMinusButton.imageTintList = ColorStateList.valueOf(this.getColorAttr(R.attr.colorOnSurface))
                binding.productQuantityMinusButton.isEnabled = true
            } else {
                binding.productQuantityMinusButton.imageTintList = ColorStateList.valueOf(this.getColorAttr(R.attr.colorActionBackground))
                binding.productQuantityMinusButton.isEnabled = false
            }
            // Requests one more with no upper limit here, so quantity 3 sends 4.
            binding.productQuantityAddButton.setOnClickListener {
                onBasketProductListener.onUpdatedQuantity(
                    basketProductItem.productMetaID,
                    basketProductItem.id,
                    quantity + 1
                )
            }
            binding.productQuantityMinusButton.setOnClickListener {
                onBasketProductListener.onUpdatedQuantity(
                    basketProductItem.productMetaID,
                    basketProductItem.id,
                    quantity - 1
                )
            }
            binding.productMoreButton.apply {
                val colorStateList =
                    ColorStateList.valueOf(
                        this.getColorAttr(R.attr.colorOnSurface) xor 0xDD000000.toInt()
                    )
                // A ripple with no content and no mask reuses the same faint colour as the row's
                // foreground.
                background = RippleDrawable(colorStateList, null, null)
                // Each click inflates a new popup anchored at the end of the more button.
                setOnClickListener { view ->
                    itemView.showContextMenu()
                    val popupMenu = PopupMenu(view.context, this, Gravity.END)
                    popupMenu.inflate(R.menu.menu_contextual_menu)
                    // The add-to-wish-list entry is hidden for products that are already in the
                    // wish list.
                    if (basketProductItem.isInWishList) popupMenu.menu.removeItem(R.id.menu_item_add_to_wish_list)
                    // Returning true marks the click as handled. The position passed on is the one
                    // given to bind, so it stays the same until the row is bound again.
                    popupMenu.setOnMenuItemClickListener { menu ->
                        onBasketProductListener.onItemMoreClicked(
                            basketProductItem, menu, itemView, adapterPosition
                        )
                        true
                    }
                    popupMenu.show()
                }
            }
            // The subtotal is set after the click handlers and uses the formatter created above.
            binding.productItemPrice.text = numberFormat.format(basketProductItem.subTotal)
        }
    }
}
