/*
 * Shows the user's saved addresses so one can be picked as the billing address. The list and the
 * current choice come from the shared DeliveryAddressViewModel, and a tap sends the choice back
 * through that model, which redraws the highlight. The "arg_key_source" argument, read in
 * onAttach, decides what confirming does. From the cart summary, confirming just returns there.
 * From anywhere else, it builds an order body from both address ids, the basket items and the
 * promo code, posts it, stores the returned order and opens the summary details.
 */
package fr.elnobex.edl.app.ui.basket.address

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.basket.address.adapter.BillingAddressListAdapter
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.DeliveryAddressViewModel
import fr.elnobex.edl.app.viewmodel.OrderViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.databinding.FragmentBillingAddressListBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BillingAddressListFragment : Fragment(R.layout.fragment_billing_address_list),
    EventManager.EventListener, BillingAddressListAdapter.OnItemClickListener {
    /**
     * The binding is created once per fragment instance, so onCreateView returns the same root
     * each time the view is recreated.
     */
    private val binding: FragmentBillingAddressListBinding by lazy {
        FragmentBillingAddressListBinding.inflate(layoutInflater)
    }
    private val addressAdapter = BillingAddressListAdapter(this)
    private val deliveryAddressViewModel: DeliveryAddressViewModel by sharedViewModel()
    private val orderViewModel: OrderViewModel by sharedViewModel()
    private val basketViewModel: BasketViewModel by sharedViewModel()

    /**
     * With no argument this defaults to "arg_source_value_others", and any value except the cart
     * summary one leads to posting an order.
     */
    private lateinit var source: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        source = arguments?.getString("arg_key_source") ?: "arg_source_value_others"

        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.billingAddressesListContent) {
            adapter = addressAdapter
            // The RecyclerView can be reused across view recreations, so this check stops
            // decorations from stacking up.
            if (itemDecorationCount == 0) {
                addItemDecoration(BillingAddressListAdapter.Decoration())
            }
        }

        with(deliveryAddressViewModel) {
            userAddresses.observe(viewLifecycleOwner) { addresses ->
                addressAdapter.submitData(addresses)
            }

            // Closes the selection loop: onBillingAddressSelected calls updateBillingAddress, and
            // this observer then moves the highlight in the adapter.
            billingAddress.observe(viewLifecycleOwner) {
                addressAdapter.onBillingAddressSelected(it)
            }
        }
    }

    override fun onBillingAddressSelected(view: View, address: AddressSharedType.AddressRemote) {
        deliveryAddressViewModel.updateBillingAddress(address)
    }

    override fun onBillingAddressConfirmed(view: View, address: AddressSharedType.AddressRemote) {
        // The cart summary only needs the new selection, so it pops back; other sources go on to
        // order creation.
        if (source != "arg_source_value_cart_summary") {
            callPostOrderApi()
        } else {
            findNavController().navigateUp()
        }
    }

    private fun callPostOrderApi() {
        val orderBody = JsonObject()
        // If no address has been chosen yet, the id is null, and Gson stores it as a JSON null.
        orderBody.addProperty("delivery_address_id", deliveryAddressViewModel.userDeliveryAddress.value?.id)
        orderBody.addProperty("invoice_address_id", deliveryAddressViewModel.billingAddress.value?.id)

        // The rest of the body is filled inside the callback because the basket items only arrive
        // there. A null list gives an empty "products" array.
        basketViewModel.getAllBasketItem { basketItemList ->
            val products = JsonArray()
            basketItemList?.forEach {
                val product = JsonObject()
                product.addProperty("product_id", it.productID)
                product.addProperty("quantity", it.quantity)
                products.add(product)
            }
            orderBody.add("products", products)
            orderBody.addProperty("voucher", orderViewModel.promoCode.value)

            // A null order result is ignored, so the user stays on this screen.
            orderViewModel.postCartWithDeliveryFees(orderBody).observe(viewLifecycleOwner) { order ->
                order?.let {
                    orderViewModel.updateOrder(it)
                    findNavController().navigate(R.id.action_fragment_address_list_to_fragment_basket_summary_details)
                }
            }
        }
    }

    /**
     * Opens the address form in new-address mode, tagged as coming from billing.
     */
    override fun onAddButtonClick(view: View) {
        findNavController().navigate(
            R.id.action_fragment_address_list_to_fragment_address_details,
            bundleOf(
                "arg_key_mode" to "arg_value_new",
                "arg_key_source" to "arg_source_value_billing"
            )
        )
    }
}
