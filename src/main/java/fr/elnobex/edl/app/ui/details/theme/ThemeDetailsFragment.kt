/*
 * Shows one theme's screen: a cover image, a "see all" button tinted from the cover's colours, and
 * a list of sub-themes that can be filtered by age and grows page by page as the user scrolls.
 * Once the view exists, the basket count is fetched for the menu badge. Whenever the sign-in state
 * changes, the fragment picks the kid or adult path from the active profile, then requests the
 * theme header and the first page of sub-themes. The age map, the cached theme and the next-page
 * link are shared by the chip listener, the reply observers and the scroll listener. The scroll
 * listener is registered only between onResume and onPause.
 */
package fr.elnobex.edl.app.ui.details.theme

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.navigation.fragment.findNavController
import androidx.palette.graphics.Palette
import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.Target
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.details.theme.adapter.SubThemeAdapter
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.viewmodel.ThemeViewModel
import fr.elnobex.edl.app.widget.viewholder.details.theme.SubThemeSectionViewHolder
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.model.theme.ThemeSharedType
import fr.elnobex.edl.databinding.FragmentThemeDetailsBinding
import okhttp3.HttpUrl
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.Date

class ThemeDetailsFragment :
    Fragment(),
    SubThemeSectionViewHolder.SubThemeCallback {
    /**
     * Age ranges mapped to whether they are selected; a range missing from the map counts as
     * unselected. The map is created only once per fragment instance and is passed by reference,
     * so chip toggles change what later page requests send.
     */
    internal lateinit var selectedAgeFilter: MutableMap<ProfileType.Kid.AgeRange, Boolean>
    /**
     * Text for the basket badge. It stays empty until the first basket reply, and the badge is
     * hidden while it is empty or "0".
     */
    private var cartCount = ""

    /**
     * Once set, later view creations redraw from this cached value instead of requesting the theme
     * again.
     */
    lateinit var themeDetail: ThemeSharedType.FullThemeAndSubThemes

    companion object {
        const val ARG_KEY_THEME_ID = "arg_key_theme_id"
    }

    /**
     * Link to the next page of sub-themes from the latest reply. It is used only when a request is
     * a pagination request, and it is reset to null on a chip toggle so the next request starts at
     * the first page.
     */
    var nextUrlLink: HttpUrl? = null

    /**
     * True from the moment a scroll asks for a page until a sub-themes reply arrives, so repeated
     * scroll events at the bottom ask for only one page.
     */
    private var loading = false

    /**
     * Inflated on first use and kept for the whole fragment instance, so onCreateView hands back
     * the same root every time the view is recreated.
     */
    internal val binding: FragmentThemeDetailsBinding by lazy {
        FragmentThemeDetailsBinding.inflate(layoutInflater)
    }

    private val adapter = SubThemeAdapter(this)
    private val themeViewModel: ThemeViewModel by viewModel()
    private val profileViewModel: ProfileViewModel by sharedViewModel()
    private val authenticationViewModel: AuthenticationViewModel by sharedViewModel()
    private val imageLoader: ImageLoader by inject()
    private val basketViewModel: BasketViewModel by viewModel()
    private val menuChildProfile: LiveData<Boolean> by lazy { isChildProfile() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    /**
     * True only when signed in with a non-null active profile whose type is not Adult. For
     * example, a signed-out user maps to a fixed null and yields false, while an authenticated Kid
     * profile yields true.
     */
    private fun isChildProfile(): LiveData<Boolean> =
        authenticationViewModel.isAuthenticated.switchMap { isAuthenticated: Boolean ->
            if (isAuthenticated) {
                profileViewModel.activeProfile
            } else {
                MutableLiveData<ProfileSharedType.ProfileRemote?>(null)
            }
        }.map { profile: ProfileSharedType.ProfileRemote? ->
            profile != null && profile.type != ProfileType.Adult
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the basket item never appears.
        this.setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        inflater.inflate(R.menu.menu_main_basket, menu)
        // The menu is rebuilt on each invalidateOptionsMenu. Clearing the old observers first
        // stops them from piling up, each one holding on to a menu that is already gone.
        menuChildProfile.removeObservers(viewLifecycleOwner)
        menuChildProfile.observe(viewLifecycleOwner) {
            menu.findItem(R.id.main_basket_item).isVisible = !it
        }
        // The basket item uses a custom action view, which takes the tap itself, so the navigation
        // is wired here as well as in onOptionsItemSelected.
        val relativeLayout = menu.findItem(R.id.main_basket_item).actionView as RelativeLayout
        relativeLayout.setOnClickListener {
            (activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
            findNavController().navigate(R.id.action_to_basket_navigation_graph)
        }
        val textView = relativeLayout.findViewById<AppCompatTextView>(R.id.cart_count_textview)
        textView.text = cartCount
        if (cartCount.isEmpty() || cartCount == "0") {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.main_basket_item) {
            (activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
            findNavController().navigate(R.id.action_to_basket_navigation_graph)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The callback stores the item count as text and invalidates the menu, so onCreateOptionsMenu
     * runs again and shows it. For example, 3 items become "3" and the badge becomes visible.
     */
    private fun getBasketCount() {
        this.basketViewModel.getAllBasketItem {
            cartCount = it.count().toString()
            activity?.invalidateOptionsMenu()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        getBasketCount()
        binding.themeDetailsSubThemeContent.adapter = adapter
        // The RecyclerView belongs to the reused binding, so without this check every view
        // recreation would stack one more decoration.
        if (binding.themeDetailsSubThemeContent.itemDecorationCount == 0) {
            binding.themeDetailsSubThemeContent.addItemDecoration(
                SubThemeAdapter.Decoration(),
            )
        }

        try {
            // Only a missing arguments bundle throws. A bundle without the key yields 0 from
            // getInt, which is then used as the theme id.
            val themeId =
                arguments?.getInt(ARG_KEY_THEME_ID)
                    ?: throw IllegalArgumentException("No theme id founded")

            if (!::selectedAgeFilter.isInitialized) {
                this.selectedAgeFilter = mutableMapOf()
            }

            // Every change in sign-in state reloads the first page of sub-themes. The active
            // profile is read once here, not observed, and when it is null nothing is loaded.
            authenticationViewModel.isAuthenticated.observe(viewLifecycleOwner) { isAuthenticated: Boolean ->
                if (isAuthenticated) {
                    val activeProfile = profileViewModel.activeProfile.value
                    if (activeProfile != null) {
                        if (activeProfile.type == ProfileType.Kid) {
                            // Time elapsed since birth, read as a date after the epoch, gives the age in years
                            val enfantAgeRange =
                                activeProfile.birthDate?.let { birthdate ->
                                    val millis = Date().time - birthdate.time
                                    val calendar: Calendar = Calendar.getInstance()
                                    calendar.timeInMillis = millis
                                    // For example, a birth date about 7.5 years ago leaves about
                                    // 7.5 years of millis, which read after the epoch falls in
                                    // 1977, giving an age of 7.
                                    val age = calendar.get(Calendar.YEAR) - 1970
                                    ProfileType.Kid.AgeRange.getRangeByAge(age)
                                }
                            // A kid's own age range, when a birth date gives one, is preselected
                            // as true. Kids never see the filter chips, so this stays the only
                            // active filter.
                            enfantAgeRange?.let { selectedAgeFilter[it] = true }
                            callKidThemeDetailApi(themeId)
                            callThemeDetailSubThemesApi(
                                themeID = themeId,
                                selectedAgeFilter = selectedAgeFilter,
                                isPagination = false,
                            )
                        } else {
                            callAdultThemeDetailApi(themeId)
                            callThemeDetailSubThemesApi(
                                themeID = themeId,
                                selectedAgeFilter = selectedAgeFilter,
                                isPagination = false,
                            )
                        }
                    }
                } else {
                    callAdultThemeDetailApi(themeId)
                    callThemeDetailSubThemesApi(
                        themeID = themeId,
                        selectedAgeFilter = selectedAgeFilter,
                        isPagination = false,
                    )
                }
            }
        } catch (e: IllegalArgumentException) {
            // A missing argument bundle closes the screen instead of showing an empty theme.
            findNavController().navigateUp()
        }
    }

    /**
     * Hides the age chips. It requests the theme only when none is cached; otherwise it redraws
     * from the cached value.
     */
    private fun callKidThemeDetailApi(themeID: Int) {
        binding.themeDetailsFilterGroup.visibility = View.GONE
        if (!::themeDetail.isInitialized) {
            callThemeDetailApi(
                themeID = themeID,
                selectedAgeFilter = selectedAgeFilter,
                isPagination = false,
                initWholeUi = true,
            )
        } else {
            setUiModel(themeDetail)
        }
    }

    private fun callAdultThemeDetailApi(themeID: Int) {
        binding.themeDetailsFilterGroup.visibility = View.VISIBLE
        // One chip is created per age range, checked when its range is selected. The binding
        // outlives the view, so the chips of an earlier call are removed first.
        binding.themeDetailsFilterGroup.let { chipGroup ->
            chipGroup.removeAllViews()
            // Chips follow the declaration order of the age range entries.
            ProfileType.Kid.AgeRange.entries.forEach { range ->
                val chip = Chip(chipGroup.context)
                chip.id = View.generateViewId()
                val chipDrawable =
                    ChipDrawable.createFromAttributes(
                        chip.context,
                        null,
                        0,
                        R.style.Widget_EcoleDesLoisirs_Chip_Filter_Search,
                    )

                chip.setChipDrawable(chipDrawable)
                chip.setText(range.label)
                // The checked state is set before the listener is attached, so building the chips
                // does not fire any requests.
                chip.isChecked = selectedAgeFilter[range] == true
                // A toggle replaces the list with the first page for the new filter set, because
                // the link reset and the false pagination flag together make the request start
                // over.
                chip.setOnCheckedChangeListener { _, checked ->
                    nextUrlLink = null

                    selectedAgeFilter[range] = checked

                    callThemeDetailSubThemesApi(
                        themeID,
                        selectedAgeFilter,
                        false,
                    )
                }

                chipGroup.addView(
                    chip,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    ),
                )
            }
        }

        if (!::themeDetail.isInitialized) {
            callThemeDetailApi(
                themeID = themeID,
                selectedAgeFilter = selectedAgeFilter,
                isPagination = false,
                initWholeUi = true,
            )
        } else {
            setUiModel(themeDetail)
        }
    }

    /**
     * Sends the theme request, with the next-page link only when paginating. A null reply closes
     * the screen. Otherwise the theme is cached, and it is drawn only when initWholeUi is set.
     */
    private fun callThemeDetailApi(
        themeID: Int,
        selectedAgeFilter: MutableMap<ProfileType.Kid.AgeRange, Boolean>,
        isPagination: Boolean,
        initWholeUi: Boolean,
    ) {
        themeViewModel.postAgeFiltersToGetThemeDetail(
            themeID = themeID,
            selectedAgeFilter = selectedAgeFilter,
            url = if (isPagination) nextUrlLink else null,
        ).observe(viewLifecycleOwner) { theme ->
            if (theme == null) {
                findNavController().navigateUp()
                return@observe
            }

            themeDetail = theme
            if (initWholeUi) {
                setUiModel(theme)
            }
        }
    }

    /**
     * The reply pairs pagination data with the page's items. Its next link replaces nextUrlLink,
     * so a reply without one stops further scroll loading. Any reply also clears the loading flag.
     */
    private fun callThemeDetailSubThemesApi(
        themeID: Int,
        selectedAgeFilter: MutableMap<ProfileType.Kid.AgeRange, Boolean>,
        isPagination: Boolean,
    ) {
        themeViewModel.getAgeFiltersToGetThemeDetailSubThemes(
            themeID =
            themeID,
            selectedAgeFilter = selectedAgeFilter,
            url = if (isPagination) nextUrlLink else null,
        ).observe(
            viewLifecycleOwner,
        ) { subThemesLink ->

            nextUrlLink = subThemesLink.first.pagination.links.next
            showSubThemesFilterByAge(isPagination, subThemesLink.second)

            this.loading = false
        }
    }

    private fun showSubThemesFilterByAge(
        isPagination: Boolean,
        subThemes: List<ResultSharedType.FullResultItemRemote>,
    ) {
        // Sub-themes with no product metadata are dropped, so a page can add fewer rows than it
        // returned, or none at all.
        val filteredList =
            subThemes.filter { sub -> sub.product_metas.isNotEmpty() }

        // A first page replaces the whole list, while a later page is appended to what is already
        // shown.
        if (!isPagination) {
            adapter.submitList(filteredList)
        } else {
            adapter.appendList(filteredList)
        }
    }

    /**
     * Caches the theme, points the "see all" button at the theme's product category, then loads
     * the cover through the injected image loader into a custom target.
     */
    private fun setUiModel(themeDetail: ThemeSharedType.FullThemeAndSubThemes) {
        this.themeDetail = themeDetail
        binding.seeAllBookAction.setOnClickListener {
            findNavController().navigate(
                R.id.action_fragment_theme_details_to_fragment_product_category,
                bundleOf(
                    "arg_key_category_slug" to "theme",
                    "arg_key_theme_id" to this.themeDetail.themeID,
                    "arg_key_theme_title" to this.themeDetail.title,
                    "arg_key_toolbar_title" to this.themeDetail.title,
                ),
            )
        }

        val request =
            ImageRequest.Builder(context = binding.themeDetailsCover.context).data(
                themeDetail.cover.url,
            ).target(
                object : Target {
                    override fun onStart(placeholder: Drawable?) {
                    }

                    override fun onSuccess(result: Drawable) {
                        binding.themeDetailsCover.setImageDrawable(result)
                        // From API 28 up, Palette gets a mutable RGBA_F16 copy of the bitmap;
                        // below that, it reads the decoded bitmap directly.
                        val bitmap =
                            if (Build.VERSION.SDK_INT < 28) {
                                (result as BitmapDrawable).bitmap
                            } else {
                                (result as BitmapDrawable).bitmap.copy(
                                    Bitmap.Config.RGBA_F16,
                                    true,
                                )
                            }
                        // Runs asynchronously. The button text and colour are set only when a
                        // palette arrives, using the dominant colour, or 0 when none is found.
                        Palette.Builder(bitmap).generate(
                            Palette.PaletteAsyncListener {
                                if (it != null) {
                                    binding.seeAllBookAction.text =
                                        getString(R.string.theme_detail_see_all_books_button)
                                    binding.seeAllBookAction.setTextColor(it.getDominantColor(0))
                                }
                            },
                        )
                    }

                    override fun onError(error: Drawable?) {
                    }
                },
            ).build()
        imageLoader.enqueue(request)
    }

    /**
     * Opens the same product category screen as the theme button, but with the "sub_theme" slug
     * and the sub-theme's own id and title.
     */
    override fun onSeeAllClick(
        view: View,
        subTheme: ResultSharedType.FullResultItemRemote,
    ) {
        findNavController().navigate(
            R.id.action_fragment_theme_details_to_fragment_product_category,
            bundleOf(
                "arg_key_category_slug" to "sub_theme",
                "arg_key_theme_id" to subTheme.id,
                "arg_key_theme_title" to subTheme.title,
                "arg_key_toolbar_title" to subTheme.title,
            ),
        )
    }

    /**
     * Opens the product details graph for the tapped item's metadata id.
     */
    override fun onProductMetadataClick(
        view: View,
        productMetaData: ProductMetadataSharedType.ThemeProductMetaData,
        sectionTitle: Int?,
    ) {
        findNavController().navigate(
            R.id.action_fragment_theme_details_to_sub_navigation_graph_product_metadata,
            bundleOf("arg_key_product_id" to productMetaData.metadataID),
        )
    }

    /**
     * Loads the next page when the last child's bottom exactly meets the bottom of the visible
     * area. For example, with a bottom of 2400, a height of 800 and a scrollY of 1600, diff is 0
     * and a page is requested; with a scrollY of 1500, diff is 100 and nothing happens.
     */
    private val scrollListener =
        ViewTreeObserver.OnScrollChangedListener {
            val view = binding.themeDetailsRoot.getChildAt(binding.themeDetailsRoot.childCount - 1)
            val diff: Int = (view?.bottom ?: 0) - (binding.themeDetailsRoot.height + binding.themeDetailsRoot.scrollY)

            if (diff == 0) {
                // Both conditions must hold: no page is already in flight, and the last reply gave
                // a next link.
                if (!loading && nextUrlLink != null) {
                    loading = true
                    view?.let {
                        // A fresh LiveData is built for each trigger, so the observer below fires
                        // as soon as it first emits a value.
                        val isChild = isChildProfile()
                        isChild.observe(viewLifecycleOwner) { isProfileKid ->
                            // One page a scroll: a later profile change asks for none
                            isChild.removeObservers(viewLifecycleOwner)
                            // The theme's own reply may not have come yet
                            callThemeDetailSubThemesApi(
                                themeID = requireArguments().getInt(ARG_KEY_THEME_ID),
                                selectedAgeFilter = selectedAgeFilter,
                                isPagination = true,
                            )
                        }
                    }
                }
            }
        }

    /**
     * Detaching here means no pages are requested while the screen is not in the foreground.
     */
    override fun onPause() {
        binding.themeDetailsRoot.viewTreeObserver?.removeOnScrollChangedListener(scrollListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Attached again on every resume, paired with its removal in onPause, so the listener is
        // never added twice.
        binding.themeDetailsRoot.viewTreeObserver?.addOnScrollChangedListener(scrollListener)
    }
}
