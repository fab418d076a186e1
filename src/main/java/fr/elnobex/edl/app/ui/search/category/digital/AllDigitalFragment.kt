/*
 * Shows either digital products or collections, picked by a category argument, with age-range
 * filter chips that reload the list when toggled. onViewCreated reads that argument, builds the
 * adapter and chips once, sets the toolbar title, loads the first list and starts watching
 * connectivity. The selectedAgeFilter map mirrors the chips and is pushed to the activity-scoped
 * SearchResultViewModel. The basket count is fetched asynchronously and shown by rebuilding the
 * options menu. Search and basket entries are hidden for any active profile that is not Adult.
 */
package fr.elnobex.edl.app.ui.search.category.digital

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.navigation.fragment.findNavController
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.search.category.digital.adapter.DigitalContentAdapter
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.DigitalProductViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.viewmodel.SearchResultViewModel
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.networking.manager.NetworkConnectivityLiveData
import fr.elnobex.edl.databinding.FragmentAllDigitalBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AllDigitalFragment :
    Fragment(R.layout.fragment_all_digital),
    DigitalContentAdapter.OnItemClickListener {

    /**
     * Inflated once per fragment instance, so the same view tree, with its chips and item
     * decorations, comes back each time the view is recreated; the guards on adapter, chips and
     * decoration rely on this.
     */
    private val binding by lazy { FragmentAllDigitalBinding.inflate(layoutInflater) }
    /**
     * viewModel is scoped to this fragment, while the sharedViewModel delegates below are shared
     * with the host activity.
     */
    private val digitalViewModel by viewModel<DigitalProductViewModel>()
    private val authenticationViewModel by sharedViewModel<AuthenticationViewModel>()
    private val profileViewModel by sharedViewModel<ProfileViewModel>()
    private val searchResultViewModel by sharedViewModel<SearchResultViewModel>()
    private val basketViewModel by sharedViewModel<BasketViewModel>()
    /**
     * Gates the search menu item; reset to false in onViewCreated and updated only by the
     * connectivity observer.
     */
    private var isNetworkAvailable = false
    /**
     * Null until onViewCreated; every reader throws UninitializedPropertyAccessException if it is
     * still null. Unchecked chips leave false entries behind, so callers test containsValue(true)
     * rather than emptiness.
     */
    private var selectedAgeFilter: MutableMap<ProfileType.Kid.AgeRange, Boolean>? = null
    private var ageChipsAdded = false
    /**
     * Keeps the LiveData observed by the last built menu so its observers can be dropped when the
     * menu is rebuilt.
     */
    private var childProfileMenuState: LiveData<Boolean>? = null
    /**
     * Badge text for the basket; stays empty until the first basket load, and empty or "0" hides
     * the badge.
     */
    private var cartCount = ""
    /**
     * Created on the first onViewCreated and reused afterwards, so it keeps the category it was
     * first built with.
     */
    lateinit var adapter: DigitalContentAdapter


    companion object {
        /**
         * The argument must be present or onViewCreated throws IllegalArgumentException. Only
         * CATEGORY_DIGITAL and CATEGORY_COLLECTION set a title and start a load.
         */
        const val ARG_KEY_CATEGORY_TYPE = "arg_key_category_type"
        const val CATEGORY_DIGITAL = "category_digital"
        const val CATEGORY_COLLECTION = "category_collection"
    }

    /**
     * Returns the lazily inflated root, so a recreated view reuses the same hierarchy.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    /**
     * When not authenticated, the switchMap emits null, which maps to false. When authenticated,
     * it follows the active profile and emits true for any non-Adult type. For example, a
     * signed-in Kid profile yields true.
     */
    private fun isChildProfile(): LiveData<Boolean> {
        return authenticationViewModel.isAuthenticated
            .switchMap {
                if (it)
                    profileViewModel.activeProfile
                else
                    MutableLiveData(null)
            }.map { profile ->
                profile != null && profile.type != ProfileType.Adult
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu is not invoked.
        setHasOptionsMenu(true)
    }

    /**
     * Runs again on every invalidateOptionsMenu, including after each basket count update.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)

        val isChildProfile = isChildProfile()
        // Without removal, observers from earlier menus would keep writing visibility to stale
        // Menu objects.
        childProfileMenuState?.removeObservers(viewLifecycleOwner)
        childProfileMenuState = isChildProfile
        isChildProfile.observe(viewLifecycleOwner) {
            menu.findItem(R.id.search_item).isVisible = !it
            menu.findItem(R.id.search_basket_item).isVisible = !it
        }

        val menuBasketItem = menu.findItem(R.id.search_basket_item)
        val cartMenuView = menuBasketItem.actionView as RelativeLayout

        //click behaviour
        cartMenuView.setOnClickListener {
            // Tracking is sent only when hosted by MainActivity; navigation to the basket happens
            // regardless.
            if ((activity as? MainActivity) != null) {
                (activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
            }
            findNavController().navigate(R.id.action_to_basket_navigation_graph)
        }

        //count update
        val basketBadgeTextView = cartMenuView
            .findViewById<AppCompatTextView>(R.id.cart_count_textview)
        // Reflects cartCount as it stands when the menu is built. Three items give "3" and a
        // visible badge; zero items give "0" and a hidden badge.
        basketBadgeTextView.text = cartCount
        if (cartCount.isEmpty() || cartCount == "0") basketBadgeTextView.visibility = View.GONE
        else basketBadgeTextView.visibility = View.VISIBLE
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The callback converts the list size to text, then invalidates the menu so
     * onCreateOptionsMenu redraws the badge. The safe call skips this when the fragment is
     * detached.
     */
    private fun getBasketCount() {
        basketViewModel.getAllBasketItem {
            cartCount = it.size.toString()
            activity?.invalidateOptionsMenu()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBasketCount()
        // Unchecked cast: the host must be an AppCompatActivity.
        val supportActionBar = (activity as AppCompatActivity).supportActionBar
        arguments?.getString(ARG_KEY_CATEGORY_TYPE)?.let { categoryType ->
            if (!this::adapter.isInitialized) adapter = DigitalContentAdapter(categoryType, this)

            if (selectedAgeFilter == null) selectedAgeFilter = mutableMapOf()
            binding.digitalFilterGroup.let { digitalFilterGroup ->
                digitalFilterGroup.visibility = View.VISIBLE
                // The flag is read before being set, so chips are created only on the first view
                // creation; later ones find them still in the group.
                val addChips = !ageChipsAdded
                ageChipsAdded = true
                // One chip per AgeRange value, in declaration order.
                if (addChips) ProfileType.Kid.AgeRange.values().forEach { ageRange ->
                    val ageFilterChip = Chip(digitalFilterGroup.context).apply {
                        id = View.generateViewId()
                        setChipDrawable(
                            ChipDrawable.createFromAttributes(
                                context,
                                null,
                                0,
                                R.style.Widget_EcoleDesLoisirs_Chip_Filter_Search
                            )
                        )
                        setText(ageRange.label)
                        // Restores the saved state; a range with no entry counts as unchecked.
                        // This is set before the listener below is attached, so restoring does not
                        // trigger a reload.
                        isChecked = (selectedAgeFilter
                            ?: throw UninitializedPropertyAccessException("selectedAgeFilter"))[ageRange] == true
                        // On each toggle, the local map and the shared search filters are updated,
                        // then the list for the current category is reloaded.
                        setOnCheckedChangeListener { _, isChecked ->
                            selectedAgeFilter
                                ?: throw UninitializedPropertyAccessException("selectedAgeFilter")
                            selectedAgeFilter?.set(ageRange, isChecked)
                            searchResultViewModel.updateAgeFilters(ageRange, isChecked)

                            when (categoryType) {
                                CATEGORY_COLLECTION -> {
                                    fetchCollections()
                                }
                                else -> {
                                    fetchDigitals()
                                }
                            }
                        }
                    }
                    digitalFilterGroup.addView(
                        ageFilterChip,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
            }

            binding.digitalContentRecyclerView.let { recyclerView ->
                recyclerView.adapter = adapter
                // The RecyclerView survives view recreation, so this guard stops decorations from
                // stacking up.
                if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(
                    DigitalContentAdapter.Decoration()
                )
            }

            // Sets the title and starts the first load for the category; other values do neither.
            when (categoryType) {
                CATEGORY_DIGITAL -> {
                    supportActionBar?.title = getString(R.string.digital_tool_bar_title)
                    fetchDigitals()
                }
                CATEGORY_COLLECTION -> {
                    supportActionBar?.title = getString(R.string.collection_tool_bar_title)
                    fetchCollections()
                }
            }
            // Search stays unavailable until the new connectivity observer reports a connection.
            isNetworkAvailable = false
            subscribeNetworkConnectivity()
        } ?: throw IllegalArgumentException("Wrong category choosen")
    }

    private fun fetchCollections() {
        // Example: after checking and then unchecking one range, the map holds only false, so the
        // unfiltered call with null is made.
        if (selectedAgeFilter?.containsValue(true)
                ?: throw UninitializedPropertyAccessException("selectedAgeFilter"))
            callCollectionsApi(true)
        else callCollectionsApi(false)
    }

    private fun fetchDigitals() {
        if (selectedAgeFilter?.containsValue(true)
                ?: throw UninitializedPropertyAccessException("selectedAgeFilter"))
            callDigitalsApi(true)
        else callDigitalsApi(false)
    }


    /**
     * When filtered, the live map instance itself is passed. Each call registers another observer
     * on the returned LiveData, tied to the view lifecycle.
     */
    private fun callCollectionsApi(isAgeFilterApplied: Boolean) {
        digitalViewModel.getAllCollections(
            if (isAgeFilterApplied)
                selectedAgeFilter
                    ?: throw UninitializedPropertyAccessException("selectedAgeFilter")
            else
                null
        ).observe(viewLifecycleOwner) { collectionsData ->
            collectionsData?.let {
                // Null data is ignored, so the adapter keeps showing its previous content.
                adapter.submitDigitalContent(it)
            }
        }
    }

    private fun callDigitalsApi(isAgeFilterApplied: Boolean) {
        digitalViewModel.getAllDigitalBooks(
            if (isAgeFilterApplied)
                selectedAgeFilter
                    ?: throw UninitializedPropertyAccessException("selectedAgeFilter")
            else
                null
        ).observe(viewLifecycleOwner) { digitalBooksData ->
            digitalBooksData?.let {
                adapter.submitDigitalContent(it)
            }
        }
    }

    /**
     * Search navigates only while online; otherwise it returns false, leaving the item unhandled.
     * The basket item always navigates.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search_item -> {
                if (isNetworkAvailable) {
                    if ((activity as? MainActivity) != null) (activity as? MainActivity)?.setupEventTracking("search_bar", null)
                    findNavController().navigate(R.id.action_fragment_all_digital_to_fragment_search_result)
                } else return false
            }
            R.id.search_basket_item -> {
                if ((activity as? MainActivity) != null) (activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
                findNavController().navigate(R.id.action_to_basket_navigation_graph)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onProductMetadataClick(
        view: View,
        productMetaData: ProductMetadataSharedType.ThemeProductMetaData,
        sectionTitle: Int?
    ) {
        // Chooses the screen-tracking label from the section's title resource. Other sections send
        // no tracking but still navigate.
        when (sectionTitle) {
            R.string.digital_film_album_title -> {
                (this.activity as? MainActivity)?.setupScreenTracking("edl_anim\u00e9e_section_2",
                    this::class.simpleName.toString()
                )
            }
            R.string.digital_listen_film_album_title -> {
                (this.activity as? MainActivity)?.setupScreenTracking("edl_audio_section_2",
                    this::class.simpleName.toString()
                )
            }
            R.string.digital_book_title -> {
                (this.activity as? MainActivity)?.setupScreenTracking("digital_books_section_2",
                    this::class.simpleName.toString()
                )
            }
            R.string.collection_album_title -> {
                (this.activity as? MainActivity)?.setupScreenTracking("collections_albums_section_2",
                    this::class.simpleName.toString()
                )
            }
            R.string.collection_roman_title -> {
                (this.activity as? MainActivity)?.setupScreenTracking("collections_Romans_section_2",
                    this::class.simpleName.toString()
                )
            }
            R.string.collection_bd_title -> {
                (this.activity as? MainActivity)?.setupScreenTracking("collections_BD_section_2",
                    this::class.simpleName.toString()
                )
            }
        }
        val action =
            R.id.action_fragment_all_digital_to_sub_navigation_graph_product_metadata
        // The product is identified to the destination only by its metadataID under
        // "arg_key_product_id".
        findNavController().navigate(
            action, bundleOf(
                "arg_key_product_id" to productMetaData.metadataID
            )
        )
    }

    /**
     * The title resource is resolved here so the destination receives plain text alongside the
     * collection id and a fixed slug.
     */
    override fun onSeeAllBooksClick(collectionId: Int, title: Int, analyticsEventName: String) {
        (activity as? MainActivity)?.setupEventTracking(analyticsEventName, null)
        findNavController().navigate(
            R.id.action_fragment_all_digital_to_fragment_product_category, bundleOf(
                "arg_key_digital_id" to collectionId,
                "arg_key_category_slug" to "digital_or_collction",
                "arg_key_toolbar_title" to getString(title)
            )
        )
    }

    /**
     * A new NetworkConnectivityLiveData is created on each view creation and observed with the
     * view lifecycle, so it stops when the view is destroyed.
     */
    private fun subscribeNetworkConnectivity() {
        context?.let {
            val connectivityLiveData = NetworkConnectivityLiveData(it)
            connectivityLiveData.observe(viewLifecycleOwner) { isConnected ->
                if (isConnected != isNetworkAvailable) {
                    isNetworkAvailable = isConnected
                }
            }
        }
    }

    override fun onDestroy() {
        // Filters are cleared when the fragment itself is destroyed, not its view, so they survive
        // back-stack trips just as the chips do.
        searchResultViewModel.clearAgeFilters()
        super.onDestroy()
    }
}
