/*
 * Shows the search home screen in one of two forms, depending on whether the active profile is a
 * child. Adults see authors and books; kids see books, games, themes, audio and video filtered by
 * age range. onViewCreated loads the basket count, picks the list adapter from the profile type
 * and subscribes to connectivity. Each reconnection calls doFetchData, which fills the adapter
 * from the shared view models, while going offline swaps the list for a no-connection message. The
 * isAdult flag and the ageRange field are set on those paths and later read by the click callbacks
 * that build navigation arguments. Profile picks from the activity's popup, registered in
 * onAttach, also trigger a refetch.
 */
package fr.elnobex.edl.app.ui.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.navigation.fragment.findNavController

import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.search.adapter.SearchContentAdapter
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.AuthorViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.DigitalProductViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.viewmodel.SearchResultViewModel
import fr.elnobex.edl.app.widget.window.ProfilePopupWindow
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.model.url.ItemUrl
import fr.elnobex.edl.data.networking.manager.NetworkConnectivityLiveData
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import fr.elnobex.edl.databinding.FragmentSearchBinding

import java.util.Calendar
import java.util.Date

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Acts as the click listener for both search adapters and for the activity's profile popup, so
 * most overrides below are entry points called from list items or the popup rather than from the
 * fragment lifecycle.
 */
