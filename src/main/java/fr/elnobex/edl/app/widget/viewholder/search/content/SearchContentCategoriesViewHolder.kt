/*
 * Shows one search category as a tinted, labelled tile and reports taps along with the bound
 * category. newInstance can adjust the tile's layout params at inflation. bind sets the click
 * target, background tint and title each time the holder is reused.
 */
package fr.elnobex.edl.app.widget.viewholder.search.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.ui.search.adapter.SearchContentAdapter
import fr.elnobex.edl.databinding.ViewHolderItemSearchContentCategoryBinding

class SearchContentCategoriesViewHolder private constructor(
    private val binding: ViewHolderItemSearchContentCategoryBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(category: SearchContentAdapter.Category, listener: OnContentCategoriesClickListener) {
        itemView.setOnClickListener { v -> listener.onContentCategoriesClick(v, category) }
        // mutate() makes the tint apply to this view's drawable only, not to other views sharing
        // the same drawable state.
        binding.searchContentCategoryRoot
            .background
            .mutate()
            .setTint(category.backgroundColor)
        binding.searchContentCategoryLabel.setText(category.title)
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            params: (ViewGroup.LayoutParams.() -> Unit)? = null,
        ) =
            SearchContentCategoriesViewHolder(
                binding = ViewHolderItemSearchContentCategoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ).apply {
                    // Passing parent to inflate gives root layout params generated by that parent.
                    // The lambda edits them in place, and null leaves them as inflated.
                    if (params != null) {
                        root.updateLayoutParams(params)
                    }
                },
            )
    }

    fun interface OnContentCategoriesClickListener {
        fun onContentCategoriesClick(v: View, category: SearchContentAdapter.Category)
    }
}
