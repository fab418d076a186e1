/*
 * Shows a list of authors inside a search results row, with a see-all button. bind builds the
 * inner Adapter and attaches it with a Decoration only on the first call for this holder. Later
 * calls just hand the new list to that same Adapter and set the see-all click again. The same
 * listener object receives both the per-author clicks, through the Adapter, and the see-all click.
 * Instances come from newInstance, since the constructor is private.
 */
package fr.elnobex.edl.app.widget.viewholder.search.section

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.extension.isLastItem
import fr.elnobex.edl.app.ui.search.adapter.SearchContentAdapter
import fr.elnobex.edl.app.widget.viewholder.discover.item.AuthorItemViewHolder
import fr.elnobex.edl.data.model.author.AuthorSharedType
import fr.elnobex.edl.databinding.ViewHolderSectionSearchAuthorBinding

class SearchSectionAuthorsViewHolder private constructor(
    val binding: ViewHolderSectionSearchAuthorBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private lateinit var adapter: Adapter

    fun bind(
        authors: List<AuthorSharedType.LightAuthor>,
        onAuthorClickListener: SearchContentAdapter.OnItemClickListener
    ) {
        // Because the Adapter is built only here, it keeps the listener from the first bind; a
        // different listener passed later reaches only the see-all button below.
        if (!::adapter.isInitialized) {
            adapter = Adapter(onAuthorClickListener)
            with(binding.authorsSectionContent) {
                setHasFixedSize(true)
                adapter = this@SearchSectionAuthorsViewHolder.adapter
                // Adding the Decoration only when the list has none keeps offsets from stacking if
                // one is already attached.
                if (itemDecorationCount == 0) addItemDecoration(Decoration())
            }
        }

        // The whole list is replaced and every row redrawn, even when only one author changed.
        adapter.submit(authors)

        binding.authorsSectionSeeAll.setOnClickListener {
            onAuthorClickListener.onSeeAllAuthorsClick()
        }
    }

    private inner class Adapter(private val onAuthorClickListener: AuthorItemViewHolder.OnAuthorClickListener) :
        RecyclerView.Adapter<AuthorItemViewHolder>() {
        private var _data: List<AuthorSharedType.LightAuthor> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorItemViewHolder =
            AuthorItemViewHolder.newInstance(parent)

        override fun getItemCount(): Int = _data.size

        override fun onBindViewHolder(holder: AuthorItemViewHolder, position: Int) {
            holder.bind(_data[position], onAuthorClickListener)
        }

        fun submit(data: List<AuthorSharedType.LightAuthor>) {
            _data = data
            notifyDataSetChanged()
        }
    }

    private inner class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Items get 8 on each side except the outer edges, which get 16. With three authors
            // the start/end offsets are 16/8, 8/8 and 8/16, so neighbours sit 8+8 = 16 apart, the
            // same as the edges. An item seen as both first and last gets 16 on both sides.
            val bigOffset = view.dp(16)
            val smallOffset = view.dp(8)
            outRect.set(
                // Start
                when {
                    parent.isFirstItem(view) -> bigOffset
                    else -> smallOffset
                },
                // Top
                0,
                // End
                when {
                    parent.isLastItem(view) -> bigOffset
                    else -> smallOffset
                },
                // Bottom
                0
            )
        }
    }

    interface OnSeeAllAuthorsClickListener {
        fun onSeeAllAuthorsClick()
    }

    companion object {
        fun newInstance(parent: ViewGroup): SearchSectionAuthorsViewHolder =
            SearchSectionAuthorsViewHolder(
                ViewHolderSectionSearchAuthorBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false,
                )
            )
    }
}
