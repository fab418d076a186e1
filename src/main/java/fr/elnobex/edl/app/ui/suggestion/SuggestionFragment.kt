/*
 * Shows a paged list of suggested reading lists for the user's bookstore and location, with a
 * basket action in the toolbar. Connectivity drives the flow: each connected emission starts a
 * fetch that resolves the user bookstore, then a location, and submits the resulting paging data
 * to the adapter. The location comes from the cached field, from a location request when
 * permissions are granted, or is null. The basket count is requested when the view is created and
 * kept as text. Invalidating the options menu rebuilds it, hiding the basket for non-adult active
 * profiles and showing the badge only for a non-empty, non-zero count.
 */
package fr.elnobex.edl.app.ui.suggestion

import android.location.Location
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
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.navigation.fragment.findNavController
import com.google.android.gms.location.LocationServices
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.allPermissionGranted
import fr.elnobex.edl.app.extension.safeNavigate
import fr.elnobex.edl.app.livedata.preference.LocationLiveData
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.suggestion.adapter.SuggestedReadingListAdapter
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.BookStoreViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.viewmodel.SuggestionViewModel
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.networking.manager.NetworkConnectivityLiveData
import fr.elnobex.edl.databinding.FragmentSuggestionBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SuggestionFragment :
    Fragment(R.layout.fragment_suggestion),
    SuggestedReadingListAdapter.OnItemClickListener {

    /**
     * The binding is created once per fragment instance on first access and onCreateView returns
     * its root, so a recreated view reuses the same views and decorations already added to them.
     */
    private val binding by lazy { FragmentSuggestionBinding.inflate(layoutInflater) }

    val suggestedReadingListAdapter = SuggestedReadingListAdapter(this)

    private val suggestionViewModel: SuggestionViewModel by sharedViewModel()

    private val profileViewModel: ProfileViewModel by sharedViewModel()

    private val authenticationViewModel: AuthenticationViewModel by sharedViewModel()

    private val basketViewModel: BasketViewModel by viewModel()
    /**
     * Empty until the first basket callback arrives; the badge stays hidden while it is empty or
     * "0".
     */
    private var cartCount = ""

    private val bookStoreViewModel: BookStoreViewModel by sharedViewModel()

    /**
     * Starts false, so the first true connectivity emission counts as a change.
     */
    private var isNetworkAvailable = false

    /**
     * Only set in onCreate when a context exists; doFetchSuggestions reads it when no location is
     * cached and permissions are granted.
     */
    private lateinit var userLocation: LocationLiveData

    /**
     * Last known fix; while non-null, fetches reuse it instead of requesting a new location.
     */
    var location: Location? = null

    /**
     * Kept so the previous observer can be removed before a new source is observed each time the
     * menu is rebuilt.
     */
    private var childProfile: LiveData<Boolean>? = null

    /**
     * Holds the latest reading-list source so its observer is dropped before the next location
     * triggers a new request.
     */
    private var readingLists: LiveData<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        binding.root

    /**
     * Returns true only for an authenticated user whose active profile is not Adult. A logged-out
     * user yields a null profile, which maps to false, so the basket stays visible.
     */
    private fun isChildProfile(): LiveData<Boolean> {
        return authenticationViewModel.isAuthenticated.switchMap { isAuth ->
            if (isAuth) {
                profileViewModel.activeProfile
            } else {
                MutableLiveData<ProfileSharedType.ProfileRemote?>(null)
            }
        }.map {
            if (it != null) {
                it.type != ProfileType.Adult
            } else {
                false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context?.let {
            val locationClient = LocationServices.getFusedLocationProviderClient(it)
            userLocation = LocationLiveData(locationClient)
        }

        // Without this, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_main_basket, menu)

        // Every invalidateOptionsMenu call re-runs this method; removing the old observer stops it
        // from writing to a menu that has been replaced.
        childProfile?.removeObservers(viewLifecycleOwner)
        isChildProfile().also { childProfile = it }.observe(viewLifecycleOwner, {
            menu.findItem(R.id.main_basket_item).isVisible = !it
        })

        (menu.findItem(R.id.main_basket_item).actionView as RelativeLayout).let {
            // Handles taps on the custom action view itself; unlike onOptionsItemSelected, it
            // navigates without checking isNetworkAvailable.
            it.setOnClickListener {
                (activity as? MainActivity)?.setupEventTracking(
                    "basket_access_navbar",
                    null
                )
                findNavController().navigate(R.id.action_to_basket_navigation_graph)
            }

            val cartCountTextView = it.findViewById<AppCompatTextView>(R.id.cart_count_textview).also {
                it.text = cartCount
            }

            // For example, "3" shows the badge, while "" (not loaded yet) or "0" hides it.
            if (cartCount.isNotEmpty() && cartCount != "0") {
                cartCountTextView.visibility = View.VISIBLE
            } else {
                cartCountTextView.visibility = View.GONE
            }
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.main_basket_item -> {
                if (isNetworkAvailable) {
                    (activity as? MainActivity)?.setupEventTracking(
                        "basket_access_navbar",
                        null
                    )
                    findNavController().navigate(R.id.action_to_basket_navigation_graph)
                    true
                } else {
                    // Returning false leaves the selection unconsumed while offline.
                    false
                }
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun getBasketCount() {
        basketViewModel.getAllBasketItem {
            // For two basket items this stores "2", then invalidating the menu rebuilds it so the
            // badge text and visibility refresh.
            cartCount = it.size.toString()
            activity?.invalidateOptionsMenu()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBasketCount()

        binding.suggestionsRecyclerView.let { recycler ->
            if (recycler.itemDecorationCount == 0) {
                recycler.addItemDecoration(SuggestedReadingListAdapter.Decoration())
            }

            recycler.adapter = suggestedReadingListAdapter
        }

        subscribeNetworkConnectivity()
    }

    private fun doFetchSuggestions() {
        // Shows the list area as soon as a fetch starts, replacing the no-connection content.
        canShowContent(true)

        bookStoreViewModel.getUserBookStore { bookstore ->
            if (view == null) return@getUserBookStore
            if (location == null) {
                if (allPermissionGranted()) {
                    // Starts location updates, then observes them. Each fix is cached and triggers
                    // a new reading-list request for that bookstore and location.
                    userLocation.requestLocationUpdatesManually()

                    if (isAdded) {
                        // Drops observers left by an earlier fetch so one location emission does
                        // not start several requests.
                        userLocation.removeObservers(viewLifecycleOwner)
                        userLocation.observe(viewLifecycleOwner, {
                            location = it
                            readingLists?.removeObservers(viewLifecycleOwner)
                            suggestionViewModel.getReadingLists(
                                bookstore,
                                it
                            )
                                .also { readingLists = it }
                                .observe(viewLifecycleOwner) {
                                    // Paging data is submitted against the fragment lifecycle,
                                    // replacing whatever the adapter showed before.
                                    suggestedReadingListAdapter.submitData(
                                        lifecycle,
                                        it
                                    )
                                }
                        })
                    }
                } else {
                    // Without permissions, location is still null here, so suggestions are
                    // requested for the bookstore with no location.
                    suggestionViewModel.getReadingLists(
                        bookstore,
                        location
                    )
                        .observe(viewLifecycleOwner) {
                            suggestedReadingListAdapter.submitData(
                                lifecycle,
                                it
                            )
                        }
                }
            } else {
                // A cached fix skips the location request entirely.
                suggestionViewModel.getReadingLists(
                    bookstore,
                    location
                )
                    .observe(viewLifecycleOwner) {
                        suggestedReadingListAdapter.submitData(
                            lifecycle,
                            it
                        )
                    }
            }
        }
    }

    override fun onProductMetadataClick(
        view: View,
        productMetaData: ProductMetadataSharedType.LightProductMetaData,
        sectionType: Int?
    ) {
        (activity as? MainActivity)?.setupScreenTracking(
            "reading_list_2",
            this::class.simpleName.toString()
        )
        // The product id travels under the argument key expected by the product metadata graph.
        findNavController().navigate(
            R.id.action_fragment_suggestions_to_sub_navigation_graph_product_metadata,
            bundleOf("arg_key_product_id" to productMetaData.metadataID)
        )
    }

    override fun onClick(view: View, readingListID: Int) {
        (activity as? MainActivity)?.setupEventTracking(
            "reading_list_1",
            null
        )
        // Navigates through safeNavigate with the reading-list id and no extra navigation options.
        findNavController().safeNavigate(
            R.id.action_fragment_suggestions_to_fragment_reading_list_details,
            bundleOf("arg_key_reading_list_id" to readingListID),
            null
        )
    }

    private fun subscribeNetworkConnectivity() {
        context?.let {
            // A new connectivity source is created on each call and observed only for the current
            // view lifecycle.
            val networkConnectivity = NetworkConnectivityLiveData(it)
            networkConnectivity.observe(viewLifecycleOwner, {
                // Tracing the branches: true after false stores it and fetches; true again
                // refetches; false after true stores it and hides the list; false again hides it
                // too. Every true fetches and every false hides.
                if (it != isNetworkAvailable) {
                    isNetworkAvailable = it

                    if (it) {
                        doFetchSuggestions()
                    } else {
                        canShowContent(false)
                    }
                } else {
                    if (it) {
                        doFetchSuggestions()
                    } else {
                        canShowContent(isNetworkAvailable)
                    }
                }
            })
        }
    }

    /**
     * The no-connection layout and the recycler are always shown opposite each other.
     */
    private fun canShowContent(canShow: Boolean) {
        if (canShow) {
            binding.noConnectionContent.root.visibility = View.GONE
            binding.suggestionsRecyclerView.visibility = View.VISIBLE
        } else {
            binding.noConnectionContent.root.visibility = View.VISIBLE
            binding.suggestionsRecyclerView.visibility = View.GONE
        }
    }

    override fun onBookstoreClick(view: View, bookstoreId: Int) {
        // A one-shot observer removes itself on the first auth value. It opens the store detail
        // only when authenticated and otherwise does nothing.
        authenticationViewModel.isAuthenticated.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(isAuth: Boolean) {
                authenticationViewModel.isAuthenticated.removeObserver(this)
                if (isAuth) {
                    findNavController().navigate(
                        R.id.action_to_sub_navigation_fragment_store_detail,
                        bundleOf("id" to bookstoreId)
                    )
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the cached fix when the fragment is destroyed.
        location = null
    }
}
