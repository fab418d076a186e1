/*
 * Shows the placeholder row for an empty children list, whose button forwards clicks to an
 * add-child callback. newInstance inflates the layout without attaching it, and the button only
 * reacts once bind has been called.
 */
package fr.elnobex.edl.app.widget.viewholder.account.children.list.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemChildrenEmptyBinding

class EmptyChildrenListViewHolder private constructor(
    private val binding: ViewHolderItemChildrenEmptyBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(onAddChildClickListener: OnAddChildClickListener) = with(itemView) {
        // The method reference passes the clicked button view straight to onAddChildClick.
        binding.childrenEmptyButton.setOnClickListener(onAddChildClickListener::onAddChildClick)
    }

    interface OnAddChildClickListener {
        fun onAddChildClick(view: View)
    }

    companion object {

        fun newInstance(parent: ViewGroup): EmptyChildrenListViewHolder =
            EmptyChildrenListViewHolder(
                ViewHolderItemChildrenEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
    }
}
