/*
 * Shows one bookstore's details: it loads the store named by the "id" argument, then fills in
 * images, title, address, a description that can expand and collapse, weekly opening hours and
 * reading lists, and it offers a button to choose that store. A connectivity observer refreshes
 * the basket count, and a MenuProvider draws that count as a badge on the toolbar basket item. The
 * activity's event manager sends loading, success and error events, which disable and re-enable
 * the choose button; a successful update also pops back to the screen named by the "type"
 * argument. The binding, the loaded store and the scroll offset are fields of the fragment, so
 * when the view is recreated it is refilled from the cached store without observing the store
 * again.
 */
package fr.elnobex.edl.app.ui.details.store

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.details.store.adapter.ImagesAdapter
import fr.elnobex.edl.app.ui.details.store.adapter.OpeningHoursAdapter
import fr.elnobex.edl.app.ui.details.store.adapter.StoreSuggestedReadingListAdapter
import fr.elnobex.edl.app.ui.suggestion.adapter.SuggestedReadingListAdapter
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.BookStoreViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.viewmodel.SuggestionViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.store.StoreSharedType
import fr.elnobex.edl.data.networking.manager.NetworkConnectivityLiveData
import fr.elnobex.edl.databinding.FragmentStoreDetailBinding
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Serves as the click listener for the reading-list adapter and as an event listener, which
 * onCreate registers with the hosting MainActivity.
 */
