/*
 * Shows filter choices as a list in a dialog pinned to the trailing edge and keeps them in step
 * with a view model shared with the host screen. onCreate builds the adapter from an int array in
 * the arguments. If the array is missing, it navigates up instead. onViewCreated then wires the
 * list, the reset button and observers in both directions: view model data feeds the adapter, and
 * the adapter's own map is written back to the view model. onResume sizes the window.
 */
package fr.elnobex.edl.app.ui.search.filter.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.ui.search.filter.dialog.adapter.FilterAdapter
import fr.elnobex.edl.app.viewmodel.SearchResultViewModel
import fr.elnobex.edl.data.model.filter.FilterSharedType
import fr.elnobex.edl.databinding.DialogFilterSideSheetBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FilterSideSheet : DialogFragment() {

    private lateinit var filterAdapter: FilterAdapter

    /**
     * Lazy, so the same binding and root are reused if the view is created again. This is why the
     * decoration check below is needed.
     */
    private val binding by lazy {
        DialogFilterSideSheetBinding.inflate(layoutInflater)
    }

    private val searchResultViewModel by sharedViewModel<SearchResultViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // Each configuration value is keyed by its position in the argument array
            filterAdapter = FilterAdapter(
                arguments?.getIntArray(ARG_KEY_CONFIGURATION)?.mapIndexed { index, value ->
                    index to value
                }?.associate { it } ?: throw IllegalStateException()
            )
        } catch (e: Exception) {
            findNavController().navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Skips all wiring when onCreate could not build the adapter.
        if (!this::filterAdapter.isInitialized) return

        // Pads the bottom by the system inset so the last rows are not hidden. Returning the
        // insets leaves them unconsumed.
        view.setOnApplyWindowInsetsListener { layout, insets ->
            layout.updatePadding(
                layout.paddingLeft,
                layout.paddingTop,
                layout.paddingRight,
                insets.systemWindowInsetBottom
            )

            return@setOnApplyWindowInsetsListener insets
        }

        with(binding) {
            filterSideSheetContent.apply {
                adapter = this@FilterSideSheet.filterAdapter

                // Stops a second decoration being stacked when the reused root is shown again.
                if (itemDecorationCount == 0) {
                    addItemDecoration(FilterAdapter.Decoration())
                }
            }

            filterSideSheetContextRebootButton.setOnClickListener {
                searchResultViewModel.clearFilters()

                // Redraws every row after the view model clears its filters.
                filterAdapter.notifyDataSetChanged()
            }
        }

        searchResultViewModel.allFilters.observe(viewLifecycleOwner) { filtersMaps ->
            filterAdapter.submitData(filtersMaps)
        }

        searchResultViewModel.selectedFilters.observe(viewLifecycleOwner) { filtersMap ->
            filterAdapter.submitSelection(filtersMap)
        }

        searchResultViewModel.mapOfViewIDAndFilter.observe(viewLifecycleOwner) { filters ->
            filters?.let {
                // Hands a non-null mapping to the adapter as its selection state.
                filterAdapter.submitMappingSelection(filters as Map<Int, MutableMap<Int, FilterSharedType>>)
            } ?: filterAdapter._mapOfViewIDAndFilter.values.forEach { it.clear() } // a reset: no choice held
        }

        searchResultViewModel.currentTotal.observe(viewLifecycleOwner) {
            // The count both picks the plural form and fills the placeholder.
            binding.filterSideSheetTotalCount.text = view.resources.getQuantityString(
                R.plurals.filter_side_sheet_current_total_result,
                it,
                it
            )
        }

        // Sends adapter edits back to the view model, along with the adapter's current view-id
        // mapping.
        filterAdapter.mapOfTitleAndFilters.observe(viewLifecycleOwner) { filtersMap ->
            searchResultViewModel.updateFilters(filtersMap)
            searchResultViewModel.updateMapFilters(filterAdapter._mapOfViewIDAndFilter)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Gravity END places the sheet on the trailing edge.
            window?.setGravity(Gravity.END)
        }
    }

    override fun onResume() {
        super.onResume()
        // Returns early when the dialog has no window yet.
        val params: WindowManager.LayoutParams = dialog?.window?.attributes ?: return
        // The width is 320 dp, falling back to WRAP_CONTENT when there is no context.
        params.width = context?.dp(320) ?: ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Assigning the attributes back makes the window apply the new size.
        dialog?.window?.attributes = params
    }

    override fun getTheme(): Int {
        return R.style.EcoleDesLoisirs_SideSheetDialog
    }

    companion object {

        const val ARG_KEY_CONFIGURATION = "arg_key_configuration"
    }
}
