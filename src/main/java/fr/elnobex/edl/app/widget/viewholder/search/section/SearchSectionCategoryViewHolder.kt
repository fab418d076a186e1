/*
 * Shows a fixed set of six search categories in a nested list; no data is passed in, only a click
 * listener. bind creates the Adapter and attaches it with a Decoration just once per holder, so
 * repeat binds do nothing and the first listener stays in use. The Adapter builds each category
 * holder 80 dp high and as wide as its parent. The Decoration picks offsets from each item's
 * adapter position, so it depends on the order of the categories list.
 */
package fr.elnobex.edl.app.widget.viewholder.search.section

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.ui.search.adapter.SearchContentAdapter
import fr.elnobex.edl.app.widget.viewholder.search.content.SearchContentCategoriesViewHolder
import fr.elnobex.edl.databinding.ViewHolderSectionSearchCategoryBinding

class SearchSectionCategoryViewHolder private constructor(val binding: ViewHolderSectionSearchCategoryBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private lateinit var adapter: Adapter

    fun bind(listener: SearchContentCategoriesViewHolder.OnContentCategoriesClickListener) {
        // Later binds skip this block entirely, even when they are given a different listener.
        if (!::adapter.isInitialized) {
            adapter = Adapter(listener)
            with(binding.searchCategorySectionContent) {
                if (itemDecorationCount == 0) addItemDecoration(Decoration())
                adapter = this@SearchSectionCategoryViewHolder.adapter
            }
        }
    }

    inner class Adapter(private val onContentCategoriesClickListener: SearchContentCategoriesViewHolder.OnContentCategoriesClickListener) :
        RecyclerView.Adapter<SearchContentCategoriesViewHolder>() {
        /**
         * Positions in this list drive the Decoration: a seventh entry would fall into its else
         * branch and get no offsets.
         */
        private val categories = listOf(
            SearchContentAdapter.Category.News,
            SearchContentAdapter.Category.HeroesAndSeries,
            SearchContentAdapter.Category.GamesAndActivity,
            SearchContentAdapter.Category.Themes,
            SearchContentAdapter.Category.Digital,
            SearchContentAdapter.Category.Collections,
        )
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchContentCategoriesViewHolder {
            return SearchContentCategoriesViewHolder.newInstance(parent) {
                height = parent.context.dp(80)
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        override fun getItemCount(): Int {
            return categories.size
        }

        override fun onBindViewHolder(holder: SearchContentCategoriesViewHolder, position: Int) {
            holder.bind(categories[position], onContentCategoriesClickListener)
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
            val bigOffset = view.dp(16)
            val smallOffset = view.dp(4)
            val position = parent.getChildAdapterPosition(view)
            // Even positions get 16 at the start and odd ones get 16 at the end, with 4 on every
            // other side. If items sit two per row, that gives 16 at both outer edges and 4+4 = 8
            // between the pair. Any other position, including RecyclerView.NO_POSITION, keeps the
            // zero offsets left by super.
            when (position) {
                0, 2, 4 -> {
                    outRect.set(bigOffset, smallOffset, smallOffset, smallOffset)
                }
                1, 3, 5 -> {
                    outRect.set(smallOffset, smallOffset, bigOffset, smallOffset)
                }
                else -> {
                }
            }
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup): SearchSectionCategoryViewHolder =
            SearchSectionCategoryViewHolder(
                ViewHolderSectionSearchCategoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false,
                )
            )
    }
}
