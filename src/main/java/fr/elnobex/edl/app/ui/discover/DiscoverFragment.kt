/*
 * Builds the discover screen as a RecyclerView whose content comes from a DiscoverAdapter
 * configuration, and routes every click from that adapter to a navigation destination, usually
 * after sending a tracking event through MainActivity. In onViewCreated, the profile's home, the
 * children profiles and the user's bookstore are passed to zip_3, whose lambda turns them into one
 * Configuration that the adapter renders. The basket badge in the options menu reads cartCount,
 * which the basket callback fills in before it asks for the menu to be rebuilt. Connectivity and
 * event callbacks switch between the list and a no-connection panel. Public string-id helpers
 * parse their ids and open the same screens.
 */
package fr.elnobex.edl.app.ui.discover

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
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
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.safeNavigate
import fr.elnobex.edl.app.livedata.operator.zip_3
import fr.elnobex.edl.app.manager.ToastManager
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.discover.adapter.DiscoverAdapter
import fr.elnobex.edl.app.ui.search.adapter.SearchContentAdapter
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.widget.viewholder.discover.item.ConfigurationItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.item.SubscriptionItemViewHolder
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.hero.HeroSharedType
import fr.elnobex.edl.data.model.home.HomeSharedType
import fr.elnobex.edl.data.model.news.item.NewsItem
import fr.elnobex.edl.data.model.newsletter.NewsLetterItem
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.url.ItemUrl
import fr.elnobex.edl.data.networking.manager.NetworkConnectivityLiveData
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import fr.elnobex.edl.databinding.FragmentDiscoverBinding

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the adapter's click listener and as the activity's event listener, so the adapter and
 * MainActivity both call back into this fragment.
 */
class DiscoverFragment : Fragment() , DiscoverAdapter.OnItemClickListener ,EventManager.EventListener{

    companion object{
        /**
         * Request key for the fragment result that onCreate listens to; the result bundle is read
         * under the keys "newsletter" (a NewsLetterItem) and "subscribe" (a Boolean).
         */
        const val RESULT_NEWSLETTER = "news_letter_result"
    }
    private val toastManager: ToastManager by inject()
    private val profileViewModel: ProfileViewModel by sharedViewModel()

    private val authenticationViewModel: AuthenticationViewModel by sharedViewModel()
    /**
     * Assigned only in onViewCreated, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var configurationLiveData: LiveData<DiscoverAdapter.Configuration<out HomeSharedType>?>
    /**
     * Created once per fragment instance rather than per view, so adapter state such as
     * gameUrlPosition survives when the view is destroyed and recreated.
     */
    private val discoverAdapter = DiscoverAdapter(this)

    /**
     * Scoped to this fragment with viewModel(), while the profile and authentication view models
     * come from sharedViewModel() and are shared with the activity.
     */
    private val basketViewModel: BasketViewModel by viewModel()
    /**
     * Stays empty until the basket callback runs; the menu badge is hidden while it is empty or
     * "0".
     */
    private var cartCount: String = ""

    /**
     * Inflated lazily once per fragment instance, so every onCreateView call returns the same root
     * view.
     */
    private val binding by lazy {
        FragmentDiscoverBinding.inflate(layoutInflater)
    }

