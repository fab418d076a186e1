/*
 * Shows one news item by id. The id is read from the arguments in onCreate; onViewCreated then
 * observes the item and fills the cover, title and HTML body, or posts an ErrorEvent and navigates
 * up when the id or item is missing. A basket icon in the options menu shows a count:
 * getBasketCount stores the item count in cartCount and invalidates the menu, which reruns
 * onCreateOptionsMenu. The icon is hidden while childProfileData is true.
 */
package fr.elnobex.edl.app.ui.details.news

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.navigation.fragment.findNavController

import coil.ImageLoader

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.NewsViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.databinding.FragmentNewsDetailsBinding

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewsDetailsFragment : Fragment(), EventManager.EventListener {

    private var newsID = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        try {
            // The elvis throw fires only when arguments is null, since Bundle.getInt returns 0 for
            // an absent key; the catch turns it into an ErrorEvent and a navigation up.
            newsID = arguments?.getInt(ARG_KEY_NEWS_ID)
                ?: throw IllegalArgumentException("No News id")
        } catch (exception: IllegalArgumentException) {
            eventManager.postEvent(ErrorEvent())
            findNavController().navigateUp()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    private val newsViewModel: NewsViewModel by viewModel()

    private val profileViewModel: ProfileViewModel by sharedViewModel()

    private val authenticationViewModel: AuthenticationViewModel by sharedViewModel()

    private val eventManager: EventManager by inject()
    private val imageLoader: ImageLoader by inject()

    private val basketViewModel: BasketViewModel by viewModel()
    private var cartCount: String = ""
    /**
     * Lazy, so the switchMap/map chain is built once and shared by every menu rebuild.
     */
    private val childProfileData: LiveData<Boolean> by lazy { isChildProfile() }

    /**
     * Inflated once per fragment instance, so onCreateView returns the same root each time it
     * runs.
     */
    private val binding by lazy {
        FragmentNewsDetailsBinding.inflate(layoutInflater)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_main_basket, menu)
        // onCreateOptionsMenu reruns after every invalidateOptionsMenu; clearing first keeps one
        // observer instead of adding another per rebuild, each bound to an older Menu.
        childProfileData.removeObservers(viewLifecycleOwner)
        childProfileData.observe(viewLifecycleOwner) { isChild ->
            menu.findItem(R.id.main_basket_item).isVisible = !isChild
        }

        val actionView = menu.findItem(R.id.main_basket_item).actionView as RelativeLayout
        // Clicks on the custom action view are handled here; onOptionsItemSelected below covers
        // the plain menu item with the same tracking event and navigation.
        actionView.setOnClickListener {
            (activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
            findNavController().navigate(R.id.action_to_basket_navigation_graph)
        }
        val cartCountView = actionView.findViewById<AppCompatTextView>(R.id.cart_count_textview)
        cartCountView.text = cartCount
        // The badge stays hidden before the first count arrives ("") and for an empty basket
        // ("0"); three items give "3" and a visible badge.
        if (cartCount.isEmpty() || cartCount == "0") {
            cartCountView.visibility = View.GONE
        } else {
            cartCountView.visibility = View.VISIBLE
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun getBasketCount() {
        // The callback stores the list size as text, then invalidates the menu so
        // onCreateOptionsMenu rereads cartCount; nothing happens if the fragment is detached.
        basketViewModel.getAllBasketItem {
            cartCount = it.size.toString()
            activity?.invalidateOptionsMenu()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.main_basket_item) {
            (activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
            findNavController().navigate(R.id.action_to_basket_navigation_graph)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Registers this fragment as an EventListener only when the host is MainActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The basket count is fetched again each time the view is created.
        getBasketCount()

        newsViewModel.getNewsByID(newsID).observe(
            viewLifecycleOwner,
            { newsItem ->
                if (newsItem == null) {
                    // A null item means no news matched newsID, handled like a missing argument.
                    eventManager.postEvent(ErrorEvent())
                    findNavController().navigateUp()
                    return@observe
                }

                binding.newsDetailsCover.load(newsItem.cover.url, imageLoader)
                binding.newsItemTitle.text = newsItem.title
                // API 24 and above use the flagged fromHtml; older versions use the deprecated
                // one-argument form, and both give a Spanned for the text view.
                binding.newsItemDescription.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(newsItem.content, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(newsItem.content)
                }
                // Needed so link spans in the parsed HTML respond to taps.
                binding.newsItemDescription.movementMethod = LinkMovementMethod.getInstance()
            }
        )
    }

    // True when an authenticated user has an active profile that is not an adult one
    private fun isChildProfile(): LiveData<Boolean> {
        // Unauthenticated users get a LiveData holding null, which maps to false; an authenticated
        // Adult profile gives false, any other type true.
        return authenticationViewModel.isAuthenticated.switchMap { isAuthenticated ->
            if (isAuthenticated) {
                profileViewModel.activeProfile
            } else {
                MutableLiveData<ProfileSharedType.ProfileRemote?>(null)
            }
        }.map { profile ->
            profile != null && profile.type != ProfileType.Adult
        }
    }

    companion object {
        /**
         * Argument key under which the caller must put the Int news id.
         */
        const val ARG_KEY_NEWS_ID = "arg_key_news_id"
    }
}
