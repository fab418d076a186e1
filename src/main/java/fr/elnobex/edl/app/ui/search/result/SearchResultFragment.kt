/*
 * Shows paged search results for text typed into a toolbar search field, and opens a detail screen
 * when a result is tapped. The options menu builds the SearchView. Each text change is stored in
 * searchQuery and posted to a view model shared with the host activity. onViewCreated subscribes
 * to that view model's paged results and feeds them to the adapter. A callback passed alongside
 * switches between the result list and an empty-state view.
 */
package fr.elnobex.edl.app.ui.search.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.onQueryTextLiveData
import fr.elnobex.edl.app.extension.openKeyboard
import fr.elnobex.edl.app.extension.safeNavigate
import fr.elnobex.edl.app.ui.search.result.adapter.SearchResultAdapter
import fr.elnobex.edl.app.viewmodel.SearchResultViewModel
import fr.elnobex.edl.app.widget.viewholder.search.result.SearchResultItemViewHolder
import fr.elnobex.edl.data.model.url.ItemUrl
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import fr.elnobex.edl.databinding.FragmentSearchResultBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchResultFragment : Fragment(R.layout.fragment_search_result),
    SearchResultItemViewHolder.OnItemResultClickListener {

    /**
     * Inflated lazily from the fragment's own layoutInflater, so onCreateView and later accesses
     * all reuse one binding and one root view.
     */
    private val binding by lazy { FragmentSearchResultBinding.inflate(layoutInflater) }

    /**
     * Built with the fragment as click listener, so taps on rows arrive in onItemResultClick.
     */
    private val adapter = SearchResultAdapter(this)

    /**
     * Last text from the SearchView, kept so a re-created menu can put it back; null until the
     * first change.
     */
    private var searchQuery: String? = null

    private val searchResultViewModel: SearchResultViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the options menu, and so the search field, is never created.
        this.setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search_result, menu)
        val searchItem: MenuItem = menu.findItem(R.id.search_item)
        searchItem.expandActionView()
        (searchItem.actionView as SearchView).apply {
            queryHint = getString(R.string.search_result_hint)
            setIconifiedByDefault(false)
            isIconified = false
            // Runs only once the fragment is started, so the keyboard opens and the query is
            // restored after the view is attached.
            lifecycleScope.launchWhenStarted {
                openKeyboard(this@apply)
                // Restore the previous query if any, otherwise show the hint
                if (searchQuery.isNullOrEmpty()) {
                    queryHint = getString(R.string.search_result_hint)
                } else {
                    // Passing false sets the text without submitting it.
                    setQuery(searchQuery ?: "", false)
                }
            }
            // Observed with the view lifecycle, so updates stop when the view is destroyed. A
            // query such as "abc" is posted as is and also formatted into the empty-state
            // subtitle. A null query is posted as an empty string.
            onQueryTextLiveData(searchView = this).observe(viewLifecycleOwner) { query ->
                searchQuery = query
                searchResultViewModel.postQuery(query = searchQuery ?: "")
                // Shows the list again for each new query; the empty callback given to
                // getSearchResult can hide it again.
                isResultEmpty(isEmpty = false)
                binding.emptySearchResultSubtitle.text =
                    getString(R.string.empty_search_result_subtitle_template, query ?: "")
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.searchResultContent.adapter = adapter

        // The optional "search_type" argument becomes null when it is absent.
        val searchExtra = arguments?.run {
            if (containsKey("search_type")) {
                return@run getString("search_type")
            }
            return@run null
        }

        // isResultEmpty is handed over as the callback that reports whether results are empty.
        searchResultViewModel.getSearchResult(searchExtra) {
            isResultEmpty(it)
        }.observe(viewLifecycleOwner) {
            adapter.submitData(lifecycle = this.lifecycle, pagingData = it)
        }
    }

    override fun onItemResultClick(view: View, url: ItemUrl) {
        // Chooses the destination by comparing the route with the SearchDataSource.Model values.
        // Heroes and Series both open hero details. Any other route does nothing.
        when (url.route) {
            SearchDataSource.Model.Authors.value -> {
                findNavController().run {
                    safeNavigate(
                        R.id.action_fragment_search_result_to_fragment_author_details,
                        bundleOf(
                            Pair("arg_key_author_id", url.itemID)
                        ),
                        null
                    )
                }
            }
            SearchDataSource.Model.Heroes.value,
            SearchDataSource.Model.Series.value -> {
                findNavController().run {
                    safeNavigate(
                        R.id.action_fragment_search_result_to_fragment_hero_details,
                        bundleOf(
                            Pair("arg_key_hero_id", url.itemID)
                        ),
                        null
                    )
                }
            }
            SearchDataSource.Model.ProductMetas.value -> {
                findNavController().run {
                    safeNavigate(
                        R.id.action_fragment_search_result_to_sub_navigation_graph_product_metadata,
                        bundleOf(
                            Pair("arg_key_product_id", url.itemID)
                        ),
                        null
                    )
                }
            }
        }
    }

    /**
     * Keeps the empty-state view and the list in opposite visibility, so exactly one of them is
     * shown.
     */
    private fun isResultEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            binding.searchResultEmptyResult.visibility = View.VISIBLE
            binding.searchResultContent.visibility = View.GONE
        } else {
            binding.searchResultEmptyResult.visibility = View.GONE
            binding.searchResultContent.visibility = View.VISIBLE
        }
    }
}
