/*
 * Shows the heroes and series search results in a paged list, with one filter chip per kid age
 * range above it. Chip state lives in a map held by the fragment, and each toggle calls
 * callSeriesApi. That method drops every observer from both result sources, then feeds the adapter
 * from either the filtered search or the view model's unfiltered result. Item clicks come back
 * through the adapter's listener and open hero details for series routes.
 */
package fr.elnobex.edl.app.ui.search.category.hero

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.findNavController
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.search.category.hero.adapter.HeroesAndSeriesAdapter
import fr.elnobex.edl.app.viewmodel.HeroesAndSeriesViewModel
import fr.elnobex.edl.app.viewmodel.SearchResultViewModel
import fr.elnobex.edl.app.widget.viewholder.discover.item.HeroItemViewHolder
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.url.ItemUrl
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import fr.elnobex.edl.databinding.FragmentHeroesAndSeriesBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Class used to display the fragment with the Heroes and Series results.
 *
 * @constructor Create empty Heroes and series fragment
 */
class HeroesAndSeriesFragment : Fragment(R.layout.fragment_heroes_and_series),
    HeroItemViewHolder.OnItemResultClickListener,
    EventManager.EventListener {

    /**
     * Inflated once per fragment instance, so a recreated view gets the same root again; later
     * steps clear or check what was already added.
     */
    private val binding by lazy { FragmentHeroesAndSeriesBinding.inflate(layoutInflater) }
    /**
     * The fragment is passed as the adapter's item click listener.
     */
    private val heroesAndSeriesAdapter: HeroesAndSeriesAdapter = HeroesAndSeriesAdapter(this)

    private val heroesAndSeriesViewModel: HeroesAndSeriesViewModel by viewModel()

    private val searchResultViewModel: SearchResultViewModel by viewModel()

    /**
     * Kept on the fragment rather than the view, so chip selections survive view recreation while
     * the fragment lives.
     */
    private lateinit var selectedAgeFilter: MutableMap<ProfileType.Kid.AgeRange, Boolean>

    /**
     * Holds the latest filtered LiveData so its observer can be removed before a new query
     * replaces it.
     */
    private var filteredResult: LiveData<*>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (activity as? MainActivity)?.registerEventCallback(this)
    }

    /**
     * The map must be initialised before chips are built, because chip states and callSeriesApi
     * read it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!::selectedAgeFilter.isInitialized) {
            selectedAgeFilter = mutableMapOf()
        }

        binding.heroesSeriesFilterGroup.isVisible = true
        // Clears chips from an earlier view creation so the reused binding does not collect
        // duplicates.
        binding.heroesSeriesFilterGroup.removeAllViews()
        for (ageRange: ProfileType.Kid.AgeRange in ProfileType.Kid.AgeRange.values()) {
            if (!::selectedAgeFilter.isInitialized) {
                selectedAgeFilter.put(ageRange, false)
            }

            Chip(binding.heroesSeriesFilterGroup.context).apply {
                id = View.generateViewId()
                setChipDrawable(ChipDrawable.createFromAttributes(
                    context,
                    null,
                    0,
                    R.style.Widget_EcoleDesLoisirs_Chip_Filter_Search
                ))
                setText(ageRange.label)
                // A range with no entry in the map starts unchecked.
                val checkValue = selectedAgeFilter[ageRange] ?: false
                isChecked = checkValue
                // The listener is attached after isChecked is restored, so restoring the state
                // does not start a query; each later toggle re-queries.
                setOnCheckedChangeListener { _, isChecked ->
                    selectedAgeFilter.put(ageRange, isChecked)
                    callSeriesApi()
                }

                binding.heroesSeriesFilterGroup.addView(
                    this,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }


        binding.heroesAndSeriesContent.apply {
            adapter = heroesAndSeriesAdapter
            // The count check keeps repeated view creation from stacking decorations on the reused
            // list.
            if (itemDecorationCount == 0) addItemDecoration(HeroesAndSeriesAdapter.Decoration())
        }

        // First load, using whatever filters were restored.
        callSeriesApi()

    }

    private fun callSeriesApi() {
        // Both sources feed the same adapter, so both are unobserved first to keep only one of
        // them submitting pages.
        filteredResult?.removeObservers(viewLifecycleOwner)
        heroesAndSeriesViewModel.result.removeObservers(viewLifecycleOwner)
        // If at least one range is selected, the filtered search runs; for example, {A=true,
        // B=false} sends the list [A].
        if (selectedAgeFilter.containsValue(true)) {
            searchResultViewModel.getFilteredProductMetasSearchResult(
                SearchDataSource.Model.HeroesSeries,
                null,
                selectedAgeFilter.filter { it.value }.keys.toList(),
                null
            ){

            }
                .also { filteredResult = it }
                .observe(viewLifecycleOwner) {
                    heroesAndSeriesAdapter.submitData(lifecycle, it)
                }
        } else {
            // With no range selected, an empty filter map is posted before the unfiltered result
            // is observed.
            heroesAndSeriesViewModel.postAgeFilters(emptyMap())
            callSeriesApiWithoutFilters()
        }
    }

    private fun callSeriesApiWithoutFilters() {
        // Result of the search.
        heroesAndSeriesViewModel.result.observe(this.viewLifecycleOwner) {
            heroesAndSeriesAdapter.submitData(this.lifecycle, it)
        }
    }

    /**
     * Records screen tracking only when the arguments mark an entry from the adult search
     * category.
     */
    override fun onItemResultClickListener(view: View, itemUrl: ItemUrl, title: String?) {

        if (arguments?.containsKey(" arg_key_from") == true &&
            arguments?.getString(" arg_key_from") == " arg_key_from_search_adult_category") {
            (activity as? MainActivity)?.setupScreenTracking(
                "list_heroes_series_section",
                this::class.simpleName.toString()
            )
        }

        // Only the Series route navigates, passing the item ID as the hero ID; any other route
        // does nothing.
        when (itemUrl?.route) {
            SearchDataSource.Model.Series.value -> findNavController().navigate(
                R.id.action_fragment_heroes_and_series_to_fragment_hero_details,
                bundleOf(
                    "arg_key_hero_id" to itemUrl?.itemID
                )
            )
        }
    }

}
