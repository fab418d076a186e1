/*
 * Shows a paged, searchable list of bookstores and handles picking one. The search field in the
 * options menu sends each query to the shared BookStoreViewModel, and the list shows either the
 * paged results or an empty-state view. Picking a store has two outcomes. When the fragment was
 * opened with a "basket" argument, it loads the store through SuggestionViewModel, returns its
 * address as JSON under the "storeList" result key and goes back. Otherwise it asks the view model
 * to update the store, and goes back once the update-success event arrives through MainActivity's
 * event callbacks.
 */
package fr.elnobex.edl.app.ui.account.bookstore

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
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.onQueryTextLiveData
import fr.elnobex.edl.app.extension.setEnable
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.account.bookstore.adapter.BookStoreListAdapter
import fr.elnobex.edl.app.viewmodel.BookStoreViewModel
import fr.elnobex.edl.app.viewmodel.SuggestionViewModel
import fr.elnobex.edl.app.widget.viewholder.bookstore.BookStoreItemViewHolder
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.databinding.FragmentBookstoreListBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BookStoreListFragment : Fragment(), EventManager.EventListener,
    BookStoreItemViewHolder.OnChooseBookStoreClickListener {

    private val adapter = BookStoreListAdapter(this)
    private val viewModel: BookStoreViewModel by sharedViewModel()
    private val suggestionViewModel: SuggestionViewModel by sharedViewModel()
    /**
     * Inflated once per fragment instance, so onCreateView hands back the same root each time it
     * runs.
     */
    private val binding by lazy { FragmentBookstoreListBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? MainActivity)?.registerEventCallback(this)
        // Without this call onCreateOptionsMenu is never invoked, so no search field would appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_bookstore_list, menu)
        val menuItem = menu.findItem(R.id.bookstore_list_search)
        val searchView = (menuItem.actionView as SearchView).apply {
            queryHint = getString(R.string.book_store_list_search)
            setIconifiedByDefault(false)
        }
        // Each query change resets the view to show the list. The empty state comes back only if
        // the result callback in onViewCreated reports no results.
        searchView.onQueryTextLiveData().observe(viewLifecycleOwner, {
            viewModel.postQuery(it.orEmpty())
            // The observer can run while the fragment has no view, and then the empty-state update
            // is skipped.
            val view = view ?: return@observe
            isResultEmpty(false, view)
            binding.emptySearchResultSubtitle.text = getString(
                R.string.empty_search_result_subtitle_template,
                it ?: String
            )
        })
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.bookstore_list_search -> item.expandActionView()
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.bookstoreListContent.adapter = adapter
        // The lambda switches between the list and the empty-state view as results arrive. The
        // paged data is submitted against the fragment lifecycle.
        viewModel.getResult { isResultEmpty(it, view) }
            .observe(viewLifecycleOwner) { adapter.submitData(lifecycle, it) }
    }

    /**
     * selectedBookstoreId matters only in basket mode. If it is null, the call falls through to
     * updateBookStore.
     */
    override fun onChooseBookStoreClick(view: View, bookStoreID: Int, selectedBookstoreId: Int?) {
        // Opened from the basket: hand the chosen store's address back to the caller
        if (arguments?.containsKey("basket") == true && selectedBookstoreId != null) {
            // Every emission of this observer sets the result and navigates up, not just the first
            // one.
            suggestionViewModel.getBookStore(selectedBookstoreId).observe(viewLifecycleOwner) {
                viewModel.modifiedAddress = it?.address
                setFragmentResult(
                    "storeList",
                    bundleOf(
                        "modifiedAddress" to Gson().toJson(
                            it?.address
                        )
                    )
                )
                findNavController().navigateUp()
            }
        } else {
            viewModel.updateBookStore(bookStoreID)
        }
    }

    override fun onBookStoreViewClick(view: View, bookStoreID: Int?) {
        // A null ID is sent as 0. The basket flag is forwarded so the detail screen knows it came
        // from the basket.
        findNavController().navigate(
            R.id.action_to_fragment_store_detail,
            if (arguments?.containsKey("basket") == true)
                bundleOf("id" to (bookStoreID ?: 0), "basket" to arguments?.getBoolean("basket"))
            else
                bundleOf("id" to (bookStoreID ?: 0))
        )
    }

    /**
     * Any success re-enables the list, but only the update-success message leaves the screen.
     */
    override fun onSuccessEvent(message: Int): Boolean {
        binding.bookstoreListContent.setEnable(true)
        when (message) {
            R.string.book_store_list_update_success -> findNavController().navigateUp()
        }
        return super.onSuccessEvent(message)
    }

    override fun onDestroy() {
        // The view model is shared at activity scope, so clearing the query means the next list
        // opens unfiltered.
        viewModel.postQuery("")
        super.onDestroy()
    }

    /**
     * The list is disabled while a request runs so that no second choice can be made. Success or
     * error turns it back on.
     */
    override fun onLoadingEvent(): Boolean {
        binding.bookstoreListContent.setEnable(false)
        return super.onLoadingEvent()
    }

    override fun onErrorEvent(message: Int, exception: Exception?): Boolean {
        binding.bookstoreListContent.setEnable(true)
        return super.onErrorEvent(message, exception)
    }

    private fun isResultEmpty(isResultEmpty: Boolean, view: View) {
        if (isResultEmpty) {
            binding.bookstoreListEmptyResult.visibility = View.VISIBLE
            binding.bookstoreListContent.visibility = View.GONE
        } else {
            binding.bookstoreListEmptyResult.visibility = View.GONE
            binding.bookstoreListContent.visibility = View.VISIBLE
        }
    }
}
