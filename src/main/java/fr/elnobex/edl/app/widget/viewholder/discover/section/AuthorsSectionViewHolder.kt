/*
 * Shows one row of the discover screen: a horizontal list of authors and a see-all button. On the
 * first call, bind creates a single nested adapter and attaches it to the inner RecyclerView
 * together with a spacing decoration. Every call then replaces the adapter's list and resets the
 * see-all click handler. The adapter keeps the item listener from the first bind, so listeners
 * passed later only reach the see-all button.
 */
package fr.elnobex.edl.app.widget.viewholder.discover.section

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.extension.isLastItem
import fr.elnobex.edl.app.widget.viewholder.discover.item.AuthorItemViewHolder
import fr.elnobex.edl.data.model.author.AuthorSharedType.LightAuthor
import fr.elnobex.edl.databinding.ViewHolderSectionAuthorBinding

class AuthorsSectionViewHolder private constructor(
    val binding: ViewHolderSectionAuthorBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until the first bind, then reused so the inner RecyclerView keeps one adapter when this
     * holder is rebound.
     */
    private var adapter: Adapter? = null

    fun bind(
        authors: List<LightAuthor>,
        onAuthorClickListener: AuthorItemViewHolder.OnAuthorClickListener,
        onSeeAllAuthorsClickListener: OnSeeAllAuthorsClickListener
    ) {
        // Only the first bind builds the adapter, which captures the author click listener; author
        // listeners passed on later binds are not used for items.
        val adapter = this.adapter ?: Adapter(onAuthorClickListener).also {
            this.adapter = it
            binding.authorsSectionContent.apply {
                setHasFixedSize(true)
                this.adapter = it
                // Prevents a second decoration being stacked, which would double the spacing.
                if (itemDecorationCount == 0) {
                    addItemDecoration(Decoration())
                }
            }
        }
        // Replaces the whole list and redraws every item with no diffing; an empty list leaves the
        // row empty but still visible.
        adapter.submit(authors)

        binding.authorsSectionSeeAll.setOnClickListener {
            onSeeAllAuthorsClickListener.onSeeAllAuthorsClick(it)
        }
    }

    private inner class Adapter(private val onAuthorClickListener: AuthorItemViewHolder.OnAuthorClickListener) :
        RecyclerView.Adapter<AuthorItemViewHolder>() {
        private var _data: List<LightAuthor> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorItemViewHolder = AuthorItemViewHolder.newInstance(parent)

        override fun getItemCount(): Int = _data.size

        override fun onBindViewHolder(holder: AuthorItemViewHolder, position: Int) {
            holder.bind(_data[position], onAuthorClickListener)
        }

        fun submit(data: List<LightAuthor>) {
            _data = data
            notifyDataSetChanged()
        }
    }

    companion object {

        fun newInstance(parent: ViewGroup): AuthorsSectionViewHolder {
            val binding = ViewHolderSectionAuthorBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return AuthorsSectionViewHolder(binding)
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
            // Horizontal margins in dp: 16 on the outer side of the first and last items and 8
            // elsewhere, so neighbouring items sit 16 dp apart; top and bottom stay 0.
            outRect.set(
                view.dp(if (parent.isFirstItem(view)) 16 else 8),
                0,
                view.dp(if (parent.isLastItem(view)) 16 else 8),
                0
            )
        }
    }

    interface OnSeeAllAuthorsClickListener {

        fun onSeeAllAuthorsClick(view: View)
    }
}
