/*
 * Shows the checkout summary for the current order and lets the user confirm the purchase.
 * Observers on activity-scoped view models fill in the prices, the delivery and billing addresses
 * and the payment mode. In store-collection mode the purchase button posts the order at once.
 * Otherwise it first confirms a Stripe PaymentIntent; the result comes back through
 * onActivityResult, which then posts the order. A non-null order response opens a success dialog,
 * which clears the basket and order data and moves to the order list.
 */
package fr.elnobex.edl.app.ui.basket

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.stripe.android.Stripe
import com.stripe.android.model.CardBrand
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.PaymentMethod
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getTypefaceSpan
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.BookStoreViewModel
import fr.elnobex.edl.app.viewmodel.DeliveryAddressViewModel
import fr.elnobex.edl.app.viewmodel.OrderViewModel
import fr.elnobex.edl.app.viewmodel.PaymentMethodViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.data.model.address.AddressSharedType.AddressRemote.Companion.formatWithoutNewLine
import fr.elnobex.edl.data.model.order.OrderSharedType
import fr.elnobex.edl.databinding.FragmentBasketSummaryBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Registers itself with MainActivity in onAttach so that events reach onSuccessEvent, which opens
 * the payment success dialog.
 */
class BasketSummaryFragment : Fragment(R.layout.fragment_basket_summary), EventManager.EventListener {

    /**
     * Navigation argument key and its source values. Every navigation from this screen sends the
     * cart-summary value under ARG_KEY_SOURCE.
     */
    companion object {

        // Key
        const val ARG_KEY_SOURCE = "arg_key_source"

        // Value
        const val ARG_KEY_SOURCE_VALUE_CART_SUMMARY = "arg_source_value_cart_summary"

        // Value
        const val ARG_KEY_SOURCE_VALUE_OTHERS = "arg_source_value_others"
    }

    /**
     * Inflated lazily with the fragment's own layoutInflater and no parent, and onCreateView
     * returns this root. Because onCreateView is overridden, the layout id passed to the Fragment
     * constructor is not used for inflation.
     */
    private val binding by lazy { FragmentBasketSummaryBinding.inflate(layoutInflater) }
    /**
     * Every view model below uses the activity as its owner. They therefore outlive this fragment
     * and share state with the address and payment-method screens it navigates to.
     */
    private val basketViewModel: BasketViewModel by sharedViewModel(owner = {
        ViewModelOwner.from(
            requireActivity(),
            requireActivity()
        )
    })
    private val deliveryAddressViewModel: DeliveryAddressViewModel by sharedViewModel(owner = {
        ViewModelOwner.from(
            requireActivity(),
            requireActivity()
        )
    })
    private val paymentMethodViewModel: PaymentMethodViewModel by sharedViewModel(owner = {
        ViewModelOwner.from(
            requireActivity(),
            requireActivity()
        )
    })
    private val orderViewModel: OrderViewModel by sharedViewModel(owner = {
        ViewModelOwner.from(
            requireActivity(),
            requireActivity()
        )
    })
    private val bookStoreViewModel: BookStoreViewModel by sharedViewModel(owner = {
        ViewModelOwner.from(
            requireActivity(),
            requireActivity()
        )
    })

    /**
     * Formats amounts in euros with French conventions, so 12.5 becomes "12,50 €".
     */
    private val currencyFormat =
        NumberFormat.getCurrencyInstance(Locale.FRANCE).apply {
            currency = Currency.getInstance(Locale.FRANCE)
        }

    private val stripe: Stripe by inject()

