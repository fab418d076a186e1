/*
 * Observes one order from the shared OrderViewModel and fills the screen with its state, product
 * list, two addresses, price lines and an invoice button. Every emitted order rewrites all of
 * these views, while null emissions are ignored. Prices go through one French euro formatter.
 * bindAddress fills the delivery and invoice blocks the same way.
 */
package fr.elnobex.edl.app.ui.account.order.details

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.account.order.details.adapter.ProductItemAdapter
import fr.elnobex.edl.app.viewmodel.OrderViewModel
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.data.model.order.OrderSharedType
import fr.elnobex.edl.databinding.FragmentOrderDetailsBinding
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Shows the order whose id is passed under [ARG_KEY_ORDER_ID]: its state, products, addresses and
 * totals.
 */
class OrderDetailsFragment : Fragment() {

    /**
     * Created with the fragment, so it survives view recreation together with the lazy binding.
     */
    private val adapter = ProductItemAdapter()
    /**
     * Taken from the activity scope, so it is shared with the other screens that use
     * OrderViewModel.
     */
    private val orderViewModel: OrderViewModel by sharedViewModel<OrderViewModel>()

    /**
     * Inflated once per fragment instance, so onCreateView hands back the same root after the view
     * is recreated.
     */
    private val binding: FragmentOrderDetailsBinding by lazy {
        FragmentOrderDetailsBinding.inflate(layoutInflater)
    }

    /**
     * Euro amounts in French format, so 12.5 shows as "12,50 €".
     */
    private val currencyFormat =
        NumberFormat.getCurrencyInstance(Locale.FRANCE).apply {
            // Sets the formatter's currency to the euro, the currency of Locale.FRANCE.
            currency = Currency.getInstance(Locale.FRANCE)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Re-runs on every view creation, registering a fresh observer tied to the view lifecycle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.orderDetailsProductItems) {
            this.adapter = this@OrderDetailsFragment.adapter
            // The binding outlives the view, so the decoration is only added the first time.
            if (this.itemDecorationCount == 0)
                // The check stops a second decoration, which would otherwise draw every line
                // twice.
                addItemDecoration(ProductItemAdapter.Decoration())
        }

        // requireArguments throws when there are no arguments, and getInt gives 0 if the key is
        // absent.
        orderViewModel.getOrderByID(requireArguments().getInt(ARG_KEY_ORDER_ID)).observe(viewLifecycleOwner) { order ->
            // A failed request has already posted its error event; the screen stays as it is.
            order ?: return@observe

            // State
            OrderSharedType.OrderState.values().firstOrNull { it.value == order.status }?.let {
                // A status that matches no OrderState leaves the state text and color as they
                // were.
                binding.orderDetailsStateValue.setText(it.title)
                binding.orderDetailsStateValue.setTextColor(it.color)
            }

            // Products
            adapter.submit(order.products.orEmpty())

            // Addresses
            bindAddress(
                order.deliveryAddress,
                binding.orderDetailsDeliveryAddressPersonFullName,
                binding.orderDetailsDeliveryAddressValue,
                binding.orderDetailsDeliveryAddressCityZip,
                binding.orderDetailsDeliveryAddressPhone
            )
            // Same layout as the delivery block; a missing invoice address leaves its views
            // untouched.
            bindAddress(
                order.invoiceAddress,
                binding.orderDetailsInvoiceAddressPersonFullName,
                binding.orderDetailsInvoiceAddressValue,
                binding.orderDetailsInvoiceAddressCityZip,
                binding.orderDetailsInvoiceAddressPhone
            )

            // Totals
            binding.orderDetailsDutyFreePriceValue.text = currencyFormat.format(order.productsPrice)
            binding.orderDetailsTaxesPriceValue.text = currencyFormat.format(order.salesTaxesAmount)
            // The discount label and value are hidden only at exactly 0f.
            binding.orderDetailsDiscountPriceLabel.isGone = order.discountAmount == 0f
            binding.orderDetailsDiscountPriceValue.isGone = order.discountAmount == 0f
            // For a 5f discount this shows "-5,00 €".
            binding.orderDetailsDiscountPriceValue.text = "-${currencyFormat.format(order.discountAmount)}"
            binding.orderDetailsDeliveryPriceValue.text =
                if (order.deliveryPrice == 0f) {
                    // A delivery price of exactly 0f shows the "free" string, upper-cased in the
                    // device locale.
                    getString(R.string.order_details_delivery_price_free).uppercase(Locale.getDefault())
                } else {
                    currencyFormat.format(order.deliveryPrice)
                }
            binding.orderDetailsTotalPriceValue.text = currencyFormat.format(order.totalPrice)

            // Invoice, once the server has one
            binding.orderDetailsInvoiceButton.isGone = order.invoiceUrl == null
            // Opens the invoice URL with ACTION_VIEW, so any app that can view the link handles
            // it.
            binding.orderDetailsInvoiceButton.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(order.invoiceUrl.toString())))
            }
        }
    }

    private fun bindAddress(
        address: AddressSharedType.AddressRemote?,
        fullName: AppCompatTextView,
        value: AppCompatTextView,
        cityZip: AppCompatTextView,
        phone: AppCompatTextView
    ) {
        // With a null address the views keep their previous text.
        address ?: return
        // The person's name is preferred; the address name is the fallback.
        fullName.text = address.personName ?: address.name
        value.text = address.address
        // Zip then city, for example "75001 Paris".
        cityZip.text = "${address.zip} ${address.city}"
        phone.text = address.phoneNumber
        // The phone line is hidden when the number is null or empty.
        phone.isGone = address.phoneNumber.isNullOrEmpty()
    }

    companion object {
        /**
         * Callers put the order id under this key as an Int.
         */
        const val ARG_KEY_ORDER_ID = "arg_key_order_id"
    }
}
