/*
 * Shows the shopping basket: it sends the stored basket lines to the server, shows the priced
 * products and totals, and lists up to ten wished products below. onViewCreated wires the lists
 * and buttons, then calls callBasketApiToFetchDetails. That method reads the local basket, builds
 * a JSON body and hands it to fetchCartItemsFromApi, which fills the adapter, the summary, the
 * free-delivery message and the discount rows. Quantity changes, deletions and promo checks all
 * write to the basket view model first and then rerun the same fetch without reloading the wish
 * list. The view models are activity-shared, so the order flow later reads the promo code stored
 * through OrderViewModel.
 */
package fr.elnobex.edl.app.ui.basket

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getTypefaceSpan
import fr.elnobex.edl.app.manager.ToastManager
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.basket.adapter.BasketAdapter
import fr.elnobex.edl.app.ui.basket.adapter.WishListAdapter
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.BookStoreViewModel
import fr.elnobex.edl.app.viewmodel.OrderViewModel
import fr.elnobex.edl.app.viewmodel.ProductMetaDataViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.viewmodel.WishViewModel
import fr.elnobex.edl.app.widget.viewholder.discover.item.ProductMetadataItemViewHolder
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.basket.BasketProductSharedType
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.wish.type.WishType
import fr.elnobex.edl.databinding.FragmentBasketBinding
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BasketFragment : Fragment(R.layout.fragment_basket), BasketAdapter.OnItemClickListener,
    BasketAdapter.OnSwipeToDeleteListener, ProductMetadataItemViewHolder.OnProductMetadataClickListener,
    EventManager.EventListener {

    /**
     * Created once for the fragment's whole life, so every onCreateView returns the same root
     * view. Its RecyclerViews keep their decorations and touch helpers across view recreations,
     * which is why onViewCreated checks itemDecorationCount and detaches the previous
     * ItemTouchHelper.
     */
    private val binding by lazy { FragmentBasketBinding.inflate(layoutInflater) }

    private val basketViewModel: BasketViewModel by sharedViewModel()

    private val authenticationViewModel: AuthenticationViewModel by sharedViewModel()

    private val profileViewModel: ProfileViewModel by sharedViewModel()

    private val wishViewModel: WishViewModel by sharedViewModel()

    private val productMetaDataViewModel: ProductMetaDataViewModel by sharedViewModel()

    private val orderViewModel: OrderViewModel by sharedViewModel()

    private val bookStoreViewModel: BookStoreViewModel by sharedViewModel()

    /**
     * Uses the French locale and euro currency for every price on this screen, so 12.5 is shown
     * with a comma as the decimal separator and the euro sign.
     */
    private val currencyFormat: NumberFormat = NumberFormat.getCurrencyInstance(Locale.FRANCE).apply {
        currency = Currency.getInstance(Locale.FRANCE)
    }

    private val toastManager: ToastManager by inject()

    /**
     * Rebuilt on every onViewCreated, bound to the current basket RecyclerView and to this
     * fragment as listener.
     */
    private lateinit var basketAdapter: BasketAdapter

    private lateinit var wishListAdapter: WishListAdapter

    /**
     * Kept between view creations only so that the helper from the previous view can be detached
     * before a new one is attached.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onAttach(context: Context) {
        // Registration only happens when the host is a MainActivity; any other host leaves this
        // listener unregistered.
        super.onAttach(context)
        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than onViewCreated, so the listener is set up once per
        // fragment instance and outlives view recreation. The same key is passed as an argument
        // when the order button sends a guest to authentication; when a result comes back under
        // it, the flow continues to the address list in basket mode, as for a signed-in user.
        setFragmentResultListener("arg_request_from_basket_view") { _, _ ->
            findNavController().navigate(R.id.action_fragment_basket_to_fragment_address_list,
                bundleOf("basket" to true))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cleared each time the basket view is built, so a modifiedAddress left on the shared book
        // store view model does not carry over.
        bookStoreViewModel.modifiedAddress = null

        // setup recycler view
        binding.basketDetailsProductItems.apply {
            basketAdapter = BasketAdapter(this, this@BasketFragment)
            adapter = basketAdapter
            if (itemDecorationCount == 0) {
                addItemDecoration(BasketAdapter.Decoration())
            }
        }

        // Detaches any helper from an earlier view before attaching a new one; without this, two
        // helpers could react to the same swipe.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = ItemTouchHelper(basketAdapter.SwipeToDeleteCallback(this)).apply {
            attachToRecyclerView(binding.basketDetailsProductItems)
        }

        // setup recycler view
        binding.basketDetailsWishListProducts.apply {
            wishListAdapter = WishListAdapter(this@BasketFragment)
            adapter = wishListAdapter
            if (itemDecorationCount == 0) {
                addItemDecoration(WishListAdapter.Decoration())
            }
        }

        binding.basketDetailsApplyButton.setOnClickListener {
            // A blank promo field does nothing. Otherwise the basket is refetched with the typed
            // code and a toast reports whether the code was accepted.
            if (binding.basketDetailsPromoCodeValue.text.toString().isNotEmpty()) {
                (activity as? MainActivity)?.setupEventTracking("add_promo_code", null)
                callBasketApiToFetchDetails(canCallWishListApi = false, isCheckingPromoCode = true)
            }
        }

        binding.basketDetailsOrderButton.setOnClickListener {
            (activity as? MainActivity)?.setupEventTracking("order", null)
            // A null authentication state is handled like false, so an unknown state sends the
            // user to authentication.
            when(authenticationViewModel.isAuthenticated.value) {
                false, null -> {
                    findNavController().navigate(R.id.action_to_sub_navigation_authentication,
                        bundleOf("arg_request_from_basket_view" to true))
                }
                true -> {
                    findNavController().navigate(R.id.action_fragment_basket_to_fragment_address_list,
                        bundleOf("basket" to true))
                }
            }
        }

        // Only this first load also loads the wish list; later refetches pass false and leave that
        // section as it is.
        callBasketApiToFetchDetails(canCallWishListApi = true)
    }

    /**
     * Reads every locally stored basket line and turns it into the request body. Two lines,
     * product 5 with quantity 2 and product 9 with quantity 1, give
     * {"products":[{"product_id":5,"quantity":2},{"product_id":9,"quantity":1}]}. A null or empty
     * basket sends no request and only hides the summary blocks. The wish list call runs after
     * either branch when requested.
     */
    private fun callBasketApiToFetchDetails(canCallWishListApi: Boolean, isCheckingPromoCode: Boolean = false) {
        basketViewModel.getAllBasketItem {
            if (!it.isNullOrEmpty()) {
                val jsonObject = JsonObject()
                val jsonArray = JsonArray()
                it.forEach {
                    val jsonData = JsonObject()
                    jsonData.addProperty("product_id", it.productID)
                    jsonData.addProperty("quantity", it.quantity)
                    jsonArray.add(jsonData)
                }
                jsonObject.add("products", jsonArray)
                fetchCartItemsFromApi(jsonObject, isCheckingPromoCode)
            } else {
                hideCartDetailsUi()
            }
            if (canCallWishListApi) {
                callWishListApi()
            }
        }
    }

    /**
     * Hides the free-delivery message, the invoice block and the total block. The discount rows
     * keep their current visibility.
     */
    private fun hideCartDetailsUi() {
        binding.basketFreeDeliveryLabel.visibility = View.GONE
        binding.basketDetailsInvoiceRoot.visibility = View.GONE
        binding.basketDetailsTotalPriceRoot.visibility = View.GONE
    }

    /**
     * Signed-in users get their remote favourites for the active profile, trimmed to the first ten
     * and mapped to their link; if there is no active profile nothing is fetched. Guests get
     * products resolved from the local wish store. In both cases a null or empty result hides the
     * section. For a guest with no local wishes the lookup is skipped and the section's visibility
     * stays unchanged.
     */
    private fun callWishListApi() {
        val isUserAuthenticated = authenticationViewModel.isAuthenticated.value

        if (isUserAuthenticated == true) {
            // User wish list
            profileViewModel.activeProfile.value?.also {
                profileViewModel.fetchUserWishList(it.profileID).observe(
                    this
                ) { favouriteItems ->
                    if (favouriteItems == null || favouriteItems.isEmpty()) {
                        binding.basketDetailsWishListRoot.visibility = View.GONE
                    } else {
                        binding.basketDetailsWishListRoot.visibility = View.VISIBLE
                        wishListAdapter.submit(favouriteItems.take(10).map { it.link })
                    }
                }
            }
        } else {
            // Local wish list
            wishViewModel.getAllWishItem {
                if (it.isNotEmpty()) {
                    productMetaDataViewModel.getProductsFromLocalWishList(it)
                        .observe(this) { favouriteItems ->
                            if (favouriteItems == null || favouriteItems.isEmpty()) {
                                binding.basketDetailsWishListRoot.visibility = View.GONE
                            } else {
                                binding.basketDetailsWishListRoot.visibility = View.VISIBLE
                                wishListAdapter.submit(favouriteItems)
                            }
                        }
                }
            }
        }
    }

    /**
     * The promo code is read from the field at call time, and an empty field is sent as null.
     * isCheckingPromoCode is passed to the view model and then to showDiscountBlock, where it
     * decides whether a toast is shown. A null result leaves the whole screen unchanged.
     */
    private fun fetchCartItemsFromApi(jsonObject: JsonObject, isCheckingPromoCode: Boolean) {
        val promoCode = binding.basketDetailsPromoCodeValue.text.toString()
        basketViewModel.postBasketItems(jsonObject, promoCode.ifEmpty { null }, isCheckingPromoCode)
            .observe(this) { basketAndSummaryDataModel ->
                if (basketAndSummaryDataModel != null) {

                    // A null authentication state counts as a guest. Only guests have isInWishList
                    // filled from the local wish store, looked up by product meta id and product
                    // id.
                    val isUserAuthenticated = authenticationViewModel.isAuthenticated.value
                    // The lookup completes through a callback, so isInWishList is set on the item
                    // objects themselves rather than through a new list.
                    if (isUserAuthenticated == false || isUserAuthenticated == null) {
                        basketAndSummaryDataModel.products.forEach { item ->
                            wishViewModel.getWishItem(item.productMetaID, item.id) {
                                item.isInWishList = it != null
                            }
                        }
                    }

                    // setting products
                    basketAdapter.submitData(basketAndSummaryDataModel.products)

                    //setting summary details
                    binding.basketDetailsInvoiceRoot.visibility = View.VISIBLE
                    binding.basketDetailsTotalPriceRoot.visibility = View.VISIBLE

                    binding.orderDetailsSubTotalPriceValue.text =
                        currencyFormat.format(basketAndSummaryDataModel.subTotalPrice)
                    binding.orderDetailsTaxesPriceValue.text =
                        currencyFormat.format(basketAndSummaryDataModel.vatTotalPrice)
                    binding.orderDetailsTotalPriceValue.text =
                        currencyFormat.format(basketAndSummaryDataModel.totalPrice)

                    //display free delivery availability
                    if (basketAndSummaryDataModel.deliveryFree == false) {
                        binding.basketFreeDeliveryLabel.visibility = View.VISIBLE

                        //message
                        context?.also { context ->
                            binding.basketFreeDeliveryLabel.text = SpannedString(
                                SpannableStringBuilder().apply {
                                    // Each segment records its start offset in from before
                                    // appending, then gets a span from from to the current length,
                                    // trailing space included. The result alternates light and
                                    // medium weight: label1 light, the remaining amount medium,
                                    // label2 light, label3 medium. INCLUSIVE_EXCLUSIVE does not
                                    // extend a span to text appended right after it.
                                    var from = length
                                    append(context.getString(R.string.basket_delivery_free_label1))
                                    append(" ")
                                    setSpan(
                                        context.getTypefaceSpan(R.font.fira_light), from, length,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                    from = length
                                    append(
                                        currencyFormat.format(
                                            basketAndSummaryDataModel.amountUntilDeliveryFree
                                        )
                                    )
                                    append(" ")
                                    setSpan(
                                        context.getTypefaceSpan(R.font.fira_medium), from,
                                        length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                    from = length
                                    append(context.getString(R.string.basket_delivery_free_label2))
                                    append(" ")
                                    setSpan(
                                        context.getTypefaceSpan(R.font.fira_light), from, length,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                    from = length
                                    append(context.getString(R.string.basket_delivery_free_label3))
                                    setSpan(
                                        context.getTypefaceSpan(R.font.fira_medium), from,
                                        length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                }
                            )
                        }
                    } else {
                        binding.basketFreeDeliveryLabel.visibility = View.GONE
                    }

                    //display discount availability
                    showDiscountBlock(isCheckingPromoCode, promoCode, basketAndSummaryDataModel.discountAmount)
                }
            }
    }

    /**
     * Any positive discount, whether it comes from the typed code or not, stores promoCode in the
     * shared order view model and shows the amount as a negative price; 3.5 becomes a minus sign
     * followed by the formatted 3,50 euro amount. Zero or less clears the stored code and hides
     * the three discount views. Toasts appear only for checks started by the apply button, so
     * ordinary refetches stay silent.
     */
    private fun showDiscountBlock(isCheckingPromoCode: Boolean, promoCode: String?, discountAmount: Float) {
        if (discountAmount > 0) {
            orderViewModel.updatePromoCode(promoCode)
            binding.apply {
                orderDetailsPromoCodeAppliedLabel.visibility = View.VISIBLE
                orderDetailsDiscountPriceLabel.visibility = View.VISIBLE
                orderDetailsDiscountPriceValue.visibility = View.VISIBLE
                orderDetailsDiscountPriceValue.text = "-" + currencyFormat.format(discountAmount)
            }
            if (isCheckingPromoCode) {
                toastManager.showToast(requireContext(), R.string.basket_promocode_valid_message)
            }
        } else {
            orderViewModel.updatePromoCode(null)
            binding.apply {
                orderDetailsPromoCodeAppliedLabel.visibility = View.GONE
                orderDetailsDiscountPriceLabel.visibility = View.GONE
                orderDetailsDiscountPriceValue.visibility = View.GONE
            }
            if (isCheckingPromoCode) {
                toastManager.showToast(requireContext(), R.string.basket_promocode_invalid_for_basket_type_products_message)
            }
        }
    }

    /**
     * Uses a plain cast, unlike the other MainActivity calls in this class, which use a safe cast.
     */
    override fun onFindBookClicked() {
        (activity as MainActivity).goToSearchTab()
    }

    /**
     * The new quantity is saved locally first. The refetch starts only in the save callback, so
     * the request body already holds the updated quantity.
     */
    override fun onUpdatedQuantity(productMetaDataID: Int, productID: Int, quantity: Int) {
        basketViewModel.addItemToBasket(productMetaDataID, productID, quantity) {
            callBasketApiToFetchDetails(canCallWishListApi = false)
        }
    }

    override fun onItemMoreClicked(
        basketProductItem: BasketProductSharedType.BasketProductItem,
        menuItem: MenuItem,
        view: View,
        position: Int
    ) {
        when (menuItem.itemId) {
            // Guests store the wish locally and mark the row at once. Signed-in users add a
            // product-meta favourite to the active profile, and the row is marked only when the
            // response is a non-null, non-empty value. With no active profile nothing happens.
            R.id.menu_item_add_to_wish_list -> {
                when (authenticationViewModel.isAuthenticated.value) {
                    false, null -> {
                        wishViewModel.addItemToWish(
                            basketProductItem.productMetaID, basketProductItem.id
                        )
                        basketAdapter.onAddedToWishList(basketProductItem)
                    }
                    true -> {
                        profileViewModel.activeProfile.value?.also {
                            profileViewModel.addFavorite(
                                it.profileID,
                                WishType.ProductMetas.serializedName,
                                basketProductItem.productMetaID
                            ) { favoriteItem ->
                                if (favoriteItem != null && favoriteItem.isNotEmpty()) {
                                    basketAdapter.onAddedToWishList(basketProductItem)
                                }
                            }
                        }
                    }
                }
            }
            R.id.menu_item_remove -> {
                // Removal is left to the adapter, which gets the row position and the anchor view;
                // nothing is deleted from the basket store here.
                basketAdapter.removeBasketItem(position, view)
            }
            R.id.menu_item_share -> {
                // Share is only offered when the product has a share URL; otherwise the menu
                // choice does nothing. The URL goes into the share_content string and is shown
                // through the system chooser.
                basketProductItem.metadata.shareUrl?.also {
                    Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, "")
                        putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.share_content, it))
                        startActivity(
                            Intent.createChooser(
                                this, resources.getString(R.string.action_share)
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onSwipeToDelete(
        view: View,
        basketProductItem: BasketProductSharedType.BasketProductItem
    ) {
        // The dialog cannot be dismissed without choosing, so a swiped row always ends either
        // restored or deleted.
        with(MaterialAlertDialogBuilder(view.context, R.style.ThemeOverlay_EcoleDesLoisirs_MaterialAlertDialog)){
            setMessage(R.string.basket_delete_product_dialog_message)
            setCancelable(false)
            // Cancel writes the item back to the basket store with its own quantity and, once that
            // is done, asks the adapter to undo the swipe removal.
            setNegativeButton(android.R.string.cancel) { _, _ ->
                basketViewModel.addItemToBasket(
                    basketProductItem.productMetaID,
                    basketProductItem.id,
                    basketProductItem.quantity
                ) {
                    basketAdapter.undoDelete()
                }
            }
            setPositiveButton(android.R.string.ok) { _, _ ->
                deleteBasketItem(basketProductItem)
            }
            show()
        }
    }

    /**
     * The refetch starts only after the local delete finishes, so the new request leaves this
     * product out.
     */
    private fun deleteBasketItem(
        basketProductItem: BasketProductSharedType.BasketProductItem
    ) {
        basketViewModel.deleteItemFromBasket(
            basketProductItem.productMetaID, basketProductItem.id
        ) {
            callBasketApiToFetchDetails(canCallWishListApi = false)
        }
    }

    override fun onProductMetadataClick(
        view: View,
        productMetaData: ProductMetadataSharedType.LightProductMetaData,
        sectionType: Int?
    ) {
        (activity as? MainActivity)?.setupEventTracking("access_bookmarked_books", null)
        // Only the metadata ID is passed on; sectionType is not used here.
        findNavController().navigate(
            R.id.action_fragment_basket_to_sub_navigation_graph_product_metadata,
            bundleOf(
                "arg_key_product_id" to productMetaData.metadataID
            )
        )
    }

    /**
     * Handles only the invalid promo code message. It clears the stored code and hides the
     * discount rows like the zero-discount branch of showDiscountBlock, but shows no toast here.
     * The return value comes from the interface's default handling, so other listeners or default
     * processing may still act on the same event.
     */
    override fun onErrorEvent(message: Int, exception: Exception?): Boolean {
        if (message == R.string.basket_promocode_invalid_message) {
            orderViewModel.updatePromoCode(null)
            binding.apply {
                orderDetailsPromoCodeAppliedLabel.visibility = View.GONE
                orderDetailsDiscountPriceLabel.visibility = View.GONE
                orderDetailsDiscountPriceValue.visibility = View.GONE
            }
        }
        return super.onErrorEvent(message, exception)
    }

    override fun onDestroy() {
        // Resolves the lazily shared wish view model before teardown
        wishViewModel
        super.onDestroy()
    }
}