    /**
     * Set only by the isCollectingAtBookStore observer. It decides whether payment-method updates
     * are shown, whether the payment text can be tapped, and whether postOrder sends an intent
     * payment id.
     */
    private var isCollectAndCollect = false
    /**
     * Copied from each non-null order. While it is null, tapping purchase in card mode does
     * nothing.
     */
    private var clientSecret: String? = null
    /**
     * Assigned by the order observer. postOrder reads it only when not collecting at the store.
     */
    lateinit var order: OrderSharedType.OrderFullRemote

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onAttach(context: Context) {
        // Lets MainActivity deliver events such as the payment success message to this fragment.
        super.onAttach(context)
        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-null order fills in the price rows. A null order sends the user back to the
        // previous screen.
        orderViewModel.order.observe(viewLifecycleOwner) { postOrderResponse ->
            when (postOrderResponse == null) {
                false -> {
                    order = postOrderResponse
                    clientSecret = order.clientSecret
                    // Prix des articles
                    binding.basketSummaryArticlePriceValue.text =
                        currencyFormat.format(order.productsPrice)

                    // Taxes
                    binding.basketSummaryTaxesPriceValue.text =
                        currencyFormat.format(order.salesTaxesAmount)

                    // Code promo
                    if (order.discountAmount == 0f) {
                        // Exact float comparison: only a discount of exactly 0f hides the promo
                        // code row.
                        binding.basketSummaryPromoCodePriceLabel.isGone = true
                        binding.basketSummaryPromoCodePriceValue.isGone = true
                    } else {
                        binding.basketSummaryPromoCodePriceLabel.isVisible = true
                        binding.basketSummaryPromoCodePriceValue.isVisible = true
                        // Written here without the leading minus sign. The promoCodeCost observer
                        // and the initial text below add "-", so whichever write comes last
                        // decides the sign shown.
                        binding.basketSummaryPromoCodePriceValue.text =
                            currencyFormat.format(order.discountAmount)
                    }

                    // Livraison
                    binding.basketSummaryDeliveryPriceValue.text =
                        if (order.deliveryPrice == 0f) {
                            // A zero delivery price shows the localized "free" label in upper case
                            // instead of "0,00 €".
                            getString(R.string.order_details_delivery_price_free).uppercase(
                                Locale.getDefault())
                        } else {
                            currencyFormat.format(order.deliveryPrice)
                        }

                    // Prix total
                    binding.orderDetailsTotalPriceValue.text =
                        currencyFormat.format(order.totalPrice)
                }
                else -> {
                    findNavController().navigateUp()
                }
            }
        }

        // A null cost is formatted as 0, giving "-0,00 €".
        basketViewModel.promoCodeCost.observe(viewLifecycleOwner) { price ->
            binding.basketSummaryPromoCodePriceValue.text = "-${currencyFormat.format(price ?: 0)}"
        }

        deliveryAddressViewModel.userDeliveryAddress.observe(viewLifecycleOwner) { userDeliveryAddress ->
            context?.let {
                // The label and its trailing space get the light font, and the address gets the
                // medium font. Each start is captured before its append, so each span covers
                // exactly the text just added. The !! throws if the observed address is null.
                val addressLabel =
                    SpannableStringBuilder().apply {
                        val myTypeface = it.getTypefaceSpan(R.font.fira_light)
                        var start = length
                        append(getString(R.string.basket_summary_deliver_address_label))
                        append(" ")
                        setSpan(myTypeface, start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        val address = it.getTypefaceSpan(R.font.fira_medium)
                        start = length
                        append(userDeliveryAddress!!.formatWithoutNewLine())
                        setSpan(address, start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                // Copies the builder into an immutable spanned string before handing it to the
                // view.
                binding.basketSummaryDeliveryAddressText.text = SpannedString(addressLabel)
            }
        }

        // Builds the same two-font label as the delivery address, using the billing label, and
        // also throws on a null address.
        deliveryAddressViewModel.billingAddress.observe(viewLifecycleOwner) { billingAddress ->
            context?.let {
                val addressLabel =
                    SpannableStringBuilder().apply {
                        val myTypeface = it.getTypefaceSpan(R.font.fira_light)
                        var start = length
                        append(getString(R.string.basket_summary_billing_address_label))
                        append(" ")
                        setSpan(myTypeface, start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        val address = it.getTypefaceSpan(R.font.fira_medium)
                        start = length
                        append(billingAddress!!.formatWithoutNewLine())
                        setSpan(address, start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                binding.basketSummaryBillingAddressText.text = SpannedString(addressLabel)
            }
        }

        // The emitted value is a Boolean despite the parameter name. True fixes the payment text
        // to in-store payment and enables a button that posts the order without any Stripe step.
        // False calls showCardInfo(null), which disables the button until a payment method is
        // observed.
        deliveryAddressViewModel.isCollectingAtBookStore().observe(viewLifecycleOwner) { userDeliveryAddress ->
            context?.let {
                if (userDeliveryAddress == true) {
                    isCollectAndCollect = true
                    val paymentLabel =
                        SpannableStringBuilder().apply {
                            val myTypeface = it.getTypefaceSpan(R.font.fira_light)
                            var start = length
                            append(getString(R.string.basket_summary_payment_mode_label))
                            append(" ")
                            setSpan(myTypeface, start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            val newSpan = it.getTypefaceSpan(R.font.fira_medium)
                            start = length
                            append(getString(R.string.basket_summary_payment_in_book_store))
                            setSpan(newSpan, start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    binding.basketSummaryPaymentModeText.text = SpannedString(paymentLabel)
                    binding.basketPurchaseButton.apply {
                        alpha = 1f
                        isActivated = true
                        isEnabled = true
                        setOnClickListener {
                            (activity as? MainActivity)?.setupEventTracking("buy", null)
                            postOrder()
                        }
                    }
                } else {
                    isCollectAndCollect = false
                    showCardInfo(null)
                }
            }
        }

        // Ignored in store-collection mode, so a stored card cannot overwrite the in-store label
        // or replace the button's click handler.
        paymentMethodViewModel.paymentMethod.observe(viewLifecycleOwner) { paymentMethod ->
            if (!isCollectAndCollect) {
                showCardInfo(paymentMethod)
            }
        }

        // Initial promo value before promoCodeCost emits, shown as "-0,00 €".
        binding.basketSummaryPromoCodePriceValue.text = "-${currencyFormat.format(0L)}"

        // The payment method list can be opened only in card mode, because in-store payment has no
        // card to choose.
        binding.basketSummaryPaymentModeText.setOnClickListener {
            if (!isCollectAndCollect) {
                findNavController().navigate(
                    R.id.action_fragment_basket_summary_details_to_fragment_payment_methods,
                    Bundle().apply {
                        putString(ARG_KEY_SOURCE, ARG_KEY_SOURCE_VALUE_CART_SUMMARY)
                    })
            }
        }

        // Besides the source value, this sends a "basket" flag, which only the delivery address
        // list receives.
        binding.basketSummaryDeliveryAddressText.setOnClickListener {
            findNavController().navigate(
                R.id.action_fragment_basket_summary_details_to_fragment_address_list,
                Bundle().apply {
                    putString(ARG_KEY_SOURCE, ARG_KEY_SOURCE_VALUE_CART_SUMMARY)
                    putBoolean("basket", true)
                })
        }

        binding.basketSummaryBillingAddressText.setOnClickListener {
            findNavController().navigate(
                R.id.action_fragment_basket_summary_details_to_fragment_billing_address_list,
                Bundle().apply {
                    putString(ARG_KEY_SOURCE, ARG_KEY_SOURCE_VALUE_CART_SUMMARY)
                })
        }
    }

    /**
     * Always rewrites the payment label. The card part, brand name plus last four digits or an
     * empty string when they are missing, is added only for a non-null method. The button state
     * and its click handler follow the same null check.
     */
    private fun showCardInfo(paymentMethod: PaymentMethod?) {
        val cardBrand = CardBrand.fromCode(paymentMethod?.card?.brand?.code)
        context?.let { ctx ->
            val paymentLabel =
                SpannableStringBuilder().apply {
                    val myTypeface = ctx.getTypefaceSpan(R.font.fira_light)
                    var start = length
                    append(getString(R.string.basket_summary_payment_mode_label))
                    append(" ")
                    setSpan(myTypeface, start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    paymentMethod?.let {
                        val newSpan = ctx.getTypefaceSpan(R.font.fira_medium)
                        start = length
                        append(
                            getString(
                                R.string.payment_method_item_brand_and_card_number,
                                cardBrand.displayName,
                                paymentMethod.card?.last4 ?: ""))
                        setSpan(newSpan, start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            binding.basketSummaryPaymentModeText.text = SpannedString(paymentLabel)
        }
        // The click handler reads the payment method id from the view model's current value, not
        // from the parameter. The !! throws if that value is null at click time. confirmPayment
        // starts Stripe's confirmation flow from this fragment, and its result comes back through
        // onActivityResult.
        if (paymentMethod != null) {
            binding.basketPurchaseButton.apply {
                alpha = 1f
                isActivated = true
                isEnabled = true
                setOnClickListener {
                    (activity as? MainActivity)?.setupEventTracking("buy", null)
                    clientSecret?.let { secret ->
                        val paymentIntentParams =
                            ConfirmPaymentIntentParams.createWithPaymentMethodId(
                                paymentMethodId = paymentMethodViewModel.paymentMethod.value?.id!!,
                                clientSecret = secret)
                        stripe.confirmPayment(this@BasketSummaryFragment, paymentIntentParams)
                    }
                }
            }
        } else {
            // Without a payment method, the button is disabled and dimmed to 37% opacity.
            binding.basketPurchaseButton.apply {
                isEnabled = false
                isActivated = false
                alpha = 0.37f
            }
        }
    }

    /**
     * Stripe checks whether the request code belongs to a payment confirmation. The callback built
     * by paymentMethodViewModel.onPaymentResult wraps postOrder, so posting happens only through
     * that callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        stripe.onPaymentResult(requestCode, data, paymentMethodViewModel.onPaymentResult {
            postOrder()
        })
    }

    /**
     * Builds the order body. The addProperty calls with a possibly null id add JSON null;
     * intent_payment_id is always null in collect mode. Products are filled inside the
     * getAllBasketItem callback, and the request is sent from there, so it never goes out before
     * the products are added. For two basket lines the body gets products [{product_id, quantity},
     * {product_id, quantity}], and a null list gives an empty array.
     */
    private fun postOrder() {
        JsonObject().apply {
            addProperty("intent_payment_id", if (isCollectAndCollect) null else order.intentPaymentId)
            addProperty("delivery_address_id", deliveryAddressViewModel.userDeliveryAddress.value?.id)
            addProperty("invoice_address_id", deliveryAddressViewModel.billingAddress.value?.id)
            basketViewModel.getAllBasketItem {
                val products = JsonArray()
                it?.forEach {
                    products.add(JsonObject().apply {
                        addProperty("product_id", it.productID)
                        addProperty("quantity", it.quantity)
                    })
                }
                add("products", products)
                addProperty("voucher", orderViewModel.promoCode.value)
                val postOrderRequest = orderViewModel.postOrder(this)
                // Every call to postOrder adds a new observer, tied to the view lifecycle. A
                // non-null response clears the book store's modified address and shows the success
                // dialog.
                postOrderRequest.observe(viewLifecycleOwner) {
                    if (it != null) {
                        bookStoreViewModel.modifiedAddress = null
                        onSuccessEvent(R.string.dialog_payment_valid_title)
                    }
                }
            }
        }
    }

    /**
     * Only the payment-valid title opens the dialog. The return value is always left to the
     * listener's default implementation.
     */
    override fun onSuccessEvent(message: Int): Boolean {
        if (message == R.string.dialog_payment_valid_title) {
            showPaymentSuccessAlert()
        }
        return super.onSuccessEvent(message)
    }

    /**
     * The message depends on whether the order is collected at the store. The dialog cannot be
     * cancelled, so the user must press OK, which clears the basket and order data before leaving.
     */
    private fun showPaymentSuccessAlert() {
        view?.let {
            it.context?.let {
                val message = if (deliveryAddressViewModel.isCollectingAtBookStore().value == true) {
                    R.string.dialog_payment_valid_click_and_collect_message
                } else {
                    R.string.dialog_payment_valid_message
                }
                MaterialAlertDialogBuilder(it, R.style.ThemeOverlay_EcoleDesLoisirs_MaterialAlertDialog)
                    .setTitle(R.string.dialog_payment_valid_title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        basketViewModel.clearBasket()
                        orderViewModel.clearData()
                        findNavController().navigate(
                            R.id.action_fragment_basket_summary_details_to_fragment_order_list,
                            null,
                            navOptions {
                                // Pops the back stack down to the basket screen but keeps it, so
                                // going back from the order list returns to the basket.
                                popUpTo(R.id.fragment_basket) { inclusive = false }
                            })
                    }
                    .show()
            }
        }
    }

    override fun onDestroy() {
        // The order view model is activity-scoped and outlives this fragment, so it is cleared
        // here as well as after a successful purchase.
        orderViewModel.clearData()
        super.onDestroy()
    }
}
