/*
 * Shows one reading list, found by an integer ID passed in the fragment arguments, with its title,
 * owner avatar and name, theme, description and products, and adds a basket icon with an
 * item-count badge to the toolbar. onViewCreated starts two flows: a basket query whose callback
 * stores the count and invalidates the options menu, and an observed reading-list LiveData that
 * fills the views and hands products to the adapter. Each menu rebuild reads cartCount and
 * re-observes a child-profile LiveData that hides the basket for non-adult profiles. Product
 * clicks come back from the adapter and navigate to the product screen.
 */
package fr.elnobex.edl.app.ui.details.reading.list

import android.content.Context
import android.graphics.Color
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

import coil.ImageLoader
import coil.transform.CircleCropTransformation

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.getColorAttr
import fr.elnobex.edl.app.extension.getFont
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.app.extension.spF
import fr.elnobex.edl.app.manager.ToastManager
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.details.reading.list.adapter.ReadingListProductAdapter
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.viewmodel.SuggestionViewModel
import fr.elnobex.edl.app.widget.drawable.TextDrawable
import fr.elnobex.edl.app.widget.viewholder.discover.item.ProductMetadataItemViewHolder
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.basket.BasketItem
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes
import fr.elnobex.edl.databinding.FragmentReadingListDetailsBinding

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes.Companion.fullFirstName
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes.Companion.initial

/**
 * Acts as the adapter's product click listener and is registered with MainActivity for events once
 * attached.
 */