    /**
     * Yields false when the user is not authenticated, because the null profile fails the null
     * check. It also yields false when there is no active profile or the profile type is Adult,
     * and true for any other profile type. Each call builds a new LiveData chain, so each caller
     * gets its own observer.
     */
    private fun isChildProfile() = authenticationViewModel.isAuthenticated.switchMap {
        return@switchMap if (it == true) {
            profileViewModel.activeProfile
        } else {
            MutableLiveData<ProfileSharedType.ProfileRemote?>(null)
        }
    }.map { it != null && it.type != ProfileType.Adult }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Registering here lets MainActivity call onSuccessEvent on this fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked and the basket item never appears.
        setHasOptionsMenu(true)
        // When subscribe is true and an item is present, the newsletter card is removed from the
        // adapter. When subscribe is false, the item is written back onto the current AdultHome
        // value in place; no new value is posted to the home LiveData.
        setFragmentResultListener(RESULT_NEWSLETTER) { _, result ->
            val newsItem = result.getParcelable<NewsLetterItem>("newsletter")
            val isSubscribe = result.getBoolean("subscribe")
            if (isSubscribe){
                if(newsItem != null){
                    discoverAdapter.removeNewsletterConfiguration(newsItem)
                }
            }else{
                val home = profileViewModel.home.value
                (home as? HomeSharedType.AdultHome)?.newsletter = newsItem
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requested before the list is set up; its callback rebuilds the menu so the badge shows
        // the count.
        getBasketCount()
        val discoverRecyclerView = binding.discoverContent
        // ALLOW lets the RecyclerView restore its saved scroll position as soon as the adapter is
        // attached.
        discoverAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
        discoverRecyclerView.adapter = discoverAdapter

        subscribeNetworkConnectivity()
        // The lambda runs with the latest home, children profiles and bookstore values.
        // distinctUntilChanged then drops a configuration that equals the previous one, so the
        // adapter is not resubmitted for the same content.
        configurationLiveData = zip_3(
                profileViewModel.home,
                authenticationViewModel.isAuthenticated.switchMap {
                    return@switchMap if (it == true) {
                        profileViewModel.childrenProfiles
                    } else {
                        MutableLiveData(emptyList())
                    }
                },
                profileViewModel.userBookStore
            ) { home, childrenProfiles, userBookStore ->
                val withoutChildrenState = childrenProfiles != null && childrenProfiles.isEmpty()
                // Read directly rather than observed, so a change in subscription only shows up
                // the next time one of the three sources emits.
                val isSubscribed = authenticationViewModel.isSubscribed
                // True when the user has no bookstore set.
                val userBookStoreState = userBookStore == null
                when (home) {
                    is HomeSharedType.AnonymousHome -> DiscoverAdapter.Configuration.AnonymousConfiguration(
                        home,
                        withoutChildrenState,
                        isSubscribed,
                        userBookStoreState
                    )
                    is HomeSharedType.KidHome -> DiscoverAdapter.Configuration.KidConfiguration(home)
                    is HomeSharedType.AdultHome -> {
                        // This navigation runs inside the mapping lambda, so it fires every time
                        // the lambda runs for an adult home whose newsletter has showPopup equal
                        // to 1. That happens before distinctUntilChanged filters the result.
                        if(home.newsletter != null && home.newsletter?.showPopup == 1){
                            findNavController().safeNavigate(R.id.action_fragment_discover_to_fragment_news_letter,
                                bundleOf("newsletter" to home.newsletter), null)
                        }
                        DiscoverAdapter.Configuration.AdultConfiguration(
                            home,
                            withoutChildrenState,
                            isSubscribed,
                            userBookStoreState
                        )
                    }
                    // A null home gives a null configuration, which the observer below skips.
                    null -> null
                }
            }.distinctUntilChanged()

        configurationLiveData.observe(viewLifecycleOwner) {
            it?.let {
                discoverAdapter.submit(it)
                val discoverContent = binding.discoverContent
                // Only one decoration is kept. The previous configuration's decoration at index 0
                // is removed before the new one is added, so switching configurations does not
                // stack spacing.
                if(discoverContent.itemDecorationCount == 1){
                    discoverContent.removeItemDecorationAt(0)
                }
                discoverContent.addItemDecoration(it.decoration)
            }
        }
    }

    /**
     * Uses the view lifecycle, so it must run after the view exists; if the fragment has no
     * context, nothing is observed.
     */
    private fun subscribeNetworkConnectivity() =
        context?.let {
            NetworkConnectivityLiveData(it).observe(viewLifecycleOwner) {
                if (it) {
                    canShowContent(true)
                } else {
                    canShowContent(false)
                }
            }
        }

    /**
     * The basket item uses a custom action view, so taps land on the view's click listener set
     * below, not on onOptionsItemSelected. The badge shows cartCount, for example "3" becomes
     * visible as 3, while "" or "0" hides it. Reading viewLifecycleOwner requires the view to
     * exist when the menu is created.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_main_basket, menu)
        // The basket stays hidden for child profiles; the observer is removed when the view
        // lifecycle ends.
        isChildProfile().observe(viewLifecycleOwner) {
            menu.findItem(R.id.main_basket_item).isVisible = !it
        }
        (menu.findItem(R.id.main_basket_item).actionView as RelativeLayout).apply {
            setOnClickListener {
                (activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
                findNavController().navigate(R.id.action_to_basket_navigation_graph)
            }
            val cartCountTV =
                findViewById<AppCompatTextView>(R.id.cart_count_textview)
            cartCountTV.text = cartCount
            if (cartCount.isEmpty() || cartCount == "0") {
                cartCountTV.visibility = View.GONE
            } else {
                cartCountTV.visibility = View.VISIBLE
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Navigates to the basket only when MainActivity exists and reports network available;
     * otherwise it returns false so the tap is treated as unhandled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.main_basket_item) {
            val mainActivity = (activity as? MainActivity)
            if (mainActivity != null) {
                if (mainActivity.isNetworkAvailable) {
                    mainActivity.setupEventTracking("basket_access_navbar", null)
                    findNavController().navigate(R.id.action_to_basket_navigation_graph)
                    return true
                }
            }
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The callback may fire after the view is gone; invalidateOptionsMenu on a null activity is
     * skipped by the safe call.
     */
    private fun getBasketCount() {
        basketViewModel.getAllBasketItem {
            cartCount = it.size.toString()
            activity?.invalidateOptionsMenu()
        }
    }

    override fun onAuthorClick(view: View, authorID: Int) {
        findNavController().navigate(
            R.id.action_fragment_discover_to_fragment_author_details,
            bundleOf("arg_key_author_id" to authorID)
        )
    }

    override fun onSeeAllAuthorsClick(view: View) {
        findNavController()
            .navigate(R.id.action_fragment_discover_to_sub_navigation_graph_authors)
    }

    /**
     * Profile sends unauthenticated users, with isAuthenticated null or false, to login after a
     * toast, and sends authenticated users to child profile creation. Game opens the link at
     * gameUrlPosition and then advances the position in a cycle. With 3 games, position 2 gives 2
     * + 1 == 3 and resets to 0, while position 0 moves to 1. A null or empty game list does
     * nothing, and types not listed are ignored.
     */
    override fun onActionClick(view: View, type: ConfigurationItemViewHolder.Type) {
        when (type) {
            ConfigurationItemViewHolder.Type.Profile -> {
                when (authenticationViewModel.isAuthenticated.value) {
                    null, false -> {
                        toastManager.showToast(
                            view.context,
                            R.string.warning_user_must_be_authenticated
                        )
                        findNavController().navigate(R.id.action_to_sub_navigation_authentication)
                    }
                    true -> {
                        findNavController().navigate(
                            R.id.action_to_sub_navigation_create_child_profile,
                            bundleOf("arg_key_edit_type" to "arg_value_edit_type_new")
                        )
                    }
                }
            }
            ConfigurationItemViewHolder.Type.Game -> {
                discoverAdapter.subscriptionGames?.let {
                    if (it.isNotEmpty()) {
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(it[discoverAdapter.gameUrlPosition].link)
                        }
                        view.context.startActivity(intent)
                        if (discoverAdapter.gameUrlPosition + 1 == (discoverAdapter.subscriptionGames?.size
                                ?: 0)
                        ) {
                            discoverAdapter.gameUrlPosition = 0
                        } else {
                            ++discoverAdapter.gameUrlPosition
                        }
                    }
                }
            }
            ConfigurationItemViewHolder.Type.BookStore -> findNavController().navigate(
                R.id.action_fragment_discover_to_fragment_bookstore_list,
                bundleOf()
            )
            ConfigurationItemViewHolder.Type.Login -> {
                toastManager.showToast(
                    view.context,
                    R.string.warning_user_must_be_authenticated
                )
                findNavController().navigate(R.id.action_to_sub_navigation_authentication)
            }
            else -> Unit
        }
    }

