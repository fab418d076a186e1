/*
 * Shows the publication's table of contents and turns a tapped entry into a Locator handed to the
 * hosting activity. It is built through newInstance, which puts the publication in the arguments.
 * It follows the same steps as the bookmark list, except that the adapter only receives
 * tableOfContents and no view model is involved.
 */
package fr.elnobex.edl.app.ui.library.epub.reader.option

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import fr.elnobex.edl.app.ui.library.epub.reader.option.adapter.OptionChapterAdapter
import fr.elnobex.edl.app.widget.viewholder.library.item.OptionChapterViewHolder
import fr.elnobex.edl.databinding.FragmentOptionRecyclerViewBinding
import org.readium.r2.shared.extensions.getPublicationOrNull
import org.readium.r2.shared.extensions.putPublication
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

class OptionChapterFragment(
): Fragment(), OptionChapterViewHolder.OnChapterClickListener {

    private val adapter = OptionChapterAdapter(this)

    /**
     * The binding outlives the view, as in the bookmark list, hence the decoration-count check in
     * onViewCreated.
     */
    private val binding: FragmentOptionRecyclerViewBinding by lazy {
        FragmentOptionRecyclerViewBinding.inflate(
            layoutInflater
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
        // Fails with IllegalStateException if the arguments carry no publication.
        val publication = arguments?.getPublicationOrNull() ?: throw IllegalStateException("table of content empty")
        super.onViewCreated(view, savedInstanceState)

        binding.optionRecyclerView.adapter = adapter

        if (binding.optionRecyclerView.itemDecorationCount == 0)
            binding.optionRecyclerView.addItemDecoration(OptionChapterAdapter.Decoration())

        adapter.submitTableOfContent(publication.tableOfContents)

    }

    override fun onChapterClick(view: View, link: Link) {
        val intent = Intent()
        // Points at the start of the linked resource, with progression 0.0 and an empty title; a
        // null link type becomes an empty string.
        val locator = Locator(
            href = link.href,
            type = link.type ?: "",
            title = "",
            locations = Locator.Locations(
                progression = 0.0,
            )
        )
        // As with bookmarks, the host must be an OptionFragment activity or the cast on the next
        // line throws.
        intent.putExtra("locator", locator)
        (activity as OptionFragment).test(intent)
    }

    companion object {
        fun newInstance(publication: Publication): OptionChapterFragment {
            val args = Bundle()
            args.putPublication(publication)
            val fragment = OptionChapterFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
