/*
 * A RecyclerView row that holds one add button. newInstance inflates the layout without attaching
 * it to the parent, and bind sets the button's label and sends its clicks to a listener.
 */
package fr.elnobex.edl.app.widget.viewholder.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderSharedItemAddBinding

class AddItemViewHolder private constructor(val binding: ViewHolderSharedItemAddBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Each bind replaces the earlier click listener, so a recycled holder never keeps the listener
     * of the row it showed before.
     */
    fun bind(@StringRes text: Int, listener: OnAddButtonClickListener) = with(binding.sharedAddButton) {
        setText(text)
        setOnClickListener { listener.onAddButtonClick(it) }
    }

    companion object {
        fun newInstance(parent: ViewGroup) = AddItemViewHolder(
            ViewHolderSharedItemAddBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    // region Interface

    interface OnAddButtonClickListener {
        fun onAddButtonClick(view: View)
    }

    // endregion
}
