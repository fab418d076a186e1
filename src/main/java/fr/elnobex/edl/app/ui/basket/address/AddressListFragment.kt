/*
 * Shows the user's delivery options, a bookstore entry for click and collect plus home addresses,
 * and turns each tap into a change in the shared delivery view model and a navigation step. The
 * adapter gets its data from three places: an edited or current bookstore, the user's address
 * list, and the selected delivery address. It reports taps back through OnItemClickListener.
 * Confirming either kind of option sets the click-and-collect flag and sends a tracking event. It
 * then goes back or on to billing, depending on the source argument read in onAttach.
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
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.basket.address.adapter.AddressListAdapter
import fr.elnobex.edl.app.viewmodel.BookStoreViewModel
import fr.elnobex.edl.app.viewmodel.DeliveryAddressViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.address.AddressSharedType.AddressRemote
import fr.elnobex.edl.databinding.FragmentAddressListBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddressListFragment : Fragment(R.layout.fragment_address_list), EventManager.EventListener,
    AddressListAdapter.OnItemClickListener {

    /**
     * Inflated lazily from the fragment's layoutInflater, so one binding and root view live as
     * long as the fragment and are reused whenever the view is recreated.
     */
    private val binding by lazy { FragmentAddressListBinding.inflate(layoutInflater) }

    /**
     * Built with the fragment itself as listener, so all adapter clicks arrive in the overrides
     * below.
     */
    private val addressAdapter = AddressListAdapter(this)

    /**
     * Activity-scoped through Koin's sharedViewModel, so the selected address and
     * click-and-collect flag stay visible to the other checkout screens.
     */
    private val deliveryAddressViewModel: DeliveryAddressViewModel by sharedViewModel()
    private val bookStoreViewModel: BookStoreViewModel by sharedViewModel()

    /**
     * Assigned in onAttach, which runs before any click callback can read it.
     */
    private lateinit var source: String //Source of use of Address List fragment (cart summary or others)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onAttach(context: Context) {
        // A missing source argument falls back to the "others" value, so confirmations then lead
        // to billing rather than back.
        super.onAttach(context)

        //Get the arg given by navigation
        source = arguments?.getString("arg_key_source") ?: "arg_source_value_others"

        //Register event callback on MainActivity
        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.addressesListContent.apply {
            adapter = addressAdapter
            // The binding outlives the view, so without this check each return to the screen would
            // stack one more decoration on the same RecyclerView.
            if (itemDecorationCount == 0)
                addItemDecoration(AddressListAdapter.Decoration())
        }

        //Edited bookstore address
        bookStoreViewModel.modifiedAddress?. let {
            // An edited bookstore takes priority and is submitted once. The user's bookstore is
            // observed only when no edit exists.
            addressAdapter.submitUserBookStore(bookStoreViewModel.modifiedAddress)
        } ?: bookStoreViewModel.userBookStore.observe(viewLifecycleOwner) { bookstoreAddress ->
            //If no edited bookstore, current bookstore of the user is used
            addressAdapter.submitUserBookStore(bookstoreAddress)
        }

        //Addresses
        deliveryAddressViewModel.userAddresses.observe(viewLifecycleOwner) {
            addressAdapter.submitData(it)
        }

        //Current address select
        deliveryAddressViewModel.userDeliveryAddress.observe(viewLifecycleOwner) {
            addressAdapter.onDeliveryAddressSelected(it)
        }
    }

    override fun onShippingUserBookStoreSelected(view: View, address: AddressRemote?) {
        // A null bookstore entry leaves the delivery address unchanged.
        address?.let { deliveryAddressViewModel.updateDeliveryAddress(it) }
    }

    override fun onShippingUserBookStoreConfirmed(view: View, bookStore: AddressRemote?) {
        // Null means no bookstore is set yet, so confirming opens the bookstore picker. The
        // "basket" flag is passed on only if this fragment received it.
        if (bookStore == null) {
            findNavController().navigate(
                R.id.action_fragment_address_list_to_fragment_bookstore_list,
                if (arguments?.containsKey("basket") == true)
                    bundleOf("basket" to arguments?.getBoolean("basket"))
                else
                    bundleOf()
            )
        } else {
            //Set user click and collect
            deliveryAddressViewModel.updateClickAndCollectAtBookStore(true)

            //Tracking event
            (activity as? MainActivity)?.setupEventTracking("library_selection", null)


            // The cart summary opened this screen only to change the address, so returning to it
            // keeps the user in the checkout flow.
            if (source == "arg_source_value_cart_summary")               //If AddressListFragment used by CartSummary use, just go back to this
                findNavController().navigateUp()
            else
                findNavController().navigate(R.id.action_fragment_address_list_to_fragment_billing_address_list) //Otherwise, send user to billing address
        }
    }

    override fun onBookStoreModifyButtonClick(view: View, bookStore: AddressRemote?) {
        //Tracking event
        (activity as? MainActivity)?.setupEventTracking("library_change", null)

        // Uses the same navigation and "basket" forwarding as confirming with no bookstore set.
        findNavController().navigate(
            R.id.action_fragment_address_list_to_fragment_bookstore_list,
            if (arguments?.containsKey("basket") == true)
                bundleOf("basket" to arguments?.getBoolean("basket"))
            else
                bundleOf()
        )
    }

    override fun onShippingAddressSelected(view: View, address: AddressRemote) {
        deliveryAddressViewModel.updateDeliveryAddress(address)
    }

    /**
     * The home-delivery counterpart of the bookstore confirmation: it clears click and collect
     * instead of setting it.
     */
    override fun onShippingAddressConfirmed(view: View, address: AddressRemote) {

        //Unset user click and collect
        deliveryAddressViewModel.updateClickAndCollectAtBookStore(false)

        //Tracking event
        (activity as? MainActivity)?.setupEventTracking("delivery_home_address", null)

        //If AddressListFragment used by CartSummary use, just go back to this
        if (source == "arg_source_value_cart_summary") {
            findNavController().navigateUp()
        } else {
            //Otherwise, send user to billing address
            findNavController().navigate(
                R.id.action_fragment_address_list_to_fragment_billing_address_list
            )
        }
    }

    /**
     * Opens the address details form in new-address mode, with the shipping source value.
     */
    override fun onAddButtonClick(view: View) {
        findNavController().navigate(
            R.id.action_fragment_address_list_to_fragment_address_details,
            bundleOf(
                "arg_key_mode" to "arg_value_new",
                "arg_key_source" to "arg_source_value_shipping"
            )
        )
    }
}