class ReadingListDetailsFragment :
    Fragment(),
    ProductMetadataItemViewHolder.OnProductMetadataClickListener,
    EventManager.EventListener {
    private val suggestionViewModel: SuggestionViewModel by viewModel()
    private val profileViewModel: ProfileViewModel by sharedViewModel()

    private val authenticationViewModel: AuthenticationViewModel by sharedViewModel()

    /**
     * Built with this fragment as its listener, so every product click lands in
     * onProductMetadataClick.
     */
    internal val readingListProductAdapter = ReadingListProductAdapter(this)
    private val toastManager: ToastManager by inject()

    internal val imageLoader: ImageLoader by inject()

    private val basketViewModel : BasketViewModel by viewModel()

    /**
     * Badge text written by the basket callback; it stays empty until the first query returns,
     * which keeps the badge hidden.
     */
    private var cartCount = ""

    /**
     * Keeps the chain observed by the latest menu build so the next build can drop its observers
     * before creating a new one.
     */
    private var isChildLiveData: LiveData<Boolean>? = null

    /**
     * Lazy per fragment instance, so the same inflated views are returned from onCreateView each
     * time the view is created again.
     */
    internal val binding: FragmentReadingListDetailsBinding by lazy {
        FragmentReadingListDetailsBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Switches to the active profile only while authenticated, otherwise to a null profile, then
     * maps to true only for a non-null profile whose type is not Adult; for example, signed out
     * gives null and then false, so the basket stays visible.
     */
    private fun isChildProfile() : LiveData<Boolean> {
        return authenticationViewModel.isAuthenticated
            .switchMap { isAuthenticated ->
                if (isAuthenticated) {
                    profileViewModel.activeProfile
                } else {
                    MutableLiveData<ProfileSharedType.ProfileRemote?>(null)
                }
            }.map {
                it != null && it.type != ProfileType.Adult
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag, onCreateOptionsMenu is never called and the basket icon is not shown.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_main_basket, menu)

        // Each invalidateOptionsMenu call rebuilds the menu, and without this removal older chains
        // would keep toggling items of menus that were replaced.
        isChildLiveData?.removeObservers(viewLifecycleOwner)
        val isChild = isChildProfile()
        isChildLiveData = isChild
        isChild.observe(viewLifecycleOwner) { it ->
            val basketItem = menu.findItem(R.id.main_basket_item)
            basketItem.isVisible = !it
        }

        val basketItem = menu.findItem(R.id.main_basket_item)
        // The item uses a custom action view, whose clicks do not reach onOptionsItemSelected, so
        // this listener repeats the tracking event and the basket navigation.
        val actorView = basketItem.actionView as RelativeLayout
        actorView.setOnClickListener {
            (this.activity as? MainActivity)?.setupEventTracking(
                "basket_access_navbar",
                null
            )
            this.findNavController()
                .navigate(R.id.action_to_basket_navigation_graph)
        }
        val textView = actorView.findViewById<AppCompatTextView>(R.id.cart_count_textview)
        textView.text = cartCount
        // An empty string before the first query, or "0" for an empty basket, hides the badge,
        // while a value like "3" shows it.
        if (cartCount.isEmpty() || cartCount == "0") {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handles taps on the item itself with the same tracking event and destination as the
        // action view listener.
        return if (item.itemId == R.id.main_basket_item) {
            (this.activity as? MainActivity)?.setupEventTracking(
                "basket_access_navbar",
                null
            )
            this.findNavController().navigate(R.id.action_to_basket_navigation_graph)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun getBasketCount() {
        // The callback turns the list size into badge text, for example two items give "2", then
        // invalidates the menu so onCreateOptionsMenu redraws the badge with it.
        basketViewModel.getAllBasketItem(fun(it: List<BasketItem>) {
            cartCount = it.size.toString()
            activity?.invalidateOptionsMenu()
        })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBasketCount()
        binding.readingListDetailsProducts.run {
            adapter = readingListProductAdapter
            // Because the binding outlives a destroyed view, the RecyclerView may already carry
            // the decoration, and adding it again would stack the spacing.
            if (this.itemDecorationCount == 0) {
                addItemDecoration(ReadingListProductAdapter.Decoration())
            }
        }

        try {
            // The elvis branch applies when the fragment has no arguments bundle, and the throw is
            // caught below, which leaves the screen with a generic error toast.
            val readingListId = arguments?.getInt(ARG_KEY_READING_LIST_ID)
                ?: throw IllegalArgumentException("No reading list ID provided")
            val liveData = suggestionViewModel.getReadingListByID(readingListId)
            liveData.observe(viewLifecycleOwner) {
                // A null value counts as a failed load, so the screen closes and shows the same
                // generic error as a missing argument.
                if (it == null) {
                    findNavController().navigateUp()
                    toastManager.showToast(view.context, R.string.error_generic_message)
                    return@observe
                }

                binding.readingListDetailsTitle.text = it.name
                view.apply {
                    // Coil draws the avatar circle-cropped; when the owner has an initial, a text
                    // drawable of it replaces a null URL (fallback) or a failed request (error).
                    binding.readingListDetailsOwnerAvatar.load(it.owner.avatar?.url, imageLoader) {
                        transformations(CircleCropTransformation())

                        it.owner.initial()?.let {
                            fallback(
                                TextDrawable(
                                    it,
                                    Color.WHITE,
                                    context.getColorAttr(R.attr.colorHint),
                                    dpF(25),
                                    context.getFont(R.font.merriweather_bold),
                                    context.spF(20)
                                )
                            )

                            error(
                                TextDrawable(
                                    it,
                                    Color.WHITE,
                                    context.getColorAttr(R.attr.colorHint),
                                    dpF(25),
                                    context.getFont(R.font.merriweather_bold),
                                    context.spF(20)
                                )
                            )
                        }
                    }
                }
                binding.readingListDetailsOwnerFullName.text = it.owner.fullFirstName()
                // The list's type string fills the theme label.
                binding.readingListDetailsOwnerTheme.text = it.type
                binding.readingListDetailsDescription.text = it.description
                // Hands the products to the adapter, whose clicks return through
                // onProductMetadataClick.
                readingListProductAdapter.submit(it.productMetaData)
            }
        } catch (e: IllegalArgumentException) {
            findNavController().navigateUp()
            toastManager.showToast(view.context, R.string.error_generic_message)
        }
    }

    override fun onProductMetadataClick(
        view: View,
        productMetaData: ProductMetadataSharedType.LightProductMetaData,
        sectionType: Int?
    ) {
        // Passes the product's metadataID under the key that the product metadata graph reads.
        findNavController().navigate(
            R.id.action_fragment_reading_list_details_to_sub_navigation_graph_product_metadata,
            bundleOf("arg_key_product_id" to productMetaData.metadataID)
        )
    }

    companion object {
        /**
         * Callers must put the reading list ID under this key as an Int.
         */
        const val ARG_KEY_READING_LIST_ID = "arg_key_reading_list_id"
    }
}