class StoreDetailFragment : Fragment(), SuggestedReadingListAdapter.OnItemClickListener,
    EventManager.EventListener {

    /**
     * Set only by the connectivity observer. The basket menu item consumes a selection only while
     * this is true.
     */
    private var isNetworkAvailable = false
    /**
     * Captured in onDestroyView and reapplied in the next onViewCreated. It stays null until the
     * first view has been destroyed.
     */
    private var scrollY: Int? = null
    /**
     * Lives on the fragment rather than the view, so it survives view destruction. When it is
     * non-null, onViewCreated refills the views from it instead of observing the store again.
     */
    private var storeRemote: StoreSharedType.StoreRemote? = null

    private val suggestionViewModel: SuggestionViewModel by sharedViewModel()

    /**
     * Created once per fragment and kept across view recreations. initReadingListRecyclerView
     * attaches it to the RecyclerView each time a view is created.
     */
    private val suggestedReadingListAdapter: StoreSuggestedReadingListAdapter =
            StoreSuggestedReadingListAdapter(this)

    /**
     * Scoped to this fragment by Koin's viewModel(), unlike the other view models, which are
     * shared with the activity.
     */
    private val basketViewModel: BasketViewModel by viewModel()

    private val profileViewModel: ProfileViewModel by sharedViewModel()
    private val authenticationViewModel: AuthenticationViewModel by sharedViewModel()
    /**
     * Activity-scoped through sharedViewModel, so the modifiedAddress written by the choose button
     * can be read by other fragments of the same activity.
     */
    internal val bookStoreViewModel: BookStoreViewModel by sharedViewModel()

    /**
     * Basket size as text. It is empty until the first getBasketCount callback, and an empty value
     * or "0" hides the badge.
     */
    private var cartCount: String = ""

    /**
     * Inflated once per fragment instance, so every onCreateView call returns the same root View.
     */
    private val binding: FragmentStoreDetailBinding by lazy {
        FragmentStoreDetailBinding.inflate(layoutInflater)
    }

    /**
     * Added in onViewCreated against viewLifecycleOwner with the RESUMED state, and also removed
     * explicitly in onDestroyView.
     */
    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.menu_main_basket, menu)
            val menuItem = menu.findItem(R.id.main_basket_item)
            // The basket item uses a custom RelativeLayout action view, so taps on it reach this
            // click listener rather than onMenuItemSelected, and they navigate whatever the
            // network state.
            val actionView = menuItem.actionView as RelativeLayout

            actionView.setOnClickListener {
                (activity as? MainActivity)?.setupEventTracking(
                        "basket_access_navbar",
                        null
                )

                findNavController().navigate(R.id.action_to_basket_navigation_graph)
            }

            // Reads cartCount when the menu is created. getBasketCount invalidates the options
            // menu so that this runs again with the new count.
            actionView.findViewById<AppCompatTextView>(R.id.cart_count_textview).apply {
                text = cartCount
                isVisible = !(cartCount.isEmpty() || cartCount == "0")
            }
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when {
                // Navigates to the basket only while the network is reported available. Otherwise
                // it returns false, so the selection is left unconsumed.
                menuItem.itemId == R.id.main_basket_item && isNetworkAvailable -> {
                    (activity as? MainActivity)?.setupEventTracking(
                            "basket_access_navbar",
                            null
                    )
                    findNavController().navigate(R.id.action_to_basket_navigation_graph)
                    true
                }
                else -> {
                    false
                }
            }
        }

        override fun onPrepareMenu(menu: Menu) {
            // no-op
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = binding.root

    /**
     * Registers for events before any view exists. If the host is not a MainActivity, no events
     * arrive and the choose button is never disabled by loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Register events listener
        (activity as? MainActivity)?.registerEventCallback(this)

        setHasOptionsMenu(true)
    }

    /**
     * Fetches all basket items. The callback stores the item count as a string, for example 3
     * items become "3" and the badge shows, while 0 becomes "0" and the badge hides. It then
     * invalidates the activity menu so that onCreateMenu redraws the badge.
     */
    private fun getBasketCount() {
        basketViewModel.getAllBasketItem { data ->
            cartCount = data.size.toString()

            // call to set the new number into the main menu (call onCreateMenu again)
            activity?.invalidateOptionsMenu()
        }
    }

    /**
     * Saves the scroll offset before the view goes away, because the next onViewCreated restores
     * it from this field.
     */
    override fun onDestroyView() {

        // Save scroll state
        scrollY = binding.storeNestedScrollView.scrollY

        // Remove the menu provider
        (activity as? MenuHost)?.removeMenuProvider(menuProvider)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All setup is skipped when the fragment is not attached to an activity.
        if (isAdded) {

            // Set the menu provider
            (activity as? MenuHost)?.addMenuProvider(
                    menuProvider,
                    viewLifecycleOwner,
                    Lifecycle.State.RESUMED
            )

            /**
             * Subscribe Network Connectivity
             */
            subscribeNetworkConnectivity()

            /**
             * Init RecyclerView(s)
             */
            initReadingListRecyclerView()

            // On the first view creation the store is observed by the "id" argument. Bundle.getInt
            // returns 0 when the key is absent.
            if (storeRemote == null) {
                arguments?.let {
                    val bookStoreId: Int = it.getInt("id")
                    suggestionViewModel.getBookStore(bookStoreId)
                        .observe(viewLifecycleOwner) { storeRemote ->
                            this.storeRemote = storeRemote

                            // Copies the store's address id into the arguments under
                            // "bookStoreId". The choose button later passes that value to
                            // updateBookStore.
                            storeRemote?.address?.id?.let { addressId ->
                                arguments?.putInt("bookStoreId", addressId)
                            }

                            storeRemote?.let { updateAllInformation(it) }
                        }
                }
            } else {
                // On a recreated view the cached store is reused, so no request is made.
                storeRemote?.let { updateAllInformation(it) }
            }

            /**
             * Restore scroll if ever available
             */
            scrollY?.let {
                // Applied right after the content is bound. Content that lays out later can still
                // change the final position.
                binding.storeNestedScrollView.scrollY = it
            }

            /**
             * Button choose
             */
            binding.btnChoose.apply {
                // Get isUserBookstore from arguments
                val isUserBookstore =
                        arguments?.containsKey("isUserBookstore") == true && (arguments?.getBoolean("isUserBookstore")
                                ?: false)

                // When the arguments flag this as the user's bookstore, the button is given the
                // return label and hidden. Otherwise it shows the choose label.
                text = if (isUserBookstore) getString(R.string.book_store_list_return)
                else getString(R.string.book_store_list_choose)

                isVisible = !isUserBookstore

                // The click handler checks three cases in order. If the arguments flag the user's
                // own store, it navigates back. If a "basket" key is present, it returns the
                // store's address to the caller. Otherwise it asks for an update with
                // "bookStoreId", which reads as 0 while no store address has been loaded.
                setOnClickListener {
                    // If this is already the user's bookstore, just go back
                    if (arguments?.containsKey("isUserBookstore") == true && (arguments?.getBoolean("isUserBookstore") == true)) {
                        // Where to go back depends on "type": with no key it navigates up;
                        // "discover", "account" and "basket" pop to their destinations; any other
                        // value does nothing.
                        if (arguments?.containsKey("type") == false) {
                            findNavController().navigateUp()
                        } else if (arguments?.getString("type") == "discover") {
                            findNavController().popBackStack(R.id.fragment_discover, false)
                        } else if (arguments?.getString("type") == "account") {
                            findNavController().popBackStack(R.id.fragment_account, false)
                        } else if (arguments?.getString("type") == "basket") {
                            findNavController().popBackStack(R.id.fragment_address_list, false)
                        }
                    } else if (arguments?.containsKey("basket") == true) {
                        // Fetches the store again by "id" and keeps its address in the shared view
                        // model. It also publishes the address as Gson JSON under
                        // "modifiedAddress" on the "storeList" result key, then pops back to the
                        // address list.
                        suggestionViewModel.getBookStore(arguments?.getInt("id")!!).observe(viewLifecycleOwner) {
                            bookStoreViewModel.modifiedAddress = it?.address
                            setFragmentResult(
                                "storeList",
                                bundleOf("modifiedAddress" to Gson().toJson(it?.address))
                            )
                            findNavController().popBackStack(R.id.fragment_address_list, false)
                        }
                    } else {
                        // Else update the user's bookstore
                        arguments?.getInt("bookStoreId")?.let { bookStoreViewModel.updateBookStore(it) }
                    }

                }
            }
        }
    }

    /**
     * Binds every section from one store. It is called on each emission of the store observer and
     * again whenever the view is recreated from the cached store.
     */
    private fun updateAllInformation(storeRemote: StoreSharedType.StoreRemote) {

        binding.pictureRecyclerView.apply {
            // A null or empty image list hides the picture carousel entirely.
            if (!storeRemote.images.isNullOrEmpty()) {
                val imagesAdapter = ImagesAdapter()
                imagesAdapter.setData(storeRemote.images)
                imagesAdapter.stateRestorationPolicy =
                        RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                this.adapter = imagesAdapter

                // The fling listener is cleared before the scrolling indicator is attached, so a
                // refill does not keep one that was set earlier.
                binding.pictureRecyclerView.onFlingListener = null
                binding.pictureScrollingIndicator.attachToRecyclerView(
                        binding.pictureRecyclerView,
                        0
                )
            } else {
                isVisible = false
            }
        }

        // Title
        binding.titleTextView.text = storeRemote.title

        // Full Address
        binding.addressTextView.text = storeRemote.address?.let {
            // Builds "street, zip city". For example, the parts A, Z and C give "A, Z C". A null
            // address leaves the text null.
            listOf(it.address, listOf(it.zip, it.city).joinToString(" ")).joinToString(", ")
        }

        // Description
        binding.descriptionTextView.apply {
            // The description is hidden when it is null or empty.
            isVisible = storeRemote.description?.isNotEmpty() == true
        }

        // Newlines become <br /> tags because makeTextViewResizable later rebuilds the text with
        // Html.fromHtml, which would otherwise collapse them.
        binding.descriptionTextView.text = storeRemote.description?.replace("\n", "<br />") ?: ""

        // Limits the description to five lines, with a "view more" link that expands it.
        makeTextViewResizable(binding.descriptionTextView, 5, getString(R.string.label_view_more), true)

        val openingHoursList: ArrayList<StoreSharedType.OptimizedOpeningHours> = ArrayList()

        // Adds one row per day from Monday to Sunday, in that order whatever the locale's first
        // weekday. DateFormatSymbols.weekdays is indexed by the Calendar day constants, and the
        // names come from the default locale with the first letter capitalized. Each day's
        // intervals are joined, so 09:00–12:00 and 14:00–19:00 give "09:00 - 12:00 / 14:00 -
        // 19:00", and a day with no intervals gives an empty string. A null openingHours leaves
        // the list empty.
        storeRemote.openingHours?.let { openingHours ->
            val weekDayArray: Array<String> = DateFormatSymbols().weekdays
            openingHoursList.add(
                StoreSharedType.OptimizedOpeningHours(
                    weekDayArray[Calendar.MONDAY].capitalize(Locale.ROOT),
                    openingHours.monday.joinToString(" / ") { data -> "${data.start} - ${data.end}" }
                )
            )
            openingHoursList.add(
                StoreSharedType.OptimizedOpeningHours(
                    weekDayArray[Calendar.TUESDAY].capitalize(Locale.ROOT),
                    openingHours.tuesday.joinToString(" / ") { data -> "${data.start} - ${data.end}" }
                )
            )
            openingHoursList.add(
                StoreSharedType.OptimizedOpeningHours(
                    weekDayArray[Calendar.WEDNESDAY].capitalize(Locale.ROOT),
                    openingHours.wednesday.joinToString(" / ") { data -> "${data.start} - ${data.end}" }
                )
            )
            openingHoursList.add(
                StoreSharedType.OptimizedOpeningHours(
                    weekDayArray[Calendar.THURSDAY].capitalize(Locale.ROOT),
                    openingHours.thursday.joinToString(" / ") { data -> "${data.start} - ${data.end}" }
                )
            )
            openingHoursList.add(
                StoreSharedType.OptimizedOpeningHours(
                    weekDayArray[Calendar.FRIDAY].capitalize(Locale.ROOT),
                    openingHours.friday.joinToString(" / ") { data -> "${data.start} - ${data.end}" }
                )
            )
            openingHoursList.add(
                StoreSharedType.OptimizedOpeningHours(
                    weekDayArray[Calendar.SATURDAY].capitalize(Locale.ROOT),
                    openingHours.saturday.joinToString(" / ") { data -> "${data.start} - ${data.end}" }
                )
            )
            openingHoursList.add(
                StoreSharedType.OptimizedOpeningHours(
                    weekDayArray[Calendar.SUNDAY].capitalize(Locale.ROOT),
                    openingHours.sunday.joinToString(" / ") { data -> "${data.start} - ${data.end}" }
                )
            )
        }

        // A new adapter is set even when the list is empty, so an earlier store's hours are
        // replaced.
        binding.timingsRecyclerView.apply {
            val openingHoursAdapter = OpeningHoursAdapter()
            openingHoursAdapter.setData(openingHoursList)
            openingHoursAdapter.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            this.adapter = openingHoursAdapter
        }

        // The whole opening-hours block is hidden when no days were added.
        binding.openCloseTimings.apply {
            isVisible = openingHoursList.isNotEmpty()
        }

        // Set Z Reading List Data

        binding.readingListRootLayout.isVisible =
            storeRemote.readingLists != null && storeRemote.readingLists!!.isNotEmpty()

        // A null reading list becomes an empty one, so the adapter is cleared rather than left
        // holding an earlier store's data.
        val zReadingList = storeRemote.readingLists?.toMutableList() ?: arrayListOf()

        // Set the adapter data
        suggestedReadingListAdapter.setZReadingList(zReadingList)
    }

    /**
     * Sets up the reading list RecyclerView
     */
    private fun initReadingListRecyclerView() {

        // The binding is reused across view recreations, so this RecyclerView may already hold the
        // adapter and its decoration.
        binding.relatedRecyclerView.apply {
            this.adapter = suggestedReadingListAdapter

            suggestedReadingListAdapter.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

            // Add the custom decoration only if not already exist
            if (this.itemDecorationCount == 0) {
                this.addItemDecoration(StoreSuggestedReadingListAdapter.Decoration())
            }
        }
    }

    /**
     * Creates a new connectivity LiveData for each view. Every emission refreshes the basket
     * count, even when the connection state has not changed.
     */
    private fun subscribeNetworkConnectivity() {
        context?.let {
            NetworkConnectivityLiveData(it).observe(viewLifecycleOwner) { isConnected: Boolean ->
                if (isConnected != isNetworkAvailable) {
                    isNetworkAvailable = isConnected
                }

                getBasketCount()
            }
        }
    }

    /**
     * SuggestedReadingListAdapter.OnItemClickListener
     */
    override fun onProductMetadataClick(
            view: View,
            productMetaData: ProductMetadataSharedType.LightProductMetaData,
            sectionType: Int?
    ) {
        (activity as? MainActivity)?.setupScreenTracking(
                "reading_list_2",
                this::class.simpleName.toString(),
        )

        // Opens product details, passing the clicked item's metadataID under "arg_key_product_id".
        findNavController().navigate(
                R.id.action_to_sub_navigation_graph_product_metadata, bundleOf(
                "arg_key_product_id" to productMetaData.metadataID
        )
        )
    }

    override fun onClick(view: View, readingListID: Int) {
        (activity as? MainActivity)?.setupEventTracking(
                "reading_list_1",
                null
        )

        // Opens the reading list, passing its id under "arg_key_reading_list_id".
        findNavController().navigate(
                R.id.action_to_fragment_reading_list_details, bundleOf(
                "arg_key_reading_list_id" to readingListID
        )
        )
    }

    /**
     * Bookstore clicks are ignored because this screen already shows a bookstore.
     */
    override fun onBookstoreClick(view: View, bookstoreId: Int) {
        // do nothing
    }

    /**
     * Add "...View More" and "View Less" to text view
     */
    fun makeTextViewResizable(
            tv: TextView,
            maxLine: Int,
            expandText: String,
            viewMore: Boolean
    ) {
        // The tag stores the full original text on the first call only. Every later expand or
        // collapse restores the text from the tag, so the truncated text never becomes the source.
        if (tv.tag == null) {
            tv.tag = tv.text
        }
        val viewTreeObserver = tv.viewTreeObserver
        // Waits for a layout pass, because lineCount and layout are only valid after measuring.
        // The listener removes itself on its first run, so each call truncates once, and it does
        // nothing once the fragment is detached.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (isAdded) {
                    val obs = tv.viewTreeObserver
                    obs.removeOnGlobalLayoutListener(this)
                    Log.e("maxLine", "" + maxLine)
                    Log.e("lineCount", "" + tv.lineCount)
                    var text: CharSequence
                    // Keeps only the first line. It cuts expandText.length − 1 characters from
                    // that line's end to make room for the label.
                    if (maxLine == 0) {
                        val lineEndIndex = tv.layout.getLineEnd(0)
                        text = tv.text.subSequence(0, lineEndIndex - expandText.length + 1).toString() + " " + expandText
                        tv.text = text
                        tv.movementMethod = LinkMovementMethod.getInstance()
                        val str: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml(tv.text.toString(), Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            @Suppress("DEPRECATION")
                            Html.fromHtml(tv.text.toString())
                        }
                        tv.setText(
                            addClickablePartTextViewResizable(
                                str, tv, expandText, viewMore
                            ), TextView.BufferType.SPANNABLE
                        )
                    } else if (maxLine > 0 && tv.lineCount >= maxLine) {
                        val lineEndIndex = tv.layout.getLineEnd(maxLine - 1)
                        text = tv.text.subSequence(0, lineEndIndex - expandText.length + 1).toString() + "... " + expandText
                        tv.text = text
                        tv.movementMethod = LinkMovementMethod.getInstance()
                        // The text is parsed as HTML on every path, so the <br /> tags become line
                        // breaks. The API check picks the flag-taking overload where it exists.
                        val str: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml(tv.text.toString(), Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            @Suppress("DEPRECATION")
                            Html.fromHtml(tv.text.toString())
                        }
                        tv.setText(
                            addClickablePartTextViewResizable(
                                str, tv, expandText, viewMore
                            ), TextView.BufferType.SPANNABLE
                        )
                    } else {
                        // Used for maxLine −1 (expanded) or when the text is shorter than maxLine.
                        // It keeps all the text and appends the label only when there are more
                        // than 5 lines, so a short description gets no link.
                        val lineEndIndex = tv.layout.getLineEnd(tv.layout.lineCount - 1)
                        text = "${tv.text.subSequence(0, lineEndIndex)}${if (tv.lineCount > 5) " $expandText" else ""}"
                        tv.text = text
                        tv.movementMethod = LinkMovementMethod.getInstance()
                        val str: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml(tv.text.toString(), Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            @Suppress("DEPRECATION")
                            Html.fromHtml(tv.text.toString())
                        }

                        tv.setText(
                            addClickablePartTextViewResizable(
                                str, tv, expandText, viewMore
                            ), TextView.BufferType.SPANNABLE
                        )
                    }
                }
            }
        })
    }

    private fun addClickablePartTextViewResizable(
            strSpanned: Spanned, tv: TextView,
            spannableText: String, viewMore: Boolean
    ): SpannableStringBuilder {
        // Places the clickable span over the first occurrence of the label in the parsed text. If
        // the label is absent, the text is returned with no span.
        val str = strSpanned.toString()
        val ssb = SpannableStringBuilder(strSpanned)
        if (str.contains(spannableText)) {
            ssb.setSpan(object : MySpannable() {
                override fun onClick(widget: View) {
                    if (viewMore) {
                        // Reassigning the layout params requests a new layout, which lets the
                        // global layout listener installed by the following makeTextViewResizable
                        // call run.
                        tv.layoutParams = tv.layoutParams
                        tv.setText(tv.tag.toString(), TextView.BufferType.SPANNABLE)
                        tv.invalidate()
                        // Expanding passes −1, so the full text is shown with a "view less" link.
                        // Collapsing goes back to 5 lines with "view more".
                        makeTextViewResizable(tv, -1, getString(R.string.label_view_less), false)
                    } else {
                        tv.layoutParams = tv.layoutParams
                        tv.setText(tv.tag.toString(), TextView.BufferType.SPANNABLE)
                        tv.invalidate()
                        makeTextViewResizable(tv, 5, getString(R.string.label_view_more), true)
                    }
                }
            }, str.indexOf(spannableText), str.indexOf(spannableText) + spannableText.length, 0)
        }
        return ssb
    }

    /**
     * EventManager.EventListener
     */
    override fun onSuccessEvent(message: Int): Boolean {
        // Any success re-enables the button. Only the update-success message posts "storeUpdated"
        // and navigates back according to "type".
        binding.btnChoose.isEnabled = true

        if (message == R.string.book_store_list_update_success) {
            setFragmentResult("storeUpdated", bundleOf("storeUpdated" to true))
            if (arguments?.containsKey("type") == false) {
                findNavController().navigateUp()
            } else if (arguments?.getString("type") == "discover") {
                findNavController().popBackStack(R.id.fragment_discover, false)
            } else if (arguments?.getString("type") == "account") {
                findNavController().popBackStack(R.id.fragment_account, false)
            } else if (arguments?.getString("type") == "basket") {
                findNavController().popBackStack(R.id.fragment_address_list, false)
            }
        }
        return super.onSuccessEvent(message)
    }

    override fun onErrorEvent(message: Int, exception: Exception?): Boolean {
        // An error re-enables the button so the user can try again.
        binding.btnChoose.isEnabled = true
        return super.onErrorEvent(message, exception)
    }

    override fun onLoadingEvent(): Boolean {
        // Disables the button while an operation is in progress, which stops repeated updates.
        binding.btnChoose.isEnabled = false
        return super.onLoadingEvent()
    }
}
