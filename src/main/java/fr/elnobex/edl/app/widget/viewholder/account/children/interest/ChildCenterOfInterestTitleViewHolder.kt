/*
 * Holds a list row that binds no data, so newInstance is the only way to build it; it inflates the
 * title layout without attaching it, leaving the RecyclerView to add the row itself.
 */
package fr.elnobex.edl.app.widget.viewholder.account.children.interest

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderInterestSelectionTitleBinding

class ChildCenterOfInterestTitleViewHolder private constructor(
    binding: ViewHolderInterestSelectionTitleBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup) = ChildCenterOfInterestTitleViewHolder(
            ViewHolderInterestSelectionTitleBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }
}