    /**
     * Runs only while the fragment has a view. getChildAdapterPosition returns
     * RecyclerView.NO_POSITION when itemView is not attached to the list, and that value is passed
     * to the adapter as is.
     */
    override fun onLaterClick(itemView: View, type: ConfigurationItemViewHolder.Type) {
        view?.let {
            val position = binding.discoverContent.getChildAdapterPosition(itemView)
            discoverAdapter.removeConfiguration(position, type)
        }
    }

    /**
     * The tracking event depends on whether the news item is marked economic; both cases open the
     * same details screen.
     */
    override fun onDiscoverClick(view: View, newsItem: NewsItem) {
        if(newsItem.economic) (activity as? MainActivity)?.setupEventTracking("highlighted_commercial_news", null)
        else  (activity as? MainActivity)?.setupEventTracking("Detail_editorial_news", null)
        findNavController().navigate(
            R.id.action_fragment_discover_to_fragment_news_details,
            bundleOf("arg_key_news_id" to newsItem.newsItemID)
        )
    }

    /**
     * Reaches the same hero details screen as onHeroClick, but sends an event instead of a screen
     * tracking call.
     */
    override fun onDiscoverClick(view: View, newsItem: HeroSharedType.FullHeroExcludeProductMetas) {
        (activity as? MainActivity)?.setupEventTracking("hightlighted_detail_heroes_series", null)
        findNavController().navigate(
            R.id.action_fragment_discover_to_fragment_hero_details,
            bundleOf("arg_key_hero_id" to newsItem.heroID)
        )
    }

