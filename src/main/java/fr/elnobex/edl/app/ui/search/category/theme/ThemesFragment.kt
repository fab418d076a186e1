/*
 * Shows a paged list of themes with age-range filter chips and a basket badge in the toolbar. When
 * the view is created, it loads the basket count and watches whether the signed-in active profile
 * is a child. For other profiles it builds one chip per AgeRange, and each toggle posts the whole
 * filter map to ThemeViewModel. For a child it hides the chips and posts a map where only the age
 * from the arguments is true. The view model's paged result feeds ThemesAdapter, and a theme click
 * opens its details.
 */
package fr.elnobex.edl.app.ui.search.category.theme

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
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.navigation.fragment.findNavController
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.search.category.theme.adapter.ThemesAdapter
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.viewmodel.ThemeViewModel
import fr.elnobex.edl.app.widget.viewholder.discover.item.ThemeItemViewHolder
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.profile.type.ProfileType.Kid.AgeRange
import fr.elnobex.edl.data.model.url.ItemUrl
import fr.elnobex.edl.databinding.FragmentThemesBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ThemesFragment : Fragment(R.layout.fragment_themes), EventManager.EventListener, ThemeItemViewHolder.OnThemeItemClickListener {

   /**
    * Lazy, so one binding lives for the whole fragment; onCreateView hands back the same root each
    * time the view is recreated.
    */
   private val binding by lazy { FragmentThemesBinding.inflate(layoutInflater) }

   private val themeViewModel by viewModel<ThemeViewModel>()
   private val profileViewModel by sharedViewModel<ProfileViewModel>()
   private val authenticationViewModel by sharedViewModel<AuthenticationViewModel>()

   val themesAdapter = ThemesAdapter(this)

   private var age: ProfileType.Kid.AgeRange? = null

   /**
    * Handle age filters map
    */
   private lateinit var selectedAgeFilter: MutableMap<AgeRange, Boolean>

   /**
    * Signed out emits null, and a signed-in user follows the active profile. The result is true
    * only for a non-null profile whose type is not Adult, so signed out gives false and shows the
    * chips. Each call builds a new LiveData chain.
    */
   private fun isChildProfile() = Transformations.map(
      Transformations.switchMap(authenticationViewModel.isAuthenticated) {
         if (it) {
            profileViewModel.activeProfile
         } else {
            MutableLiveData<ProfileSharedType.ProfileRemote?>(null)
         }
      }
   ) {
      it != null && it.type != ProfileType.Adult
   }

   /**
    * One shared instance, so onCreateOptionsMenu can drop its earlier observers before observing
    * again.
    */
   private val menuIsChildProfile by lazy { isChildProfile() }

   /**** basket ****/
   private val basketViewModel by viewModel<BasketViewModel>()
   /**
    * Stays empty until the basket callback fires; empty or "0" hides the badge.
    */
   private var cartCount: String = ""

   /**
    * Creates and returns the view hierarchy associated with the fragment.
    */
   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      return binding.root
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setHasOptionsMenu(true)
   }

   override fun onAttach(context: Context) {
      super.onAttach(context)
      (activity as? MainActivity)?.registerEventCallback(this)
   }

   override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
      inflater.inflate(R.menu.menu_main_basket, menu)

      // The menu is rebuilt on every invalidateOptionsMenu, so old observers bound to old menus
      // are removed first to keep them from piling up.
      menuIsChildProfile.removeObservers(viewLifecycleOwner)
      menuIsChildProfile.observe(viewLifecycleOwner, { isChild ->
         menu.findItem(R.id.main_basket_item).isVisible = !isChild
      })

      // Clicks on a custom action view do not reach onOptionsItemSelected, so this listener
      // repeats its tracking and navigation.
      val itemMenu = menu.findItem(R.id.main_basket_item).actionView as RelativeLayout
      itemMenu.setOnClickListener {
         (activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
         findNavController().navigate(R.id.action_to_basket_navigation_graph)
      }

      val cartCounTxt = itemMenu.findViewById<AppCompatTextView>(R.id.cart_count_textview)
      cartCounTxt.text = cartCount
      // For example, three basket items give "3" and show the badge; zero items give "0" and hide
      // it.
      if (cartCount.isEmpty() || cartCount == "0") {
         cartCounTxt.visibility = View.GONE
      } else {
         cartCounTxt.visibility = View.VISIBLE
      }
      super.onCreateOptionsMenu(menu, inflater)
   }

   override fun onOptionsItemSelected(item: MenuItem): Boolean {
      return when (item.itemId) {
         R.id.main_basket_item -> {
            (activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
            findNavController().navigate(R.id.action_to_basket_navigation_graph)
            true
         }
         else -> super.onOptionsItemSelected(item)
      }
   }

   /**
    * Stores the item count as text, then invalidates the menu so onCreateOptionsMenu redraws the
    * badge with it.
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

      // Every emission starts a fresh filter map, so a profile change resets all selections.
      isChildProfile().observe(viewLifecycleOwner, { isChild ->
         selectedAgeFilter = LinkedHashMap()

         // Setup adapter
         binding.themesRecyclerView.apply {
            adapter = themesAdapter
            // The same RecyclerView can see several emissions; the count check keeps the
            // decoration from stacking.
            if (itemDecorationCount == 0) addItemDecoration(ThemesAdapter.Decoration())
         }

         if (!isChild) {
            /**
             * Setup chip filters
             */
            binding.themesAgeFilterGroup.visibility = View.VISIBLE
            val group = binding.themesAgeFilterGroup
            // Clears chips from an earlier emission so each AgeRange appears once.
            group.removeAllViews()
            AgeRange.values().forEach { ageRange ->
               selectedAgeFilter[ageRange] = false
               val chip = Chip(group.context)
               val drawable =
                  ChipDrawable.createFromAttributes(chip.context, null, 0, R.style.Widget_EcoleDesLoisirs_Chip_Filter_Search)
               chip.setChipDrawable(drawable)
               chip.setText(ageRange.label)
               chip.setOnCheckedChangeListener { _, isChecked ->
                  selectedAgeFilter[ageRange] = isChecked
                  // The same mutable map is posted on each toggle, so the view model always
                  // receives every range with its current state.
                  themeViewModel.postAgeFilters(selectedAgeFilter)
               }
               group.addView(chip, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
         } else {
            // Bundle.getInt gives 0 when the key is absent. With no arguments at all, age stays
            // null and every range below is false.
            age = arguments?.let { bundle ->
               AgeRange.getRangeByLabel(bundle.getInt(ARG_KEY_AGE))
            }
            /**
             * Setup chip filters
             */
            binding.themesAgeFilterGroup.visibility = View.GONE
            AgeRange.values().forEach { ageRange ->
               selectedAgeFilter[ageRange] = (age == ageRange)
            }
            /**
             * Fetch theme
             */
            themeViewModel.postAgeFilters(selectedAgeFilter)
         }

      })

      /**
       * Updated adapter when DataPaging is loaded
       */
      themeViewModel.result.observe(viewLifecycleOwner, { data ->
         themesAdapter.submitData(lifecycle, data)
      })
   }

   /**
    * Screen tracking fires only when the origin argument equals the exact literal compared below;
    * navigation happens in every case.
    */
   override fun onThemeItemClick(view: View, url: ItemUrl) {
      (arguments)?.let { arguments ->
         if (arguments.containsKey(" arg_key_from")) {
            if (arguments.getString(" arg_key_from") == " arg_key_from_search_adult_category") {
               (activity as? MainActivity)?.setupScreenTracking(
                  "list_themes_section",
                  this::class.simpleName.toString()
               )
            }
         }
      }
      // Forwards the age label, which is null when no age was resolved, and the title Int read
      // from this fragment's own arguments.
      findNavController().navigate(
         R.id.action_fragment_themes_to_fragment_theme_details,
         bundleOf(
            "arg_key_theme_id" to url.itemID,
            ARG_KEY_AGE to age?.label,
            ARG_KEY_TITLE to arguments?.getInt(ARG_KEY_TITLE)
         )
      )
   }

   companion object {
      private const val TAG = "ThemesFragment"

      /**
       * Read here as an Int and forwarded under the same key to the details destination.
       */
      const val ARG_KEY_AGE = "ThemesFragmentAge"
      const val ARG_KEY_TITLE = "ThemesFragmentTitle"
   }
}