class SearchFragment : Fragment(R.layout.fragment_search), LifecycleObserver,
    SearchContentAdapter.OnItemClickListener, ProfilePopupWindow.OnProfileItemClickListener {

    /**
     * Argument key and value passed together to the heroes-and-series and themes destinations, so
     * those screens can tell they were opened from this screen's adult categories.
     */
    companion object {
        const val ARG_KEY_FROM = " arg_key_from"
        const val ARG_KEY_FROM_SEARCH_ADULT_CATEGORY = " arg_key_from_search_adult_category"
    }

    /**
     * Age range of the active kid profile, set by doFetchData. It stays null for adult profiles or
     * when no birth date is known, and the navigation callbacks pass its label on as is, so they
     * may send null.
     */
    private var ageRange: ProfileType.Kid.AgeRange? = null

    /**
     * Last connectivity value seen by subscribeNetworkConnectivity. It also gates the menu items
     * in onOptionsItemSelected.
     */
    private var isNetworkAvailable = false

    /**
     * Inflated once per fragment instance on first access; onCreateView returns its root, and
     * every later binding access reuses the same views.
     */
    private val binding: FragmentSearchBinding by lazy {
        FragmentSearchBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Like every view model field below, this is resolved through Koin with the host activity as
     * store owner. The instance is therefore shared with anything else in that activity that asks
     * for the same type.
     */
    private val authorViewModel: AuthorViewModel by sharedViewModel(
        owner = {
            ViewModelOwner.from(
                requireActivity(),
                requireActivity()
            )
        }
    )

    private val authenticationViewModel: AuthenticationViewModel by sharedViewModel(
        owner = {
            ViewModelOwner.from(
                requireActivity(),
                requireActivity()
            )
        }
    )


    private val profileViewModel: ProfileViewModel by sharedViewModel(
        owner = {
            ViewModelOwner.from(
                requireActivity(),
                requireActivity()
            )
        }
    )
    private val searchResultViewModel: SearchResultViewModel by sharedViewModel(
        owner = {
            ViewModelOwner.from(
                requireActivity(),
                requireActivity()
            )
        }
    )

    private val digitalViewModel: DigitalProductViewModel by sharedViewModel(
        owner = {
            ViewModelOwner.from(
                requireActivity(),
                requireActivity()
            )
        }
    )


    /**
     * The single kid adapter that doFetchData submits kid sections to. The onViewCreated observer
     * installs this exact instance on the list, so kid data reaches the list that is on screen.
     */
    private val kidsAdapter: SearchContentAdapter.SearchKidAdapter =
        SearchContentAdapter.SearchKidAdapter(this@SearchFragment)

    /**
     * Basket size as text for the menu badge. It starts empty so the badge stays hidden until
     * getBasketCount reports.
     */
    private var cartCount: String = ""

    /**
     * One lazily built chain kept for the fragment's lifetime, so onCreateOptionsMenu can remove
     * its earlier observers before adding a new one each time the menu is rebuilt.
     */
    private val menuChildProfile: LiveData<Boolean> by lazy { isChildProfile() }

    private val basketViewModel by sharedViewModel<BasketViewModel>(
        owner = {
            ViewModelOwner.from(
                requireActivity(),
                requireActivity()
            )
        }
    )
    /**
     * Starts true and is updated by the profile observer in onViewCreated. doFetchData reads it to
     * choose between the kid and adult fetch branches, so a fetch that runs before the first
     * profile emission follows the adult branch.
     */
    var isAdult: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view comes from the lazy binding, not from the inflater argument, so the layout
        // given to the Fragment constructor is not what ends up on screen.
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(this)
        // Without this the fragment's menu callbacks are never invoked, so neither the search nor
        // the basket action would appear.
        setHasOptionsMenu(true)
    }

    /**
     * Runs again on every invalidateOptionsMenu, which getBasketCount triggers, so it rebuilds the
     * whole menu state: item visibility, the badge and the click listener.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)

        // The isAdded check guards viewLifecycleOwner and findNavController, which need the
        // fragment to be attached with a view.
        if (isAdded) {
            // Clears the previous observer before adding a new one; otherwise each menu rebuild
            // would stack another observer on the same LiveData, each holding an older Menu.
            menuChildProfile.removeObservers(viewLifecycleOwner)
            menuChildProfile.observe(viewLifecycleOwner) { isKid ->
                menu.findItem(R.id.search_item).isVisible = !isKid
                menu.findItem(R.id.search_basket_item).isVisible = !isKid
            }
            // The basket item uses a custom action view, so its clicks bypass
            // onOptionsItemSelected and need their own listener. Unlike the menu path, this
            // listener navigates without checking isNetworkAvailable.
            val rootView = menu.findItem(R.id.search_basket_item).actionView as RelativeLayout
            rootView.setOnClickListener {

                (activity as? MainActivity)?.setupEventTracking(
                    "basket_access_navbar",
                    null
                )

                findNavController().navigate(R.id.action_to_basket_navigation_graph)
            }
            val textView: AppCompatTextView = rootView.findViewById(R.id.cart_count_textview)
            textView.text = cartCount
            // The badge hides for both the initial empty string and a zero count; for example, "3"
            // shows, while "" and "0" hide.
            textView.isVisible = !(cartCount.isEmpty() || cartCount == "0")
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Both actions are consumed only while online. Offline they return false and nothing happens,
     * so the tap is left unhandled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.search_item -> {
                if (isNetworkAvailable) {
                    (activity as? MainActivity)?.setupEventTracking("search_bar", null)
                    findNavController().navigate(R.id.action_fragment_search_to_fragment_search_result)
                    true
                } else {
                    false
                }
            }
            R.id.search_basket_item -> {
                if (isNetworkAvailable) {
                    (activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
                    findNavController().navigate(R.id.action_to_basket_navigation_graph)
                    true
                } else {
                    false
                }
            }
            else -> super.onOptionsItemSelected(item)
        }

    /**
     * The callback stores the count and invalidates the menu, which re-runs onCreateOptionsMenu so
     * the badge picks up the new value; for example, two basket items give "2" and a visible
     * badge.
     */
    private fun getBasketCount() {
        basketViewModel.getAllBasketItem { basketItems ->
            cartCount = basketItems.size.toString()
            activity?.invalidateOptionsMenu()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBasketCount()

        // isChildProfile builds a fresh LiveData chain on each call, so this value and the one
        // observed a few lines below are independent chains over the same sources.
        val isChild = isChildProfile()

        // Maps each profile emission to a newly built adapter, so every switch between kid and
        // adult profiles replaces the list adapter and drops what it held.
        val adapterForProfile = isChild.map { isChild ->
            if (isChild) {
                SearchContentAdapter.SearchKidAdapter(this@SearchFragment)
            } else {
                SearchContentAdapter.SearchAdultAdapter(this@SearchFragment)
            }
        }
        adapterForProfile.observe(viewLifecycleOwner) { adapter ->
            binding.searchContent.apply {
                // The decoration is added only while none exists, so after a profile switch the
                // list keeps the decoration of the first adapter it got rather than stacking a
                // second one.
                if (itemDecorationCount == 0) {
                    addItemDecoration(adapter.getItemDecoration())
                }
                this.adapter = adapter
            }
        }

        // This observer records the profile kind for doFetchData. For kids, it also replaces the
        // adapter built by the mapping above with the kidsAdapter field, the instance doFetchData
        // submits kid data to.
        isChildProfile().observe(viewLifecycleOwner) { isChild ->
            if (isChild) {
                isAdult = false
                binding.searchContent.adapter = kidsAdapter
            } else {
                isAdult = true
            }
        }

        // Resetting to false before subscribing makes the first connected emission count as a
        // change in subscribeNetworkConnectivity, which is what triggers the initial doFetchData.
        isNetworkAvailable = false
        subscribeNetworkConnectivity()
    }

    /**
     * Called on each reconnection and on each profile pick. Every call registers new observers on
     * the LiveData returned by the view models, all tied to the view lifecycle.
     */
    private fun doFetchData() {
        canShowContent(true)

        if (!isAdult) {

            val activeProfile = profileViewModel.activeProfile.value
            val profileBirthdate = activeProfile?.birthDate
            // Without an active profile or a birth date the age range stays null, and the kid
            // queries below then run with no age filter.
            ageRange = if (activeProfile != null && profileBirthdate != null) {
                // Age in years, read from the time elapsed since the birth date as an offset from the epoch
                val calendar = Calendar.getInstance().apply {
                    timeInMillis = Date().time - profileBirthdate.time
                }
                // The elapsed time is read as a date after the epoch, so its year minus 1970 is
                // whole years lived. For example, a birth date about 7.5 years back gives a date
                // in mid-1977, so the age is 7.
                val calculatedAge = calendar.get(Calendar.YEAR) - 1970
                ProfileType.Kid.AgeRange.getRangeByAge(calculatedAge)
            } else {
                null
            }

            // Each kid section is its own query with the same age filter, and each result goes to
            // a dedicated submit method on kidsAdapter. A null result is submitted as an empty
            // list, which clears the section.
            searchResultViewModel.getSearchResult(
                model = SearchDataSource.Model.ProductMetas,
                type = SearchDataSource.Type.Book,
                ageRange = ageRange?.let { listOf(it) }
            ).observe(viewLifecycleOwner) { searchResult ->
                kidsAdapter.submitBookProducts(searchResult.orEmpty())
            }

            searchResultViewModel.getSearchResult(
                model = SearchDataSource.Model.ProductMetas,
                type = SearchDataSource.Type.Game,
                ageRange = ageRange?.let { listOf(it) }
            ).observe(viewLifecycleOwner) { searchResult ->
                kidsAdapter.submitGameProducts(searchResult.orEmpty())
            }

            // Themes come from a different search model and take no product type, unlike the four
            // product sections.
            searchResultViewModel.getSearchResult(
                model = SearchDataSource.Model.Themes,
                type = null,
                ageRange = ageRange?.let { listOf(it) }
            ).observe(viewLifecycleOwner) { searchResult ->
                kidsAdapter.submitThemes(searchResult.orEmpty())
            }

            searchResultViewModel.getSearchResult(
                model = SearchDataSource.Model.ProductMetas,
                type = SearchDataSource.Type.Audio,
                ageRange = ageRange?.let { listOf(it) }
            ).observe(viewLifecycleOwner) { searchResult ->
                kidsAdapter.submitAudioProducts(searchResult.orEmpty())
            }

            searchResultViewModel.getSearchResult(
                model = SearchDataSource.Model.ProductMetas,
                type = SearchDataSource.Type.Video,
                ageRange = ageRange?.let { listOf(it) }
            ).observe(viewLifecycleOwner) { searchResult ->
                kidsAdapter.submitVideoProducts(searchResult.orEmpty())
            }
        } else {
            // Cleared so the callbacks used later do not carry a kid age over into an adult
            // session.
            ageRange = null

            // Results are submitted only if the list currently holds the adult adapter; if a kid
            // adapter is installed, the emission is dropped without effect.
            authorViewModel.getSixthAuthors().observe(viewLifecycleOwner) { authors ->
                (binding.searchContent.adapter as? SearchContentAdapter.SearchAdultAdapter)?.submitAuthors(
                    authors.orEmpty()
                )
            }
            searchResultViewModel.getSearchResult(
                model = SearchDataSource.Model.ProductMetas,
                type = SearchDataSource.Type.Book,
            ).observe(viewLifecycleOwner) { searchResult ->
                (binding.searchContent.adapter as? SearchContentAdapter.SearchAdultAdapter)?.submitProducts(
                    searchResult.orEmpty()
                )
            }
        }
    }

    override fun onAuthorClick(view: View, authorID: Int) {

        (activity as? MainActivity)?.setupScreenTracking(
            "auteurs_section_2",
            this::class.simpleName.toString()
        )

        // The author id from the clicked item is the only argument passed to the details screen.
        findNavController().navigate(
            R.id.action_fragment_search_to_fragment_author_details,
            bundleOf("arg_key_author_id" to authorID)
        )
    }

    override fun onSeeAllAuthorsClick(){
        (activity as? MainActivity)?.setupEventTracking(
            "auteurs_section_1",
            null
        )
        findNavController().navigate(R.id.action_fragment_search_to_sub_navigation_graph_authors)
    }

    override fun onContentCategoriesClick(
        view: View,
        category: SearchContentAdapter.Category
    ) {
        // Each handled category logs its own tracking event before navigating. Categories with no
        // branch fall through to else and do nothing.
        when (category) {
            // News and GamesAndActivity share one destination. Their slug selects the content, and
            // the toolbar title is resolved to a string here.
            SearchContentAdapter.Category.News, SearchContentAdapter.Category.GamesAndActivity -> {
                if (category == SearchContentAdapter.Category.News){
                    (activity as? MainActivity)?.setupEventTracking(
                        "highlighted_news_section",
                        null
                    )
                }
                else{
                    (activity as? MainActivity)?.setupEventTracking(
                        "highlighted_games_section",
                        null
                    )
                }

                findNavController().navigate(
                    R.id.action_fragment_search_to_fragment_product_category,
                    bundleOf(
                        "arg_key_category_slug" to category.slug,
                        "arg_key_toolbar_title" to getString(category.title)
                    )
                )
            }
            SearchContentAdapter.Category.HeroesAndSeries -> {
                (activity as? MainActivity)?.setupEventTracking(
                    "highlighted_heroes_series_section",
                    null
                )
                findNavController().navigate(
                    R.id.action_fragment_search_to_fragment_heroes_and_series, bundleOf(
                        ARG_KEY_FROM to ARG_KEY_FROM_SEARCH_ADULT_CATEGORY
                    )
                )
            }
            SearchContentAdapter.Category.Themes -> {
                (activity as? MainActivity)?.setupEventTracking(
                    "highlighted_themes_section",
                    null
                )

                findNavController().navigate(
                    R.id.action_fragment_search_to_fragment_themes, bundleOf(
                        "ThemesFragmentTitle" to R.string.search_category_themes,
                        ARG_KEY_FROM to ARG_KEY_FROM_SEARCH_ADULT_CATEGORY
                    )
                )
            }
            SearchContentAdapter.Category.Digital -> {
                (activity as? MainActivity)?.setupEventTracking(
                    "highlighted_digital_section",
                    null
                )

                // Digital and Collections open the same screen and differ only in the category
                // type value. Here the title goes in as the raw string resource id, unlike the
                // resolved string sent for News.
                findNavController().navigate(
                    R.id.action_fragment_search_to_fragment_all_digital,
                    bundleOf(
                        "arg_key_digital_title" to category.title,
                        "arg_key_category_type" to "category_digital"
                    )
                )
            }
            SearchContentAdapter.Category.Collections -> {
                (activity as? MainActivity)?.setupEventTracking(
                    "collections_section_1",
                    null
                )
                findNavController().navigate(
                    R.id.action_fragment_search_to_fragment_all_digital,
                    bundleOf(
                        "arg_key_digital_title" to category.title,
                        "arg_key_category_type" to "category_collection"
                    )
                )
            }
            else -> Unit
        }
    }

    override fun onAgeRangeChipClick(view: View, ageRange: ProfileType.Kid.AgeRange) {
        (activity as? MainActivity)?.setupEventTracking(
            "age_filters",
            null
        )
        // Opens the product category screen with the fixed slug "age", filtered by the label of
        // the tapped range.
        findNavController().navigate(
            R.id.action_fragment_search_to_fragment_product_category, bundleOf(
                "arg_key_category_slug" to "age",
                "arg_key_age" to ageRange.label
            )
        )
    }

    /**
     * The section's title resource id is what identifies which "see all" was tapped. A title with
     * no matching branch does nothing.
     */
    override fun onSeeAllBooksClick(@StringRes title: Int) {
        when (title) {
            R.string.search_section_products_title -> {
                (activity as? MainActivity)?.setupEventTracking(
                    "books_section_1",
                    null
                )

                findNavController().navigate(
                    R.id.action_fragment_search_to_fragment_product_category,
                    bundleOf(
                        "arg_key_category_slug" to "books",
                        "arg_key_toolbar_title" to getString(R.string.search_content_all_books_text)
                    )
                )
            }

            R.string.section_search_read_kids ->{
                (activity as? MainActivity)?.setupEventTracking(
                    "Carousel_read_child_1",
                    null
                )
                // Kid sections all open the kid category screen with the same model. They differ
                // only in product type, and each passes the age label from the last doFetchData,
                // which may be null.
                findNavController().navigate(
                    R.id.action_fragment_search_to_fragment_product_category_kids,
                    bundleOf(
                        "ProductCategoryKidsModel" to SearchDataSource.Model.ProductMetas.value,
                        "ProductCategoryKidsType" to SearchDataSource.Type.Book.label,
                        "ProductCategoryKidsAge" to ageRange?.label,
                        "ProductCategoryKidsTitle" to title,
                    )
                )
            }

            R.string.section_search_play_kids ->{
                (activity as? MainActivity)?.setupEventTracking(
                    "Carousel_play_child_1",
                    null
                )
                findNavController().navigate(
                    R.id.action_fragment_search_to_fragment_product_category_kids,
                    bundleOf(
                        "ProductCategoryKidsModel" to SearchDataSource.Model.ProductMetas.value,
                        "ProductCategoryKidsType" to SearchDataSource.Type.Game.label,
                        "ProductCategoryKidsAge" to ageRange?.label,
                        "ProductCategoryKidsTitle" to title,
                    )
                )
            }

            R.string.section_search_listen_kids ->{

                (activity as? MainActivity)?.setupEventTracking(
                    "Carousel_listen_child_1",
                    null
                )

                findNavController().navigate(
                    R.id.action_fragment_search_to_fragment_product_category_kids,
                    bundleOf(
                        "ProductCategoryKidsModel" to SearchDataSource.Model.ProductMetas.value,
                        "ProductCategoryKidsType" to SearchDataSource.Type.Audio.label,
                        "ProductCategoryKidsAge" to ageRange?.label,
                        "ProductCategoryKidsTitle" to title,
                    )
                )
            }

            R.string.section_search_look_kids ->{

                (activity as? MainActivity)?.setupEventTracking(
                    "Carousel_see_child_1",
                    null
                )

                findNavController().navigate(
                    R.id.action_fragment_search_to_fragment_product_category_kids,
                    bundleOf(
                        "ProductCategoryKidsModel" to SearchDataSource.Model.ProductMetas.value,
                        "ProductCategoryKidsType" to SearchDataSource.Type.Video.label,
                        "ProductCategoryKidsAge" to ageRange?.label,
                        "ProductCategoryKidsTitle" to title,
                    )
                )
            }
        }
    }

    /**
     * With exactly one theme it opens that theme's details directly; with none or with several it
     * opens the theme list. For example, a list of three opens the list, while a list of one opens
     * details for themes[0].
     */
    override fun onSeeAllThemeClick(themes: List<ResultSharedType.ResultItemRemote>) {

        if (themes.isEmpty() || themes.size > 1) {
            (activity as? MainActivity)?.setupEventTracking(
                "Carousel_discover_child_1",
                null
            )

            findNavController().navigate(
                R.id.action_fragment_search_to_fragment_themes,
                bundleOf(
                    "ThemesFragmentAge" to ageRange?.label,
                    "ThemesFragmentTitle" to R.string.section_search_discover_kids
                )
            )
        } else {

            (activity as? MainActivity)?.setupScreenTracking(
                "Carousel_discover_child_2",
                this::class.simpleName.toString()
            )

            findNavController().navigate(
                R.id.action_fragment_search_to_fragment_theme_details,
                bundleOf(
                    "arg_key_theme_id" to themes[0].url.itemID,
                    "ThemesFragmentAge" to ageRange?.label,
                    "ThemesFragmentTitle" to R.string.section_search_discover_kids
                )
            )

        }
    }


    override fun onThemeItemClick(view: View, url: ItemUrl) {
        (activity as? MainActivity)?.setupScreenTracking(
            "Carousel_discover_child_2",
            this::class.simpleName.toString()
        )
        findNavController().navigate(
            R.id.action_fragment_search_to_fragment_theme_details, bundleOf(
                "arg_key_theme_id" to url.itemID,
                "ThemesFragmentAge" to ageRange?.label,
                "ThemesFragmentTitle" to R.string.section_search_discover_kids
            )
        )
    }

    override fun onSearchBarClick() {
        findNavController().navigate(R.id.action_fragment_search_to_fragment_search_result)
    }

    /**
     * Triggered from the activity's profile popup. The view check matters because doFetchData uses
     * the binding and viewLifecycleOwner, and the latter throws when there is no view.
     */
    override fun onProfileClick(view: View, profile: ProfileSharedType.ProfileRemote) {
        if (this.view != null) {
            doFetchData()
        }
    }

    override fun onAddClick(view: View) {

    }

    /**
     * The section only picks the tracking event; navigation to the product metadata screen happens
     * for every section, including titles with no branch.
     */
    override fun onProductClick(view: View, itemUrl: ItemUrl, @StringRes sectionTitle: Int) {
        when(sectionTitle){

            R.string.search_section_products_title -> {
                (activity as? MainActivity)?.setupScreenTracking(
                    "books_section_2",
                    this::class.simpleName.toString()
                )
            }

            R.string.section_search_read_kids ->{
                (activity as? MainActivity)?.setupScreenTracking(
                    "Carousel_read_child_2",
                    this::class.simpleName.toString()
                )
            }

            R.string.section_search_play_kids ->{
                (activity as? MainActivity)?.setupScreenTracking(
                    "Carousel_play_child_2",
                    this::class.simpleName.toString()
                )
            }

            R.string.section_search_listen_kids ->{
                (activity as? MainActivity)?.setupScreenTracking(
                    "Carousel_listen_child_2",
                    this::class.simpleName.toString()
                )
            }

            R.string.section_search_look_kids ->{
                (activity as? MainActivity)?.setupScreenTracking(
                    "Carousel_see_child_2",
                    this::class.simpleName.toString()
                )
            }

        }

        findNavController().navigate(
            R.id.action_fragment_search_to_sub_navigation_graph_product_metadata, bundleOf(
                "arg_key_product_id" to itemUrl.itemID
            )
        )
    }

    /**
     * An unauthenticated user maps to a null profile and so counts as not a child. An
     * authenticated user counts as a child for any active profile type other than Adult, while a
     * null active profile counts as not a child.
     */
    private fun isChildProfile(): LiveData<Boolean> {
        return authenticationViewModel.isAuthenticated.switchMap { isAuthenticated ->
            if (isAuthenticated) {
                profileViewModel.activeProfile
            } else {
                // Supplies a null profile while logged out, so the map below still emits false
                // instead of waiting on the active profile.
                MutableLiveData<ProfileSharedType.ProfileRemote?>(null)
            }
        }.map { profileSharedType ->
            return@map profileSharedType != null && profileSharedType.type != ProfileType.Adult
        }
    }

    private fun subscribeNetworkConnectivity() {
        // If the fragment has no context, no connectivity observer is registered, so neither
        // content nor the offline message is ever shown by this path.
        context?.let {
            NetworkConnectivityLiveData(it).observe(viewLifecycleOwner) { isNetworkConnected ->
                if (isNetworkConnected != isNetworkAvailable) {
                    isNetworkAvailable = isNetworkConnected
                    if (isNetworkConnected) {
                        doFetchData()
                    } else {
                        canShowContent(false)
                    }
                } else {
                    canShowContent(isNetworkAvailable)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        // Registering here lets the activity's profile popup call back into onProfileClick for as
        // long as the activity keeps this fragment as its callback.
        super.onAttach(context)
        (activity as? MainActivity)?.registerPopUpWindowCallback(this@SearchFragment)
    }

    /**
     * Switches between the result list and the no-connection panel. Only the offline branch sets
     * the panel's texts.
     */
    private fun canShowContent(isConnected: Boolean) {
        if (isConnected) {
            binding.noConnectionContent.root.isVisible = false
            binding.searchContent.isVisible = true
        } else {
            // The texts are chosen per profile kind through a new observer added on each offline
            // call. They fill in when the LiveData emits, which may come after the panel is made
            // visible below.
            isChildProfile().observe(viewLifecycleOwner) { isChild ->
                if (isChild) {
                    binding.noConnectionContent.viewNoConnectionTitle.text =
                        getString(R.string.shared_error_no_connection_library_kid_title)
                    binding.noConnectionContent.viewNoConnectionDescription.text =
                        getString(R.string.shared_error_no_connection_library_kid_description_home)
                } else {
                    binding.noConnectionContent.viewNoConnectionTitle.text =
                        getString(R.string.shared_error_no_connection)
                    binding.noConnectionContent.viewNoConnectionDescription.text =
                        getString(R.string.shared_error_no_connection_description)
                }
            }
            binding.noConnectionContent.root.isVisible = true
            binding.searchContent.isVisible = false
        }
    }
}