    override fun onSeeAllNewsClick(view: View) {
        (activity as? MainActivity)?.setupEventTracking("Liste_editorial_news", null)
        findNavController().navigate(R.id.action_to_navigation_graph_news)
    }

    override fun onHeroClick(view: View, hero: HeroSharedType.FullHeroExcludeProductMetas) {
        (activity as? MainActivity)?.setupScreenTracking("highlighted_heroes_series_2",this::class.simpleName.toString())
        findNavController().navigate(
            R.id.action_fragment_discover_to_fragment_hero_details,
            bundleOf("arg_key_hero_id" to hero.heroID)
        )
    }

    override fun onSeeAllHeroesSeriesClick(view: View) {
        (activity as? MainActivity)?.setupEventTracking("highlighted_heroes_series_1", null)
        findNavController().navigate(R.id.action_fragment_discover_to_fragment_heroes_and_series)
    }

    /**
     * The route is matched against SearchDataSource model values; a route that matches neither
     * branch is only logged.
     */
    override fun onItemResultClickListener(view: View, itemUrl: ItemUrl, title: String?) {
        Log.d("DiscoverFragment", "onItemResultClickListener: $itemUrl")

        when(itemUrl.route) {
            SearchDataSource.Model.ProductMetas.value -> {
                (activity as? MainActivity)?.setupEventTracking("highlighted_product", null)
                findNavController().navigate(
                    R.id.action_fragment_discover_to_sub_navigation_graph_product_metadata,
                    bundleOf("arg_key_product_id" to itemUrl.itemID)
                )
            }
            SearchDataSource.Model.SubThemes.value -> {
                (activity as? MainActivity)?.setupEventTracking("highlighted_theme", null)
                findNavController().navigate(
                    R.id.action_fragment_discover_to_fragment_product_category,
                    bundleOf(
                        "arg_key_category_slug" to "sub_theme",
                        "arg_key_theme_id" to itemUrl.itemID,
                        "arg_key_theme_title" to title,
                        "arg_key_toolbar_title" to title,
                    )
                )
            }
        }
    }
    /**
     * Types 1 and 2 open the same news category and differ only in the tracking event. Type 3
     * opens kids stories, type 4 opens the games and activities category, and any other value does
     * nothing.
     */
    override fun onSeeAllProductMetadataClick(view: View, type: Int, sectionTitle: String) {
        // type = 1 : news adult | type = 2 : new child
        when (type) {
            1 -> {
                (activity as? MainActivity)?.setupEventTracking("Carousel_new_products_adults_guests_1", null)
                findNavController().navigate(
                    R.id.action_fragment_discover_to_fragment_product_category,
                    bundleOf("arg_key_category_slug" to SearchContentAdapter.Category.News.slug,
                        "arg_key_toolbar_title" to sectionTitle)
                )
            }
            2 -> {
                (activity as? MainActivity)?.setupEventTracking("Carousel_new_products_child_1", null)
                findNavController().navigate(
                    R.id.action_fragment_discover_to_fragment_product_category,
                    bundleOf("arg_key_category_slug" to SearchContentAdapter.Category.News.slug,
                        "arg_key_toolbar_title" to sectionTitle)
                )
            }
            3 -> {
                (activity as? MainActivity)?.setupEventTracking("Carousel_story_custom_child_1", null)
                findNavController().navigate(
                    R.id.action_fragment_discover_to_fragment_kids_story,
                    bundleOf("arg_key_type" to "arg_value_type_stories",
                        "arg_key_toolbar_title" to sectionTitle)
                )
            }
            4 -> {
                (activity as? MainActivity)?.setupEventTracking("Carousel_games_custom_child_1", null)
                findNavController().navigate(
                    R.id.action_fragment_discover_to_fragment_product_category,
                    bundleOf(
                        "arg_key_category_slug" to SearchContentAdapter.Category.GamesAndActivity.slug,
                        "arg_key_toolbar_title" to sectionTitle
                    )
                )
            }
        }
    }
    /**
     * sectionType only picks the tracking call; a null or unknown value skips tracking but still
     * opens the product.
     */
    override fun onProductMetadataClick(view: View, productMetaData: ProductMetadataSharedType.LightProductMetaData,sectionType:Int?) {
        when(sectionType){
            // new adult
            1->{
                (activity as? MainActivity)?.setupScreenTracking("Carousel_new_products_adults_guests_2",this::class.simpleName.toString())
            }
            // new child
            2->{
                (activity as? MainActivity)?.setupScreenTracking("Carousel_new_products_child_2",this::class.simpleName.toString())
            }
            // set-up story
            3->{
                (activity as? MainActivity)?.setupScreenTracking("Carousel_story_custom_child_2",this::class.simpleName.toString())
            }
            // set-up game
            4->{
                (activity as? MainActivity)?.setupScreenTracking("Carousel_games_custom_child_2",this::class.simpleName.toString())
            }
        }
        findNavController().navigate(
            R.id.action_fragment_discover_to_sub_navigation_graph_product_metadata,
            bundleOf("arg_key_product_id" to productMetaData.metadataID)
        )
    }

