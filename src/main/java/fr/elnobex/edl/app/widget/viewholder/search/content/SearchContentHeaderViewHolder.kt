/*
 * Inflates a section header row and sets its text from a string resource each time it is bound.
 */
package fr.elnobex.edl.app.widget.viewholder.search.content

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemSearchContentHeaderBinding

class SearchContentHeaderViewHolder private constructor(
    val binding: ViewHolderItemSearchContentHeaderBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * label is a string resource id, so setText(Int) resolves it against the view's resources
     * rather than showing the number.
     */
    fun bind(@StringRes label: Int) {
        binding.searchContentHeader.setText(label)
    }

    companion object {
        fun newInstance(parent: ViewGroup) =
            SearchContentHeaderViewHolder(
                binding = ViewHolderItemSearchContentHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
            )
    }
}
