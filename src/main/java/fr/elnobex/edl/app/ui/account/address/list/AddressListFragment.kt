/*
 * Shows the user's delivery addresses and chosen bookstore in one list, and turns taps on the list
 * rows into navigation to the bookstore list, store detail or address detail screens. Both view
 * models come from Koin's activity-scoped sharedViewModel, and their LiveData feed the same
 * adapter while the view lifecycle lasts. When attached, the fragment registers itself with
 * MainActivity as an event listener, and the adapter calls back into it through its click listener
 * interface.
 */
package fr.elnobex.edl.app.ui.account.address.list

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
import fr.elnobex.edl.app.ui.account.address.list.adapter.AddressListAdapter
import fr.elnobex.edl.app.viewmodel.BookStoreViewModel
import fr.elnobex.edl.app.viewmodel.DeliveryAddressViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.databinding.FragmentAddressListBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddressListFragment : Fragment(R.layout.fragment_address_list), AddressListAdapter.OnItemClickListener,
    EventManager.EventListener {

    /**
     * Created with the fragment, with this fragment as its listener, so the same instance is
     * reattached whenever the view is recreated.
     */
    private val addressAdapter = AddressListAdapter(this)

    //ViewModels
    private val deliveryAddressViewModel: DeliveryAddressViewModel by sharedViewModel()
    private val bookStoreViewModel: BookStoreViewModel by sharedViewModel()

    //ViewBinding
    private val binding: FragmentAddressListBinding by lazy { FragmentAddressListBinding.inflate(layoutInflater) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast means no event callback is registered when the host is not MainActivity.
        val mainActivity = (activity as? MainActivity)
        mainActivity?.registerEventCallback(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.addressesListContent.apply {
            adapter = addressAdapter
            // The RecyclerView comes from the lazily kept binding and can outlive a view
            // recreation, so this check stops decorations from stacking.
            if (itemDecorationCount == 0) addItemDecoration(AddressListAdapter.Decoration())
        }
        bookStoreViewModel.userBookStore.observe(viewLifecycleOwner) { bookStore ->
            addressAdapter.submitUserBookStore(bookStore)
        }
        // Called on each onViewCreated, with its result observed until the view is destroyed.
        deliveryAddressViewModel.fetchUserAddresses().observe(viewLifecycleOwner) { addresses ->
            addressAdapter.submitData(addresses)
        }
    }

    //region OnRecyclerItem Click Listener

    override fun onBookStoreButtonClick(view: View, bookStore: AddressSharedType.AddressRemote?) {
        // The tracking event is sent only when a bookstore exists, but navigation always happens,
        // with a null id when there is none.
        bookStore?.let {
            val mainActivity = (activity as? MainActivity)
            mainActivity?.setupEventTracking("library_change", null)
        }
        findNavController().navigate(R.id.action_fragment_address_list_to_fragment_bookstore_list, bundleOf("id" to bookStore?.bookstoreId))
    }

    override fun onBookStoreViewClick(view: View, bookStore: AddressSharedType.AddressRemote?) {
        // A missing bookstore is passed as id 0.
        findNavController()
            .navigate(
                R.id.action_to_fragment_store_detail,
                bundleOf(
                    "id" to (bookStore?.bookstoreId ?: 0),
                    "isUserBookstore" to true
                )
            )
    }

    /**
     * New mode sends no address id.
     */
    override fun onAddButtonClick(view: View) {
        findNavController()
            .navigate(
                R.id.action_fragment_address_list_to_fragment_address_details,
                bundleOf("arg_key_mode" to "arg_value_new")
            )
    }

    /**
     * Edit mode also passes the title, for the detail toolbar.
     */
    override fun onEditClick(view: View, address: AddressSharedType.AddressRemote) {
        findNavController()
            .navigate(
                R.id.action_fragment_address_list_to_fragment_address_details,
                bundleOf(
                    "arg_key_toolbar_title" to address.title,
                    "arg_key_mode" to "arg_value_edit",
                    "arg_key_address_id" to address.id
                )
            )
    }

    //endregion

}
