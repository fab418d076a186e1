/*
 * Account row holding a single delete button. Its clicks go to a listener supplied by the caller
 * on each bind.
 */
package fr.elnobex.edl.app.widget.viewholder.account.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemAccountDeleteBinding

class AccountItemDeleteViewHolder private constructor(
    private val binding: ViewHolderItemAccountDeleteBinding
) : RecyclerView.ViewHolder(binding.root) {

    interface OnDeleteClickListener {
        fun onDeleteClick(view: View)
    }

    /**
     * Only the button is wired; taps elsewhere on the row are not reported. Rebinding replaces the
     * previous listener.
     */
    fun bind(listener: OnDeleteClickListener) {
        binding.deleteButton.setOnClickListener { listener.onDeleteClick(it) }
    }

    companion object {
        /**
         * Inflates detached from the parent, which RecyclerView needs because it attaches item
         * views itself.
         */
        fun newInstance(parent: ViewGroup): AccountItemDeleteViewHolder = AccountItemDeleteViewHolder(
            binding = ViewHolderItemAccountDeleteBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
