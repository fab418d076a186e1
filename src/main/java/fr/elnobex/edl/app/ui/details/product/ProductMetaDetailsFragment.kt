/*
 * Shows one product's metadata screen and its actions: it reads a product id from the arguments,
 * loads the full metadata and suggestions, fills the views, and switches the bottom buttons to
 * match the selected variation. Favorites go through profile favorites for signed-in users and
 * through the local wish list for signed-out users; the checkbox state always comes from wishID.
 * Digital purchases need setUpBillingClient to have connected first, then a Play Billing product
 * query, then a RevenueCat purchase, and finally callDownloadIAP to register and optionally
 * download. The options menu is rebuilt after each basket count, and each rebuild reads the shared
 * fields cartCount and cartMenuVisible.
 */
package fr.elnobex.edl.app.ui.details.product

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.text.inSpans
import androidx.core.view.MenuProvider
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.navigation.fragment.findNavController
import coil.ImageLoader
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.getTypefaceSpan
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.app.extension.toStoreProducts
import fr.elnobex.edl.app.manager.ToastManager
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.details.product.adapter.ProductVariationsAdapter
import fr.elnobex.edl.app.ui.details.product.adapter.RateAdapter
import fr.elnobex.edl.app.ui.details.product.adapter.SuggestionAdapter
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.DigitalProductViewModel
import fr.elnobex.edl.app.viewmodel.OrderViewModel
import fr.elnobex.edl.app.viewmodel.ProductMetaDataViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.viewmodel.WishViewModel
import fr.elnobex.edl.app.widget.viewholder.details.product.SuggestionItemViewHolder
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.author.AuthorSharedType
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType.FullProductMetaData
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType.LightRepresentation
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes
import fr.elnobex.edl.data.model.wish.type.WishType
import fr.elnobex.edl.databinding.FragmentProductMetaDetailsBinding
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes.Companion.fullName
import fr.elnobex.edl.data.model.author.AuthorSharedType.Companion.initial

/**
 * Registered with MainActivity as an event listener on attach; also receives suggestion taps and
 * variation selection changes from its two adapters.
 */
