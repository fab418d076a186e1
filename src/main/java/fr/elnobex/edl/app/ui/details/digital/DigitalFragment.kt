/*
 * Shows the products of one collection, picked by an integer argument, in a staggered grid fed by
 * paged search results, and lets the user open a product or the basket. Once the view exists, the
 * view model's paged stream for the collection is submitted to the adapter, and product taps come
 * back through the listener interface. The basket size is fetched when the view is created, kept
 * in a field and drawn onto the toolbar badge each time the options menu is rebuilt. A derived
 * flag for a non-adult active profile hides the basket entry.
 */
package fr.elnobex.edl.app.ui.details.digital

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.search.category.product.adapter.ProductsAdapter
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.viewmodel.SearchResultViewModel
import fr.elnobex.edl.app.widget.viewholder.search.result.SearchProductMetaItemViewHolder
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.url.ItemUrl
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import fr.elnobex.edl.databinding.FragmentDigitalBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class DigitalFragment : Fragment(),
    SearchProductMetaItemViewHolder.OnProductClickListener {

    private val productsAdapter = ProductsAdapter(this)

    private val searchResultViewModel: SearchResultViewModel by sharedViewModel()
    private val authenticationViewModel: AuthenticationViewModel by sharedViewModel()
    private val profileViewModel: ProfileViewModel by sharedViewModel()

    private val basketViewModel: BasketViewModel by sharedViewModel()
    /**
     * Basket size as text. It stays empty until the getBasketCount callback runs and is read only
     * in onCreateOptionsMenu, so the menu must be invalidated after each change.
     */
    private var cartCount: String = ""

    /**
     * Lazy, so the chain is built once, on first menu creation, and then reused across menu
     * rebuilds.
     */
    private val childProfile: LiveData<Boolean> by lazy { isChildProfile() }

    private val binding: FragmentDigitalBinding by lazy { FragmentDigitalBinding.inflate(layoutInflater) }

    /**
     * When signed out, switches to a LiveData holding null, which maps to false. When signed in,
     * it follows the active profile and gives true for any type but Adult. A signed-in user with
     * no active profile also gives false.
     */
    private fun isChildProfile() : LiveData<Boolean> =
        authenticationViewModel.isAuthenticated
            .switchMap {
                if (it)
                    profileViewModel.activeProfile
                else
                    MutableLiveData<ProfileSharedType.ProfileRemote?>(null)
            }
            .map { activeProfile ->
                activeProfile != null && activeProfile.type != ProfileType.Adult
            }

    companion object {
        const val ARG_KEY_DIGITAL_ID = "arg_key_digital_id"
        const val ARG_KEY_DIGITAL_TITLE = "arg_key_digital_title"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Because binding is lazy, every call returns the same root view.
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, neither options-menu callback below is invoked.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBasketCount()

        // Bundle.getInt returns 0 for a missing key, so this throws only when arguments itself is
        // null.
        val digitalId: Int = arguments?.getInt(ARG_KEY_DIGITAL_ID)
            ?: throw IllegalArgumentException("No collection id founded")

        // listView
        val digitalRecyclerView: RecyclerView = binding.digitalRecyclerView

        // The cast expects the layout to declare a StaggeredGridLayoutManager; any other manager
        // fails here.
        val layoutManager = digitalRecyclerView.layoutManager as StaggeredGridLayoutManager
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS)
        digitalRecyclerView.adapter = productsAdapter

        // The binding outlives the view, so this guard stops the decoration from being added again
        // on each view re-creation.
        if (digitalRecyclerView.itemDecorationCount == 0) {
            digitalRecyclerView.addItemDecoration(ProductsAdapter.Decoration())
        }

        searchResultViewModel.getSearchResultForCollection(digitalId) {
        }.observe(viewLifecycleOwner) {
            productsAdapter.submitData(lifecycle, it)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        val searchMenuItem = menu.findItem(R.id.search_item)
        searchMenuItem.isVisible = false
        // Clears observers from earlier menu builds so that each rebuild doesn't stack another one
        // holding a stale menu.
        childProfile.removeObservers(viewLifecycleOwner)
        childProfile.observe(viewLifecycleOwner){
            menu.findItem(R.id.search_basket_item).isVisible = !it
        }



        // The basket item uses a custom action view, which takes its own taps, so the navigation
        // is wired here as well as in onOptionsItemSelected.
        val cartMenuItem = menu.findItem(R.id.search_basket_item).actionView as RelativeLayout
        cartMenuItem.setOnClickListener {
            (activity as? MainActivity).let {
                it?.setupEventTracking("basket_access_navbar", null)
            }
            findNavController().navigate(R.id.action_to_basket_navigation_graph)
        }

        val cartCountTextView = cartMenuItem.findViewById<AppCompatTextView>(R.id.cart_count_textview)
        cartCountTextView.text = cartCount

        // The badge is hidden while the count is unknown or zero; "3" shows it.
        if (cartCount.isEmpty() || cartCount == "0") {
            cartCountTextView.visibility = View.GONE
        } else {
            cartCountTextView.visibility = View.VISIBLE
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.search_basket_item -> {
                (activity as? MainActivity).let {
                    it?.setupEventTracking("basket_access_navbar", null)
                }
                findNavController().navigate(R.id.action_to_basket_navigation_graph)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun getBasketCount() {
        // The callback stores the count and invalidates the menu, so onCreateOptionsMenu runs
        // again with the new text.
        basketViewModel.getAllBasketItem { data ->
            cartCount = data.size.toString()
            activity?.invalidateOptionsMenu()
        }
    }

    // region OnProductClickListener

    override fun onProductClick(view: View, itemUrl: ItemUrl) {
        // Only items whose route equals the product-metas value navigate, passing itemID as
        // "arg_key_product_id"; taps on other routes are ignored.
        if (itemUrl.route == SearchDataSource.Model.ProductMetas.value) {
            findNavController().navigate(
                R.id.action_fragment_digital_to_sub_navigation_graph_product_metadata,
                bundleOf(
                    "arg_key_product_id" to itemUrl.itemID
                )
            )
        }
    }

    // endregion
}
