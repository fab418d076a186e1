/*
 * Shows a paged grid of products for one category slug taken from the fragment arguments, with
 * optional age-range chips and an options menu for search, basket and filters. onCreate reads the
 * slug and a preselected age range. onViewCreated loads the basket count, watches connectivity,
 * builds the chips, picks one of three SearchResultViewModel queries by slug and pushes its paging
 * data into ProductsAdapter. The shared view model's currentTotal switches between the grid and
 * the empty view. Menu item visibility follows a LiveData derived from authentication and the
 * active profile, and the shared filters are cleared in onDestroy.
 */
package fr.elnobex.edl.app.ui.search.category.product

import android.content.Context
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.safeNavigate
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.search.adapter.SearchContentAdapter
import fr.elnobex.edl.app.ui.search.category.product.adapter.ProductsAdapter
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.viewmodel.SearchResultViewModel
import fr.elnobex.edl.app.widget.viewholder.search.result.SearchProductMetaItemViewHolder
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.filter.FilterSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.model.url.ItemUrl
import fr.elnobex.edl.data.networking.manager.NetworkConnectivityLiveData
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import fr.elnobex.edl.databinding.FragmentProductCategoryBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Calendar
import java.util.Date

/**
 * Acts as its own product click listener for ProductsAdapter and registers itself with
 * MainActivity as an event listener.
 */