class ProductMetaDetailsFragment : Fragment(), EventManager.EventListener,
    SuggestionItemViewHolder.OnSuggestionClickListener, ProductVariationsAdapter.ProductVariationSelectionListener {
    /**
     * Koin scopes the metadata and order view models to this fragment, while the sharedViewModel
     * ones belong to the host activity and keep their state across screens.
     */
    private val productMetaDataViewModel: ProductMetaDataViewModel by viewModel()
    private val basketViewModel: BasketViewModel by sharedViewModel()
    private val wishViewModel: WishViewModel by sharedViewModel()
    private val authenticationViewModel: AuthenticationViewModel by sharedViewModel()
    internal val profileViewModel: ProfileViewModel by sharedViewModel()
    private val imageLoader: ImageLoader by inject()
    private val rateAdapter = RateAdapter()
    /**
     * The adapters are created once per fragment instance and are attached again in each
     * onViewCreated; the variations adapter calls onVariationProductSelected when the selection
     * changes.
     */
    private val productVariationsAdapter = ProductVariationsAdapter(this)
    private val suggestionAdapter = SuggestionAdapter(this)

    /**
     * Assigned only in setUpBillingClient; queryAvailableProduct reads it only after
     * isBillingConnectionDone is true, so it is never read before assignment.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Becomes true only when billing setup reports OK, and nothing in this class resets it.
     */
    private var isBillingConnectionDone = false

    /**
     * Replaced on each non-null metadata emission; favorite handling checks isInitialized because
     * the menu can be tapped before the first load.
     */
    internal lateinit var productMetaData: FullProductMetaData

    private val orderViewModel: OrderViewModel by viewModel()
    private val eventManager: EventManager by inject()
    internal val digitalProductViewModel: DigitalProductViewModel by sharedViewModel() // For download IAP

    /**
     * A non-null value means the product is currently a favorite or wish; the menu checkbox is
     * checked exactly when it is set, and a delete uses it as the id.
     */
    var wishID: Int? = null

    /**
     * The basket size as text; it starts empty, so the badge stays hidden until the first count
     * arrives.
     */
    private var cartCount: String = ""

    /**
     * Set in onCreateMenu; every later use checks isInitialized, because data can arrive before
     * the menu exists.
     */
    private lateinit var fragmentMenu: Menu

    /**
     * The basket item's visibility, which each rebuilt menu takes again.
     */
    private var cartMenuVisible = true

    private val purchasesUpdateListener =
        PurchasesUpdatedListener { _, _ ->
        }

    /**
     * Resolved from Koin when the fragment is constructed; only the "download_options" flag is
     * read, with true as the default.
     */
    private val preferences: SharedPreferences = get()

    internal val toastManager: ToastManager by inject()

    /**
     * Inflated once and kept for the whole fragment lifetime, so a recreated view reuses the same
     * widgets, including their adapters and decorations.
     */
    private val binding: FragmentProductMetaDetailsBinding by lazy {
        FragmentProductMetaDetailsBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the cached root rather than inflating again.
        return binding.root
    }

    /**
     * The callback is registered only when the host is a MainActivity; other hosts are skipped
     * silently.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onDetach() {
        super.onDetach()
        // Mirrors the addMenuProvider call in onViewCreated.
        activity?.removeMenuProvider(menuProvider)
    }

    /**
     * Runs again on every invalidateOptionsMenu call (getBasketCount triggers one), so each
     * rebuild must reapply the favorite state, the basket visibility and the badge text from
     * fields.
     */
    private val menuProvider = object: MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.menu_product_details, menu)

            val wishItem = menu.findItem(R.id.product_details_add_to_favorite)
            // The favorite item's action view is cast directly to a checkbox, so the menu layout
            // must declare one.
            val checkbox = wishItem.actionView as AppCompatCheckBox
            checkbox.setButtonDrawable(R.drawable.cb_favorite)

            fragmentMenu = menu
            // A rebuilt menu (each new basket count) has a new checkbox to set up again.
            updateFavoriteStatus()

            val basketItem = menu.findItem(R.id.product_details_go_to_basket)
            basketItem.isVisible = cartMenuVisible
            // The basket item uses a custom action view, which does not route taps through
            // onMenuItemSelected, so it needs its own click handling that tracks the same event
            // and navigates the same way.
            basketItem.actionView.let {
                it as RelativeLayout
                it.setOnClickListener {
                    (activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
                    findNavController().navigate(R.id.action_to_basket_navigation_graph)
                }
                it.findViewById<AppCompatTextView>(R.id.cart_count_textview).apply {
                    this.text = cartCount
                    this.visibility = View.VISIBLE
                    // A count of "3" shows the badge with 3; an empty count or "0" hides it.
                    if (cartCount.isEmpty() || cartCount == "0") this.visibility = View.GONE
                }
            }
        }

        // Only the basket item is consumed; returning false leaves other items to other handlers.
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                R.id.product_details_go_to_basket -> {
                    (activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
                    findNavController().navigate(R.id.action_to_basket_navigation_graph)
                    return true
                }

                else -> false
            }
        }
    }

    @SuppressLint("MissingInflatedId")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle at RESUMED, so the menu items appear only while this screen
        // is resumed and are removed when it drops below that state.
        activity?.addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // The count callback invalidates the menu, which then rebuilds with the new badge.
        getBasketCount()

        binding.ratingResumeBreakdown.adapter = rateAdapter

        binding.productMetaProducts.apply {
            adapter = productVariationsAdapter
            // Because the binding outlives the view, the list keeps its decorations from earlier
            // passes; without this check each recreation would stack another spacing decoration.
            if (itemDecorationCount == 0) {
                addItemDecoration(productVariationsAdapter.Decoration())
            }
        }

        binding.productMetaSuggestions.apply {
            adapter = suggestionAdapter
            if (itemDecorationCount == 0) {
                addItemDecoration(SuggestionAdapter.Decoration())
            }
        }

        // Updating hide/show ui regarding profile is child or not
        val isChild = isChildProfile()
        isChild.observe(viewLifecycleOwner) {
            val childMenu = if (it) View.GONE else View.VISIBLE
            binding.productMetaRatingBar.visibility = childMenu
            binding.productMetaRatingCount.visibility = childMenu
            binding.productMetaAgeRangeLabel.visibility = childMenu
            binding.productMetaProducts.visibility = childMenu
            binding.ratingResumeRoot.visibility = childMenu
            binding.productMetaReadingList.visibility = childMenu

            binding.productMetaSuggestionsLabel.setText(
                if (it) {
                    R.string.product_meta_suggestion_list_title_child
                } else {
                    R.string.product_meta_suggestion_list_title
                }
            )

            // Child mode hides the basket entry and both purchase buttons; nothing in this
            // observer shows them again.
            if (it) {
                // The menu may not be created yet when the child status first arrives. In that
                // case the next menu built hides it.
                cartMenuVisible = false
                if (::fragmentMenu.isInitialized) {
                    fragmentMenu.findItem(R.id.product_details_go_to_basket).isVisible = false
                }
                binding.productMetaAddToBasket.hide()
                binding.productMetaBuyButton.hide()
            }

            // Only non-child mode gets the scroll behaviour, because in child mode both buttons
            // are already hidden.
            if (!it) {
                // A single listener drives both buttons, as a second one would replace the first
                binding.productMetaNestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                    if (scrollY > oldScrollY) {
                        binding.productMetaAddToBasket.shrink()
                        binding.productMetaBuyButton.shrink()
                    } else {
                        binding.productMetaAddToBasket.extend()
                        binding.productMetaBuyButton.extend()
                    }
                })
            }
        }

        // Bundle.getInt returns 0 for a missing key, so the exception is thrown only when there is
        // no arguments bundle at all; the catch then leaves the screen.
        try {
            val productId = arguments?.getInt(ARG_KEY_PRODUCT_ID)
                ?: throw IllegalArgumentException("No product id founded")

            binding.ratingResumeRatingButton.setOnClickListener {
                showRateAlertDialog(it, productId)
            }
            // Runs on every emission: a non-null value refreshes the model, the UI, the favorite
            // lookup and the button listeners, while null leaves the screen.
            productMetaDataViewModel.getFullProductMeta(productId).observe(viewLifecycleOwner)
            {
                if (it != null) {
                    // Called on each emission, but once a connection has succeeded the flag makes
                    // later calls return at once.
                    setUpBillingClient()
                    productMetaData = it

                    setUiModel(it, view)

                    // Getting wishList IDs
                    if ((authenticationViewModel.isAuthenticated.value) == true) {
                        // Getting IDs only for logged-in users
                        val activeProfile = profileViewModel.activeProfile.value
                        if (activeProfile != null) {
                            profileViewModel.fetchFavoriteStatus(
                                activeProfile.profileID, productMetaData.metadataID,
                                ProductWishUpdater(this@ProductMetaDetailsFragment)
                            )
                        }
                    } else {
                        // Updating the wish list id for specific product
                        wishViewModel.getWishItem(
                            it.metadataID,
                            productId,
                            WishItemUpdater(this@ProductMetaDetailsFragment)
                        )
                    }

                    binding.productMetaGoToLibraryButton.setOnClickListener {
                        (activity as MainActivity).goToLibraryTab()
                    }

                    // Adds the variation currently selected in the list; with no selection the tap
                    // does nothing.
                    binding.productMetaAddToBasket.setOnClickListener { v ->
                        (activity as? MainActivity)?.setupEventTracking("basket_access_physical_products", null)
                        val variation = productVariationsAdapter.getCurrentItemSelected()
                            ?: return@setOnClickListener
                        val variationId = variation.productID
                        basketViewModel.addItemToBasket(
                            it.metadataID,
                            variationId,
                            0,
                            BasketAddResultHandler(this@ProductMetaDetailsFragment)
                        )
                    }

                    // The authentication value has three states: false shows the login dialog,
                    // true starts a purchase, and null (not known yet) does nothing.
                    binding.productMetaBuyButton.setOnClickListener { v ->
                        val isAuthenticated = authenticationViewModel.isAuthenticated.value
                        when (isAuthenticated) {
                            false -> {
                                view.context?.let { safeContext ->
                                    MaterialAlertDialogBuilder(
                                        safeContext,
                                        R.style.ThemeOverlay_EcoleDesLoisirs_MaterialAlertDialog
                                    )
                                        .setTitle(R.string.dialog_login_to_purchase_title)
                                        .setMessage(R.string.dialog_login_to_purchase_message)
                                        .setCancelable(false)
                                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                                            dialog.dismiss()
                                        }
                                        .show()
                                }
                            }

                            true -> {
                                // A host other than MainActivity gives false here, and the safe
                                // call below then skips configuration as well, so no purchase
                                // starts.
                                val isPurchaseConfigred = (activity as? MainActivity)?.isPurchaseConfigured ?: false

                                if (isPurchaseConfigred) {
                                    makePurchase()
                                } else {
                                    (activity as? MainActivity)?.configurePurchase {
                                        // The purchase runs only after configuration finishes, as
                                        // the callback of configurePurchase.
                                        makePurchase()
                                    }
                                }
                            }

                            else -> Unit
                        }
                    }

                } else {
                    findNavController().navigateUp()
                }
            }

            // A null result hides the whole suggestion section; the adapter still gets an empty
            // list so no stale items remain.
            productMetaDataViewModel.getSuggestions(productId)
                .observe(viewLifecycleOwner) { suggestions ->
                    suggestionAdapter.submit(suggestions ?: emptyList())
                    if (suggestions == null) {
                        binding.productMetaSuggestionLayout.visibility = View.GONE
                    }
                    binding.productMetaSuggestions.visibility = View.VISIBLE
                }
        } catch (e: IllegalArgumentException) {
            findNavController().navigateUp()
        }

        // Clear bundle
        activity?.intent?.extras?.clear()
    }

    /**
     * The callback stores the item count as text and invalidates the menu, so the basket badge is
     * redrawn with it; with no activity no rebuild happens.
     */
    internal fun getBasketCount() {
        basketViewModel.getAllBasketItem { basketItem ->
            cartCount = basketItem.size.toString()
            activity?.invalidateOptionsMenu()
        }
    }

    /**
     * Checks in order: a variation must be selected, it must not already be owned (otherwise a
     * toast), and its digital pricing must exist, be marked Android-synchronized and carry a
     * non-empty store id; only then is the store queried.
     */
    internal fun makePurchase() {
        val variation = productVariationsAdapter.getCurrentItemSelected() ?: return

        if (variation.hasPurchasedDigitalContent) {
            context?.let { toastManager.showToast(it, R.string.product_purchased_already_text) }
            return
        }

        val iapRestriction = variation.digitalPricing

        if (iapRestriction != null && iapRestriction.isAndroidSynchronized && iapRestriction.androidProductIdentifier.isNullOrEmpty().not()) {
            queryAvailableProduct(variation)
        } else {
            context?.let { toastManager.showToast(it, R.string.product_not_able_to_purchase_text) }
        }
    }

    /**
     * Does nothing until the menu exists; onCreateMenu calls it again so a freshly inflated
     * checkbox gets its state.
     */
    internal fun updateFavoriteStatus() {
        if (!::fragmentMenu.isInitialized) return
        val wishItem = fragmentMenu.findItem(R.id.product_details_add_to_favorite)
        wishItem?.actionView.let { v ->
            val checkbox = v as? AppCompatCheckBox ?: return
            // Detaches the listener before setting isChecked, so setting the state in code does
            // not add or delete a favorite.
            checkbox.setOnCheckedChangeListener { buttonView, isChecked -> }
            checkbox.isChecked = wishID != null
            // The new checked value is ignored; the action depends only on wishID, so with wishID
            // 42 a tap deletes favorite 42, and with null it adds one.
            checkbox.setOnCheckedChangeListener { checkedView, isChecked ->
                if (authenticationViewModel.isAuthenticated
                        .value == true
                ) {
                    val activeProfile = profileViewModel.activeProfile.value

                    if (activeProfile != null) {
                        if (wishID == null) {
                            // add favorite
                            (activity as? MainActivity)?.setupEventTracking("add_to_favorites", null)

                            // Before the metadata has loaded, a tap on a signed-in user's checkbox
                            // sends nothing.
                            if (::productMetaData.isInitialized) {
                                profileViewModel.addFavorite(
                                    activeProfile.profileID,
                                    WishType.ProductMetas.serializedName,
                                    productMetaData.metadataID,
                                    FavoriteWishIdUpdate(this@ProductMetaDetailsFragment)
                                )
                            }
                        } else {
                            // delete existing favorite
                            (activity as? MainActivity)?.setupEventTracking("remove_from_favorites", null)

                            profileViewModel.deleteFavorite(
                                activeProfile.profileID,
                                wishID!!,
                                FavoriteWishIdClear(this@ProductMetaDetailsFragment)
                            )
                        }
                    }
                } else {
                    // Code for not logged in user
                    if (wishID == null) {
                        // Signed-out users add a wish by the selected variation; with no selection
                        // the tap changes nothing on the data side.
                        val variation = productVariationsAdapter.getCurrentItemSelected() ?: return@setOnCheckedChangeListener
                        val variationId = variation.productID
                        wishViewModel.addItemToWish(productMetaData.metadataID, variationId)
                    } else {
                        wishViewModel.deleteItemFromWish(wishID!!)
                    }
                }
            }
        }
    }

    /**
     * Fills every metadata-driven view; the author avatars are built in a coroutine bound to the
     * view lifecycle, so that work stops when the view is destroyed.
     */
    private fun setUiModel(productMetaData: FullProductMetaData, parent: View) {
        viewLifecycleOwner.lifecycle.coroutineScope.launch {
            binding.productMetaAuthorsAvatars.apply {
                val authorsToDisplay = if (productMetaData.authors.size > 3) {
                    productMetaData.authors.subList(0, 2)
                } else {
                    productMetaData.authors
                }

                // Authors without an initial are skipped, but their index still counts toward the
                // offset of the avatars that follow.
                authorsToDisplay.forEachIndexed { index, author ->
                    val initial = author.initial() ?: return@forEachIndexed
                    val avatar = ImageView(context).apply {
                        background = ShapeDrawable(OvalShape()).apply {
                            setTint(Color.WHITE)
                        }
                        // The 2dp padding lets the white oval background show as a ring around
                        // each avatar image.
                        val spacing = dp(2)
                        setPadding(spacing, spacing, spacing, spacing)

                        load(author.avatar?.url, imageLoader, builder = InitialAvatarRequestBuilder(initial, this))
                    }
                    addView(
                        avatar,
                        FrameLayout.LayoutParams(dp(30), dp(30)).apply {
                            // Each 30dp avatar is shifted 15dp further than the previous one, so
                            // neighbours overlap by half: index 0 at 0dp, index 1 at 15dp, index 2
                            // at 30dp.
                            setMargins(dp(15) * index, 0, 0, 0)
                        }
                    )
                }
            }
        }

        // The sample button is shown only when a non-empty sample URL exists.
        if (productMetaData.sampleUrl.isNullOrEmpty()) {
            binding.productMetaExtractButton.visibility = View.GONE
        } else {
            binding.productMetaExtractButton.visibility = View.VISIBLE
        }

        // Opens the sample URL in whichever app handles ACTION_VIEW for it.
        binding.productMetaExtractButton.setOnClickListener {
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(productMetaData.sampleUrl)
            }.also {
                startActivity(it)
            }
        }

        binding.productMetaCover.apply {
            updateLayoutParams {
                // The cover takes half the screen height, so a 2400px tall display gives a 1200px
                // cover.
                height = parent.resources.displayMetrics.heightPixels / 2
            }
            load(productMetaData.cover.url, imageLoader)
        }
        binding.productMetaTitle.text = productMetaData.title
        // Each author's non-null first and last names are joined with a space, and authors are
        // separated by the default ", ", as in "Ana Lee, Bo".
        binding.productMetaAuthorsNames.text = productMetaData.authors.joinToString {
            listOfNotNull(it.firstName, it.lastName).joinToString(" ")
        }

        parent.context?.let { context ->
            binding.productMetaAgeRangeLabel.text = SpannedString(SpannableStringBuilder().apply {
                append(
                    context.getString(R.string.product_meta_age_range_template) + " ",
                    context.getTypefaceSpan(R.font.fira_light),
                    SPAN_INCLUSIVE_EXCLUSIVE
                )
                append(
                    context.getString(
                        R.string.product_meta_age_range_template_value,
                        productMetaData.minimumAge,
                        productMetaData.maximumAge
                    ),
                    context.getTypefaceSpan(R.font.fira_regular),
                    SPAN_INCLUSIVE_EXCLUSIVE
                )
            })
        }

        binding.productMetaRatingBar.rating = productMetaData.averageRating
        // The plural form is chosen by rateCount, which is also the only format argument.
        binding.productMetaRatingCount.text = parent.resources.getQuantityString(
            R.plurals.rating_resume_rating_count_alternative,
            productMetaData.rateCount,
            productMetaData.rateCount
        )

        binding.productMetaDescription.text = productMetaData.description
        // An empty description collapses its view instead of leaving a blank block.
        if (productMetaData.description.isEmpty()) {
            binding.productMetaDescription.visibility = View.GONE
        }

        // Builds a line such as "Themes : Nature, Sea." where each title is bold and clickable and
        // opens that theme's detail screen; themes other than the last end with ", " and the last
        // ends with ".".
        binding.productMetaThemes.apply {
            if (productMetaData.themes == null || productMetaData.themes.isNullOrEmpty()) {
                this.visibility = View.GONE
                return@apply
            }
            setText(
                SpannedString(SpannableStringBuilder().apply {
                    append(
                        getString(R.string.search_category_themes) + " : ",
                        context.getTypefaceSpan(R.font.fira_light),
                        SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    productMetaData.themes.forEachIndexed { idx, theme ->
                        if (idx == productMetaData.themes.size - 1) {
                            // Last theme ends the sentence
                            inSpans(context.getTypefaceSpan(R.font.fira_bold)) {
                                clickableSpan(
                                    this,
                                    clickListener = {
                                        findNavController().navigate(
                                            R.id.action_fragment_product_details_to_fragment_theme_details, bundleOf(
                                                "arg_key_theme_id" to theme.metadataID,
                                                "ThemesFragmentTitle" to R.string.search_category_themes
                                            )
                                        )
                                    },
                                    builderAction = {
                                        append("${theme.title}.")
                                    }
                                )
                            }
                        } else {
                            inSpans(context.getTypefaceSpan(R.font.fira_bold)) {
                                clickableSpan(
                                    this,
                                    clickListener = {
                                        findNavController().navigate(
                                            R.id.action_fragment_product_details_to_fragment_theme_details, bundleOf(
                                                "arg_key_theme_id" to theme.metadataID,
                                                "ThemesFragmentTitle" to R.string.search_category_themes
                                            )
                                        )
                                    },
                                    builderAction = {
                                        append("${theme.title}, ")
                                    }
                                )
                            }
                        }
                    }
                }),
                TextView.BufferType.SPANNABLE
            )
            // Clickable spans only receive taps when the TextView has a link movement method.
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Only the first reading list is shown, with its owner's avatar and name; with no reading
        // lists the section is hidden.
        productMetaData.readingLists.firstOrNull()?.also { readingList ->
            binding.productMetaReadingListAvatar.load(
                readingList.owner.avatar?.url,
                imageLoader,
                builder = ProductMetaDetailsPlaceholderLambda(readingList, binding.productMetaReadingListAvatar)
            )
            binding.productMetaReadingListAuthor.text = readingList.owner.fullName()
            if (readingList == null) {
                binding.productMetaReadingList.visibility = View.GONE
            }
        } ?: run {
            binding.productMetaReadingList.visibility = View.GONE
        }

        // Navigates with the first reading list's id, which is null when the list is empty.
        binding.productMetaReadingList.setOnClickListener {
            findNavController().navigate(
                R.id.action_fragment_product_details_to_fragment_reading_list_details,
                bundleOf(
                    "arg_key_reading_list_id" to productMetaData.readingLists.firstOrNull()?.id
                )
            )
        }

        binding.ratingResumeRatingBar.rating = productMetaData.averageRating
        // This plural takes two format arguments, the average rating and then the count, while the
        // count alone chooses the plural form.
        binding.ratingResumeRatingCount.text = parent.resources.getQuantityString(
            R.plurals.rating_resume_rating_count,
            productMetaData.rateCount,
            productMetaData.averageRating,
            productMetaData.rateCount
        )
        // The breakdown adapter gets the total count together with the per-rating breakdown.
        rateAdapter.submitData(productMetaData.rateCount, productMetaData.ratingsBreakdown)

        // Submitting the variations lets the adapter report a selection, which decides the button
        // layout through onVariationProductSelected.
        productVariationsAdapter.submit(productMetaData.products)
    }

    /**
     * Remembers the builder's length, lets builderAction append text, then spans exactly the
     * appended range; starting at length 10 and appending "Nature, " covers 10 to 18.
     */
    private fun clickableSpan(
        builder: SpannableStringBuilder,
        clickListener: () -> Unit,
        builderAction: SpannableStringBuilder.() -> Unit
    ) {
        val span = ProductClickableSpan(clickListener, this)
        val start = builder.length
        builderAction(builder)
        builder.setSpan(span, start, builder.length, SPAN_INCLUSIVE_EXCLUSIVE)
    }

    /**
     * A signed-out user is mapped to a null profile, so the filter still gets a value and the
     * observer still fires.
     */
    private fun isChildProfile(): LiveData<Boolean> {
        val activeProfile = authenticationViewModel.isAuthenticated.switchMap {
            if (it) profileViewModel.activeProfile
            else MutableLiveData(null)
        }

        return activeProfile.map { profileRemote ->
            ChildProfileFilter(profileRemote)
        }
    }

    /**
     * Each tap adds another observer on the authentication state; a signed-in user with an active
     * profile gets their existing rating fetched for the dialog, and a signed-out user gets a
     * toast.
     */
    private fun showRateAlertDialog(button: View, productId: Int) {
        authenticationViewModel.isAuthenticated.observe(viewLifecycleOwner) { isAuthenticated ->
            if (isAuthenticated) {
                val activeProfile = profileViewModel.activeProfile.value
                if (activeProfile != null) {
                    profileViewModel.getUserRateProduct(
                        activeProfile.profileID,
                        productId,
                        RateDialogLambda(Ref.FloatRef(), this, button, Ref.FloatRef(), activeProfile, productId)
                    )
                }
            } else {
                Toast.makeText(button.context, R.string.dialog_rate_product_anonymous_user, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Fetches the metadata again and refreshes only the rating bars, the count text and the
     * breakdown, leaving the other views untouched.
     */
    internal fun updateRating(productId: Int) {
        productMetaDataViewModel.getFullProductMeta(productId).observe(viewLifecycleOwner)
        {
            it?.also {
                productMetaData = it
                view?.also { parent ->
                    binding.productMetaRatingBar.rating = productMetaData!!.averageRating
                    binding.ratingResumeRatingBar.rating = productMetaData!!.averageRating
                    binding.ratingResumeRatingCount.text = parent.resources.getQuantityString(
                        R.plurals.rating_resume_rating_count,
                        productMetaData!!.rateCount,
                        productMetaData!!.averageRating,
                        productMetaData!!.rateCount
                    )
                    rateAdapter.submitData(productMetaData!!.rateCount, productMetaData!!.ratingsBreakdown)
                }
            }
        }
    }

    /**
     * Navigates to this same destination with the suggested product's id, so a new instance of
     * this screen loads that product.
     */
    override fun onSuggestionClick(view: View, suggestedProductId: Int) {
        findNavController()
            .navigate(
                R.id.action_fragment_product_details_self,
                bundleOf(ARG_KEY_PRODUCT_ID to suggestedProductId)
            )
    }

    /**
     * Ownership is checked first, so an owned variation shows only the library button even if it
     * is also purchasable; a purchasable digital one shows only the buy button; any other shows
     * the basket button and basket menu item.
     */
    override fun onVariationProductSelected() {
        val productVariation = productVariationsAdapter.getCurrentItemSelected() ?: return

        when {
            productVariation.hasPurchasedDigitalContent -> {
                handleButtonVisibility(false, false, true, false)
            }

            productVariation.canPurchaseDigitalContent -> {
                handleButtonVisibility(false, false, false, true)
            }

            else -> {
                handleButtonVisibility(true, true, false, false)
            }
        }
    }

    /**
     * The menu flag is stored as well as applied, so the next menu rebuild for a new basket count
     * keeps the same visibility.
     */
    private fun handleButtonVisibility(
        showCartFab: Boolean,
        showCartMenu: Boolean,
        showGoToLibraryMenu: Boolean,
        showPurchaseFab: Boolean
    ) {
        binding.productMetaBuyButton.isVisible = showPurchaseFab
        binding.productMetaAddToBasket.isVisible = showCartFab
        binding.productMetaGoToLibraryButton.isGone = showGoToLibraryMenu.not()
        cartMenuVisible = showCartMenu
        if (::fragmentMenu.isInitialized) {
            fragmentMenu.findItem(R.id.product_details_go_to_basket).isVisible = showCartMenu
        }
    }

    /**
     * Builds a client with pending purchases enabled and starts connecting; the flag is set only
     * when setup reports OK, so a failed setup is tried again on the next metadata emission.
     */
    private fun setUpBillingClient() {
        if (isBillingConnectionDone.not()) {
            val safeContext = context ?: return

            billingClient = BillingClient.newBuilder(safeContext)
                .setListener(purchasesUpdateListener)
                .enablePendingPurchases()
                .build()

            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                        isBillingConnectionDone = true
                    }
                }

                override fun onBillingServiceDisconnected() {
                }
            })
        }
    }

    /**
     * Returns silently when billing is not connected or the fragment is detached; the buy button
     * then has no visible effect.
     */
    private fun queryAvailableProduct(productVariation: LightRepresentation) {
        if (isBillingConnectionDone.not()) return

        if (context == null) return
        val skusList: MutableSet<String> = LinkedHashSet()
        // makePurchase has already checked that this identifier is non-null and non-empty before
        // calling here.
        skusList.add(productVariation.digitalPricing?.androidProductIdentifier!!)
        val params = BillingClient.ProductType.INAPP
            .buildQueryProductDetailsParams(skusList)

        // A non-OK response does nothing; an OK one with products buys the first store product
        // through RevenueCat, and an OK one with none shows a toast.
        billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // process query product details response

                val products = productDetailsList.toStoreProducts()
                if (products.isNotEmpty()) {
                    if (activity != null) {
                        Purchases.sharedInstance.purchase(
                            PurchaseParams.Builder(
                                requireActivity(),
                                products.first()
                            ).build(),
                            ProductPurchaseCallback(this, productVariation)
                        )
                    }
                } else {
                    context?.let { toastManager.showToast(it, R.string.product_not_able_to_purchase_text) }
                }
            }
        }
    }

    /**
     * The receiver string is the product type; each id becomes one Product entry of that type, so
     * a set of one INAPP id gives a one-entry query.
     */
    internal fun String.buildQueryProductDetailsParams(productIds: Set<String>): QueryProductDetailsParams {
        val productList = ArrayList<QueryProductDetailsParams.Product> (productIds.size)
        productIds.forEach {
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(it)
                .setProductType(this).build())
        }

        return QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
    }

    /**
     * Registers the purchase with the backend; only a true result marks the variation as owned,
     * updates and saves the digital product, and then either fetches the download URL (when
     * "download_options" is on, which is the default) or posts the success event at once.
     */
    internal fun callDownloadIAP(productVariation: LightRepresentation) {
        orderViewModel.getRegisterIAP(productVariation.productID).observe(viewLifecycleOwner) {
            println("Purchase Reg IAP after api -- $it")
            if (it != null && it == true) {
                productVariationsAdapter.onProductPurchased()

                digitalProductViewModel.updateDigitalProductPurchased()
                digitalProductViewModel.getDigitalProductByIdBlocking(
                    productVariation.productID,
                    DigitalProductSaver(productVariation.productID, productVariation, this)
                )

                if (preferences.getBoolean("download_options", true)) {
                    orderViewModel.getIAPDownloadUrl(
                        productVariation.productID
                    ) { signedUrl ->
                        DownloadCoverAndProductAction(this, productVariation.productID)(signedUrl)
                        // On the download path the success event is posted only after the signed
                        // URL has been handed to the download action.
                        eventManager.postEvent(SuccessEvent())
                    }
                } else {
                    eventManager.postEvent(SuccessEvent())
                }
            }
        }
    }

    companion object {
        /**
         * The same key is read from the arguments in onViewCreated and written when opening a
         * suggested product.
         */
        const val ARG_KEY_PRODUCT_ID = "arg_key_product_id"
    }
}
