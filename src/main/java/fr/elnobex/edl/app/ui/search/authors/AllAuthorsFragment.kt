/*
 * Shows a paged list of authors with a search field in the options menu. Each query typed in the
 * search view is posted to AuthorViewModel. The view model's allAuthors paging stream is submitted
 * to the adapter. Tapping an author opens the details screen with that author's id. When created,
 * the fragment also registers itself with MainActivity for event callbacks.
 */
package fr.elnobex.edl.app.ui.search.authors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.onQueryTextLiveData
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.search.authors.adapter.AllAuthorsAdapter
import fr.elnobex.edl.app.viewmodel.AuthorViewModel
import fr.elnobex.edl.app.widget.viewholder.discover.item.AuthorItemViewHolder
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.databinding.FragmentAllAuthorsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class AllAuthorsFragment : Fragment(R.layout.fragment_all_authors),
    AuthorItemViewHolder.OnAuthorClickListener, EventManager.EventListener {

    /**
     * The binding is created once per fragment instance and then reused, so every onCreateView
     * call returns the same view hierarchy.
     */
    private val binding by lazy { FragmentAllAuthorsBinding.inflate(layoutInflater) }
    private val allAuthorsAdapter = AllAuthorsAdapter(this)
    private val authorViewModel: AuthorViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? MainActivity)?.registerEventCallback(this)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_all_authors, menu)

        val mSearchView = menu.findItem(R.id.all_authors_search).actionView as SearchView

        mSearchView.queryHint = getString(R.string.all_authors_search_hint)
        // Keeps the search field expanded instead of collapsing it to an icon.
        mSearchView.setIconifiedByDefault(false)

        mSearchView.onQueryTextLiveData().observe(viewLifecycleOwner) {
            // A non-blank query is inserted into the empty-result subtitle template, and a null or
            // blank one clears the subtitle. The query is posted to the view model in both cases.
            if (it != null && it.isNotBlank())
                binding.emptySearchResultSubtitle.text = getString(
                    R.string.empty_search_result_subtitle_template,
                    it
                )
            else
                binding.emptySearchResultSubtitle.text = null

            authorViewModel.postQuery(it)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.allAuthorsContent.apply {
            adapter = allAuthorsAdapter
            // The binding outlives the view, so onViewCreated can run again on the same
            // RecyclerView. This check stops item decorations from stacking up.
            if (itemDecorationCount == 0)
                addItemDecoration(AllAuthorsAdapter.Decoration())
        }

        // submitData is tied to the fragment lifecycle, and each new PagingData emitted after a
        // query replaces the previous one in the adapter.
        authorViewModel.allAuthors.observe(viewLifecycleOwner) { pagingData ->
            allAuthorsAdapter.submitData(lifecycle, pagingData)
        }

    }

    override fun onAuthorClick(view: View, authorID: Int) {
        // The author id travels as a bundle argument, so the destination has to read it back with
        // this same key.
        findNavController().navigate(
            R.id.action_fragment_all_authors_to_fragment_author_details,
            bundleOf("arg_key_author_id" to authorID)
        )

    }
}
