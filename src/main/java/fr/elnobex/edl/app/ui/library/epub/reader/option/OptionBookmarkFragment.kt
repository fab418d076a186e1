/*
 * Lists the bookmarks saved for one publication and returns a tapped one to the hosting activity
 * as a Locator. newInstance stores the publication in the arguments, and onViewCreated reads it
 * back and passes it to the adapter. It then asks the activity-scoped BookmarkViewModel for that
 * title's bookmarks and feeds the result to the adapter. A tap on a row comes back through
 * onBookmarkClick.
 */
package fr.elnobex.edl.app.ui.library.epub.reader.option

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import fr.elnobex.edl.app.ui.library.epub.reader.option.adapter.OptionBookmarkAdapter
import fr.elnobex.edl.app.viewmodel.BookmarkViewModel
import fr.elnobex.edl.app.widget.viewholder.library.item.OptionBookmarkViewHolder
import fr.elnobex.edl.data.model.bookmark.Bookmark
import fr.elnobex.edl.databinding.FragmentOptionRecyclerViewBinding
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.readium.r2.shared.extensions.getPublicationOrNull
import org.readium.r2.shared.extensions.putPublication
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

class OptionBookmarkFragment(
): Fragment(), OptionBookmarkViewHolder.OnBookmarkClickListener {

    private val adapter = OptionBookmarkAdapter(this)

    /**
     * Inflated once per fragment instance and reused if the view is recreated, which is why
     * onViewCreated checks the decoration count.
     */
    private val binding: FragmentOptionRecyclerViewBinding by lazy {
        FragmentOptionRecyclerViewBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Scoped to the hosting activity, so this fragment shares one BookmarkViewModel with anything
     * else that requests it from the same activity.
     */
    private val bookmarkViewModel: BookmarkViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(
            owner = {
                ViewModelOwner.from(
                    requireActivity() as ViewModelStoreOwner,
                    requireActivity() as SavedStateRegistryOwner
                )
            }
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws IllegalStateException when the arguments carry no publication, as happens if the
        // fragment was not built through newInstance.
        val publication = arguments?.getPublicationOrNull() ?: throw IllegalStateException("publication empty")
        super.onViewCreated(view, savedInstanceState)

        binding.optionRecyclerView.adapter = adapter

        // Keeps the reused binding from stacking a second decoration each time a new view is
        // created.
        if (binding.optionRecyclerView.itemDecorationCount == 0)
            binding.optionRecyclerView.addItemDecoration(OptionBookmarkAdapter.Decoration())

        adapter.submitPublication(publication)

        // The lookup is keyed only by the publication title; the callback replaces the adapter's
        // bookmark list with the result.
        bookmarkViewModel.getBookmarkFromBook(
            publication.metadata.title
        ){
            adapter.submitBookmarkList(it)
        }
    }

    override fun onBookmarkClick(view: View, bookmark: Bookmark) {
        val intent = Intent()
        // A missing resource type becomes an empty string because Locator takes a non-null type;
        // the bookmark's progression is kept so the position within the resource is preserved.
        val locator = Locator(
            href = bookmark.resourceHref,
            type = bookmark.resourceType ?: "",
            title = bookmark.resourceChapter,
            locations = Locator.Locations(
                progression = bookmark.progression,
            )
        )
        // The hosting activity must be an OptionFragment, or the cast on the next line throws
        // ClassCastException.
        intent.putExtra("locator", locator)
        (activity as OptionFragment).test(intent)

    }

    companion object {
        fun newInstance(publication: Publication): OptionBookmarkFragment {
            val args = Bundle()
            args.putPublication(publication)
            val fragment = OptionBookmarkFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