    /**
     * The event name depends on whether the user has no subscription. A null subscribeUrl leaves
     * the intent's data null.
     */
    override fun onSubscribeActionClick(view: View, type: SubscriptionItemViewHolder.Type, subscribeUrl: String?) {
        if(type == SubscriptionItemViewHolder.Type.NoSubscription) (activity as? MainActivity)?.setupEventTracking("Subscribe_max_offer", null)
        else (activity as? MainActivity)?.setupEventTracking("access_max_offer", null)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = subscribeUrl?.let { Uri.parse(it) }
        }
        view.context.startActivity(intent)
    }

    /**
     * The isFromDiscover flag tells the registration screen where it was opened from; results
     * posted under RESULT_NEWSLETTER are handled by the listener set up in onCreate.
     */
    override fun onNewsletterSubscribeClick(view: View, item: NewsLetterItem) {
        findNavController().navigate(
            R.id.action_fragment_discover_to_fragment_news_letter_registration,
            bundleOf("newsletter" to item, "isFromDiscover" to true)
        )
    }

    /**
     * Any success event reveals the list, and the return value comes from the interface's default
     * implementation.
     */
    override fun onSuccessEvent(message: Int): Boolean {
        canShowContent(true)
        return super.onSuccessEvent(message)
    }

    /**
     * Visibility switches right away, but the offline texts are filled in only when isChildProfile
     * emits. Each offline call adds another observer for the lifetime of the view.
     */
    private fun canShowContent(canShow: Boolean) {
        if (canShow) {
            binding.noConnectionContent.root.visibility = View.GONE
            binding.discoverContent.visibility = View.VISIBLE
        } else {
            isChildProfile().observe(viewLifecycleOwner){
                if(it){
                    binding.noConnectionContent.viewNoConnectionTitle.text = getString(R.string.shared_error_no_connection_library_kid_title)
                    binding.noConnectionContent.viewNoConnectionDescription.text = getString(
                        R.string.shared_error_no_connection_library_kid_description_home)
                }
                else{
                    binding.noConnectionContent.viewNoConnectionTitle.text = getString(R.string.shared_error_no_connection)
                    binding.noConnectionContent.viewNoConnectionDescription.text = getString(
                        R.string.shared_error_no_connection_description)
                }
            }
            binding.noConnectionContent.root.visibility = View.VISIBLE
            binding.discoverContent.visibility = View.GONE
        }
    }

    /**
     * Sends the same tracking event as readingListNavigation before opening the details screen.
     */
    override fun readingListOnClick(view: View, readingListID: Int) {
        (activity as? MainActivity)?.setupEventTracking("reading_list_1", null)
        findNavController().navigate(R.id.action_fragment_discover_to_fragment_reading_list_details,
            bundleOf("arg_key_reading_list_id" to readingListID)
        )
    }

    /**
     * The string id is parsed with toInt, which throws NumberFormatException for non-numeric
     * input; the same holds for the helpers below.
     */
    fun productNavigation(productId: String){
        (activity as? MainActivity)?.setupEventTracking("highlighted_product", null)
        findNavController().navigate(R.id.action_fragment_discover_to_sub_navigation_graph_product_metadata,
            bundleOf("arg_key_product_id" to productId.toInt())
        )
    }

    /**
     * Uses the same tracking event as the non-economic case of onDiscoverClick.
     */
    fun newsNavigation(newsId: String){
        (activity as? MainActivity)?.setupEventTracking("Detail_editorial_news", null)
        findNavController().navigate(
            R.id.action_fragment_discover_to_fragment_news_details,
            bundleOf("arg_key_news_id" to newsId.toInt())
        )
    }

    /**
     * Mirrors onHeroClick, including its screen tracking call.
     */
    fun heroesNavigation(id: String){
        (activity as? MainActivity)?.setupScreenTracking("highlighted_heroes_series_2",this::class.simpleName.toString())
        findNavController().navigate(
            R.id.action_fragment_discover_to_fragment_hero_details,
            bundleOf("arg_key_hero_id" to id.toInt())
        )
    }

    /**
     * Unlike most other helpers, this one sends no tracking event.
     */
    fun authorNavigation(id: String){

        findNavController().navigate(
            R.id.action_fragment_discover_to_fragment_author_details,
            bundleOf("arg_key_author_id" to id.toInt())
        )
    }

    /**
     * Parses the id with toInt before opening the reading list details screen.
     */
    fun readingListNavigation(readingListID: String){
        (activity as? MainActivity)?.setupEventTracking("reading_list_1", null)
        findNavController().navigate(R.id.action_fragment_discover_to_fragment_reading_list_details,
            bundleOf("arg_key_reading_list_id" to readingListID.toInt())
        )
    }

    /**
     * The title argument is a string resource id, not text.
     */
    fun themeNavigation(themeId: String){
        findNavController().navigate(R.id.action_fragment_discover_to_fragment_theme_details, bundleOf("arg_key_theme_id" to themeId.toInt(),"ThemesFragmentTitle" to R.string.section_search_discover_kids))
    }

    /**
     * Opens the sub theme category with empty title arguments, unlike onItemResultClickListener,
     * which passes the item title.
     */
    fun subThemeNavigation(themeId: String){
        findNavController().navigate(R.id.action_fragment_discover_to_fragment_product_category, bundleOf("arg_key_category_slug" to "sub_theme","arg_key_theme_id" to themeId.toInt(),"arg_key_theme_title" to "","arg_key_toolbar_title" to ""))
    }
}
