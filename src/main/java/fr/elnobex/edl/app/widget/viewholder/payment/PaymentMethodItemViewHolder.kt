/*
 * Shows a Stripe PaymentMethod as a list row. After newInstance inflates the layout, bind sets the
 * brand icon, the brand with the last four digits, the billing name and the expiry. A click
 * listener is set only when source matches the cart-summary value. In every other case the row is
 * display-only.
 */
package fr.elnobex.edl.app.widget.viewholder.payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.stripe.android.model.CardBrand
import com.stripe.android.model.PaymentMethod
import fr.elnobex.edl.R
import fr.elnobex.edl.databinding.ViewHolderItemPaymentMethodBinding

class PaymentMethodItemViewHolder private constructor(
    val binding: ViewHolderItemPaymentMethodBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(paymentMethod: PaymentMethod, listener: OnPaymentMethodClickListener, source: String) {
        val card = paymentMethod.card
        // When the card or its brand is missing, fromCode receives null. Its result supplies both
        // the icon and the display name below.
        val cardBrand = CardBrand.fromCode(card?.brand?.code)

        binding.paymentMethodBrandImage.setImageResource(cardBrand.icon)

        // A missing last4 becomes an empty string, so the format string still receives both
        // arguments.
        binding.paymentMethodCardNumber.text = itemView.context.getString(
            R.string.payment_method_item_brand_and_card_number,
            cardBrand.displayName,
            card?.last4 ?: ""
        )

        binding.paymentMethodCustomer.text = paymentMethod.billingDetails?.name

        // Month and year are plain Int strings with no zero padding, so month 3 and year 2027 give
        // "3" and "2027". Missing values become "".
        binding.paymentMethodExpiry.text = itemView.context.getString(
            R.string.payment_method_item_expiry,
            card?.expiryMonth?.toString() ?: "",
            card?.expiryYear?.toString() ?: ""
        )

        // This is an exact, case-sensitive match against a literal string, so any other source
        // value leaves the row without a listener.
        if (source == "arg_source_value_cart_summary") {
            itemView.setOnClickListener {
                listener.onPaymentMethodSelected(itemView, paymentMethod)
            }
        }
    }

    companion object {

        fun newInstance(parent: ViewGroup): PaymentMethodItemViewHolder {
            return PaymentMethodItemViewHolder(
                ViewHolderItemPaymentMethodBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    interface OnPaymentMethodClickListener {
        fun onPaymentMethodSelected(view: View, paymentMethod: PaymentMethod)
    }
}