class ProductCategoryFragment : Fragment(R.layout.fragment_product_category), EventManager.EventListener,
    SearchProductMetaItemViewHolder.OnProductClickListener {

    /**
     * Category slug from the arguments; it selects both the search query in onViewCreated and the
     * filter list sent to the filter screen, and may be null.
     */
    private var category: String? = null
    /**
     * Starts false and is only set by the connectivity observer, so search and basket actions do
     * nothing until the first emission reports a connection.
     */
    private var isNetworkAvailable = false
    /**
     * Age range passed in the arguments, or otherwise derived from the profile birth date in
     * onViewCreated; when non-null, the age chips are hidden for adult profiles.
     */
    private var preSelectedAgeFilter: ProfileType.Kid.AgeRange? = null

    /**
     * Written as a side effect of the isChildProfile mapping, so it only reflects the profile once
     * that LiveData has an active observer.
     */
    var isAdult = true

    /**
     * Inflated once on first access and kept for the fragment's whole life, so views added to it,
     * such as age chips, survive view recreation; the checks on associatedAgeRangeWithViewID and
     * itemDecorationCount depend on this.
     */
    private val binding: FragmentProductCategoryBinding by lazy {
        FragmentProductCategoryBinding.inflate(layoutInflater)
    }

    private val searchResultViewModel by sharedViewModel<SearchResultViewModel>()

    private val profileViewModel by sharedViewModel<ProfileViewModel>()

    private val productsAdapter = ProductsAdapter(this)

    /**
     * Maps each generated chip view id to its age range; filled only while the chips are first
     * built and read by the selectedFilters observer to recheck chips.
     */
    private val associatedAgeRangeWithViewID = mutableMapOf<Int, ProfileType.Kid.AgeRange>()

    private val authenticationViewModel by sharedViewModel<AuthenticationViewModel>()

    /**
     * Basket size as text, empty until getBasketCount's callback first runs.
     */
    private var cartCount = ""
    private val basketViewModel by sharedViewModel<BasketViewModel>()

    /**
     * Last LiveData observed by the options menu, kept so its observers can be removed before the
     * menu is rebuilt by invalidateOptionsMenu.
     */
    private var menuChildProfile: LiveData<Boolean>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }
    /**
     * When authenticated, follows the active profile; otherwise emits null, so the result is true
     * only for a non-null profile whose type is not Adult. Each call builds a new LiveData chain.
     */
    private fun isChildProfile(): LiveData<Boolean> {
        return authenticationViewModel.isAuthenticated.switchMap {
            if (it) {
                profileViewModel.activeProfile
            } else {
                MutableLiveData(null)
            }
        }.map {
            val _isChild = it != null && it.type != ProfileType.Adult
            _isChild.also {
                isAdult = !it
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Missing key or arguments leaves category null, which falls into the generic query
        // branch.
        category = arguments?.getString(ARG_KEY_CATEGORY_SLUG)
        // getInt returns 0 when the age key is absent, so the result depends on how
        // getRangeByLabel treats 0; with no arguments at all the range stays null.
        preSelectedAgeFilter = arguments?.let {
            ProfileType.Kid.AgeRange.getRangeByLabel(it.getInt(ARG_KEY_AGE))
        }
    }

    override fun onAttach(context: Context) {
        // Registration only happens when the host activity is a MainActivity.
        super.onAttach(context)
        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search_filter, menu)
        // Without this, every menu rebuild would add observers on a new LiveData that still point
        // at stale Menu objects.
        menuChildProfile?.removeObservers(viewLifecycleOwner)
        val childProfile = isChildProfile().also { menuChildProfile = it }
        // Digital or collection listings hide the filter action and show the basket only to
        // non-child profiles; every other slug hides the basket.
        if(category==ARG_VALUE_CATEGORY_DIGITAL_OR_COLLECTION){
            menu.findItem(R.id.search_filter_item).isVisible = false
            childProfile.observe(viewLifecycleOwner) { it ->
                menu.findItem(R.id.main_basket_item).isVisible = !(it)
            }
        }else{
            menu.findItem(R.id.main_basket_item).isVisible = false
        }

        // The search action is hidden for child profiles only when the arguments carry search_type
        // "digital"; otherwise its visibility is left unchanged.
        childProfile.observe(viewLifecycleOwner) { it ->
            if (arguments?.containsKey("search_type") == true) {
                if(arguments?.getString("search_type") == "digital") {
                    menu.findItem(R.id.search_item).isVisible = (!(it))

                }
            }
        }


        // Clicks on a custom action view do not reach onOptionsItemSelected, so the basket needs
        // its own listener with the same network check.
        val basketRelativeLayout = menu.findItem(R.id.main_basket_item).actionView as RelativeLayout
        basketRelativeLayout.setOnClickListener {
            if (isNetworkAvailable) {
                (activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
                findNavController().safeNavigate(R.id.action_to_basket_navigation_graph)
            }
        }
        val cartCountTextView = basketRelativeLayout.findViewById<AppCompatTextView>(R.id.cart_count_textview)
        cartCountTextView.text = cartCount

        // Hides the badge both before the count is loaded (empty text) and when the basket holds
        // zero items.
        if (cartCount.isEmpty() || cartCount == "0") {
            cartCountTextView.visibility = View.GONE
        } else {
            cartCountTextView.visibility = View.VISIBLE
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The callback stores the item count and invalidates the menu, which reruns
     * onCreateOptionsMenu so the badge shows the new value.
     */
    private fun getBasketCount() {
        basketViewModel.getAllBasketItem(
            {
                cartCount = it.size.toString()
                activity?.invalidateOptionsMenu()
            }
        )
    }
    private fun subscribeNetworkConnectivity() {
        context?.let {
            // Bound to the view lifecycle, so connectivity stops updating after the view is
            // destroyed; with no context nothing is observed.
            NetworkConnectivityLiveData(it).observe(viewLifecycleOwner) { connectivity ->
                if (connectivity != isNetworkAvailable) {
                    isNetworkAvailable = connectivity
                }
            }
        }
    }

    /**
     * Handles the search, basket and filter items of the options menu
     *
     * @param [item] [MenuItem] Options menu item which was selected
     *
     * @return false if the network is unavailable for search or basket, true once the item is handled
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.search_item -> {
                return if (!isNetworkAvailable) {
                    false
                } else {
                    (activity as? MainActivity)?.setupEventTracking("search_bar", null)
                    findNavController().safeNavigate(R.id.action_fragment_product_category_to_fragment_search_result)
                    true
                }
            }
            R.id.main_basket_item -> {

                return if (!isNetworkAvailable) {
                    false
                } else {
                    (activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
                    findNavController().safeNavigate(R.id.action_to_basket_navigation_graph)
                    true
                }
            }
            R.id.search_filter_item -> {
                // Sends the filter screen an array of filter title resource ids chosen by profile
                // type and slug. For example, a non-kid profile on the books slug gets age, format
                // and theme; a kid profile on a theme gets only format and type.
                findNavController().safeNavigate(
                    R.id.action_fragment_product_category_to_fragment_filter,
                    bundleOf(
                        "arg_key_configuration" to
                                if (profileViewModel.activeProfile.value?.type == ProfileType.Kid) {
                                    when (category) {
                                        ARG_VALUE_CATEGORY_THEME, ARG_VALUE_CATEGORY_SUB_THEME -> intArrayOf(
                                            R.string.search_filter_format,
                                            R.string.search_filter_type
                                        )
                                        else -> intArrayOf(
                                            R.string.search_filter_format,
                                            R.string.search_filter_theme,
                                            R.string.search_filter_type
                                        )
                                    }
                                } else {
                                    when (category) {
                                        ARG_VALUE_CATEGORY_THEME, ARG_VALUE_CATEGORY_SUB_THEME -> intArrayOf(
                                            R.string.search_filter_age,
                                            R.string.search_filter_format,
                                            R.string.search_filter_type
                                        )
                                        ARG_VALUE_CATEGORY_AGE -> intArrayOf(
                                            R.string.search_filter_format,
                                            R.string.search_filter_theme,
                                            R.string.search_filter_type
                                        )
                                        ARG_VALUE_CATEGORY_ALL_BOOKS_SLUG, SearchContentAdapter.Category.GamesAndActivity.slug -> intArrayOf(
                                            R.string.search_filter_age,
                                            R.string.search_filter_format,
                                            R.string.search_filter_theme
                                        )
                                        // A null slug and any other slug both get all four
                                        // filters.
                                        null -> intArrayOf(
                                            R.string.search_filter_age,
                                            R.string.search_filter_format,
                                            R.string.search_filter_theme,
                                            R.string.search_filter_type
                                        )
                                        else -> intArrayOf(
                                            R.string.search_filter_age,
                                            R.string.search_filter_format,
                                            R.string.search_filter_theme,
                                            R.string.search_filter_type
                                        )
                                    }
                                }
                    ),
                    null
                )

                return true
            }
        }
        // Items not listed above fall back to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBasketCount()
        subscribeNetworkConnectivity()

        val categorySlug = category
        // The age in milliseconds is read as a date after the epoch, and subtracting 1970 from its
        // year gives whole years: a birth date 7.5 years ago gives a year of 1977, so 7. The
        // result is null when there is no profile or birth date.
        val ageFilter = profileViewModel.activeProfile.value?.birthDate?.let {
            val diff = Date().time - it.time
            val cal = Calendar.getInstance()
            cal.timeInMillis = diff
            val years = cal.get(Calendar.YEAR) - 1970
            ProfileType.Kid.AgeRange.getRangeByAge(years)
        }
        // A range passed in the arguments takes priority over the one derived from the profile.
        if (preSelectedAgeFilter == null) {
            preSelectedAgeFilter = ageFilter
        }

        // Kid profiles never see chips; adult profiles see them only when no age range was
        // preselected or derived.
        if (profileViewModel.activeProfile.value?.type == ProfileType.Kid) {
            binding.productCategoryAgeFilterGroup.visibility = View.GONE
        } else {
            binding.productCategoryAgeFilterGroup.visibility = View.VISIBLE
            if (preSelectedAgeFilter == null) {
                // Chips are created only once, because both the binding and this map outlive the
                // view.
                if (associatedAgeRangeWithViewID.isEmpty()) ProfileType.Kid.AgeRange.values().forEach {
                    binding.productCategoryAgeFilterGroup.addView(
                        Chip(binding.productCategoryAgeFilterGroup.context).apply {
                            id = View.generateViewId()
                            setChipDrawable(ChipDrawable.createFromAttributes(
                                context,
                                null,
                                0,
                                R.style.Widget_EcoleDesLoisirs_Chip_Filter_Search
                            ))
                            setText(it.label)
                            if (it == preSelectedAgeFilter) {
                                isChecked = true
                            }
                            // Toggling a chip updates the shared filters, which then flow back
                            // through the selectedFilters observer below.
                            setOnCheckedChangeListener { _, isChecked ->
                                searchResultViewModel.updateAgeFilters(it, isChecked)
                            }
                            associatedAgeRangeWithViewID[id] = it
                        }, ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
            } else {
                binding.productCategoryAgeFilterGroup.visibility = View.GONE
            }
        }
        // Works only if the layout's RecyclerView already declares a StaggeredGridLayoutManager;
        // the cast fails otherwise.
        binding.productCategoryProducts.let { view ->
            (view.layoutManager as StaggeredGridLayoutManager).apply {
                gapStrategy =
                    StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
            }
            view.adapter = productsAdapter
            // The RecyclerView survives view recreation with the binding, so the decoration is
            // added only once.
            if (view.itemDecorationCount == 0) {
                view.addItemDecoration(ProductsAdapter.Decoration())
            }
        }

        // Rechecks every chip from the shared filter state: a chip is checked only if a
        // LightFilterEntity built from its range's ordinal and label is in the selected age list.
        searchResultViewModel.selectedFilters.map { map ->
            map[R.string.search_filter_age] ?: listOf()
        }.observe(viewLifecycleOwner) { selectedAgeFilters ->
            with(binding.productCategoryAgeFilterGroup) {
                repeat(childCount) { index ->
                    val child = getChildAt(index)
                    val selectedAge = associatedAgeRangeWithViewID[child.id]?.let {
                        ProfileType.Kid.AgeRange.getRangeByLabel(label = it.label)?.let {
                            FilterSharedType.LightFilterEntity(it.ordinal, it.label)
                        }
                    }
                    (child as Chip).isChecked =
                        selectedAge != null && selectedAgeFilters.contains(selectedAge)
                }
            }
        }

        when (categorySlug) {
            ARG_VALUE_CATEGORY_DIGITAL_OR_COLLECTION -> {
                // getInt returns 0 for a missing key, so this exception is thrown only when
                // arguments are null.
                val collectionID =
                    arguments?.getInt("arg_key_digital_id")
                        ?: throw IllegalArgumentException("No collection id founded")
                searchResultViewModel.getSearchResultForCollection(collectionID, hasDigitalContent = true) {
                    handleResultView(it)
                }.observe(viewLifecycleOwner) { pagingData ->
                    productsAdapter.submitData(lifecycle, pagingData)
                }
            }
            ARG_VALUE_CATEGORY_THEME, ARG_VALUE_CATEGORY_SUB_THEME -> {
                // A missing title throws at the non-null assertion below, while a missing id reads
                // as 0.
                val themeId = arguments?.getInt(ARG_KEY_THEME_ID)
                val themeTitle = arguments?.getString(ARG_KEY_THEME_TITLE)
                // A theme slug filters by the theme list; a sub-theme slug passes a single
                // sub-theme item instead.
                val theme = if (category == ARG_VALUE_CATEGORY_THEME) {
                    listOf(FilterSharedType.LightFilterRemote(themeId!!, themeTitle!!))
                } else null
                val subTheme = if (category == ARG_VALUE_CATEGORY_SUB_THEME) {
                    ResultSharedType.LightResultItemRemote(themeId!!, themeTitle!!)
                } else null
                // preSelectedAgeFilter already holds ageFilter when it was null, so the fallback
                // here gives the same value.
                val resultModel = searchResultViewModel.getSearchResultOfTheme(
                    themes = theme,
                    subTheme = subTheme,
                    defaultAgeRange = preSelectedAgeFilter ?: ageFilter,
                    ageRanges = null
                ) {
                    handleResultView(it)
                }
                resultModel.observe(viewLifecycleOwner) { pagingData ->
                    productsAdapter.submitData(lifecycle, pagingData)
                }
            }
            else -> {
                val resultModel = searchResultViewModel.getFilteredProductMetasSearchResult(
                    model = SearchDataSource.Model.ProductMetas,
                    defaultAgeRange = preSelectedAgeFilter ?: ageFilter,
                    ageRanges = null,
                    defaultType = when (categorySlug) {
                        ARG_VALUE_CATEGORY_ALL_BOOKS_SLUG -> SearchDataSource.Type.Book
                        SearchContentAdapter.Category.GamesAndActivity.slug -> SearchDataSource.Type.Game
                        else -> null
                    }
                ) {
                    handleResultView(it)
                }
                resultModel.observe(viewLifecycleOwner) { pagingData ->
                    productsAdapter.submitData(lifecycle, pagingData)
                }
            }
        }
        // A null total counts as zero and shows the empty view.
        searchResultViewModel.currentTotal.observe(viewLifecycleOwner) {
            handleResultView(isEmpty = (it ?: 0) <= 0)
        }
    }

    /**
     * Method used to handle the view if the result is empty
     *
     * @param [isEmpty] [Boolean] true when there is no result to show
     */
    private fun handleResultView(isEmpty: Boolean) {
        // Exactly one of the grid and the empty-result view is visible after each call.
        if (isEmpty) {
            binding.productCategoryProducts.visibility = View.GONE
            binding.productCategoryEmptyResult.visibility = View.VISIBLE
        } else {
            binding.productCategoryProducts.visibility = View.VISIBLE
            binding.productCategoryEmptyResult.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Done in onDestroy rather than onDestroyView, so filters survive view recreation while
        // the fragment is on the back stack but are reset for the next screen sharing the view
        // model.
        super.onDestroy()
        searchResultViewModel.clearFilters()
    }

    override fun onProductClick(view: View, itemUrl: ItemUrl) {
        // Only product-meta routes navigate; clicks on any other route are ignored.
        if (itemUrl.route == SearchDataSource.Model.ProductMetas.value) {
            findNavController().safeNavigate(
                R.id.action_fragment_product_category_to_sub_navigation_graph_product_metadata,
                bundleOf("arg_key_product_id" to itemUrl.itemID),
                null
            )
        }
    }

    companion object {

        /**
         * Argument keys read in onCreate and onViewCreated; callers must use these exact strings.
         */
        const val ARG_KEY_CATEGORY_SLUG = "arg_key_category_slug"

        const val ARG_KEY_THEME_ID = "arg_key_theme_id"

        const val ARG_KEY_THEME_TITLE = "arg_key_theme_title"

        const val ARG_KEY_AGE = "arg_key_age"

        const val ARG_VALUE_CATEGORY_THEME = "theme"

        const val ARG_VALUE_CATEGORY_SUB_THEME = "sub_theme"

        const val ARG_VALUE_CATEGORY_AGE = "age"

        const val ARG_VALUE_CATEGORY_ALL_BOOKS_SLUG = "books"

        /**
         * The slug must be matched exactly as spelled here by whoever builds the arguments.
         */
        const val ARG_VALUE_CATEGORY_DIGITAL_OR_COLLECTION = "digital_or_collction"


    }
}
