/*
 * Row holder for one text label: newInstance inflates the row without attaching it to the parent,
 * and bind puts the label in the cell and reports each tap on it, with the tapped view and that
 * same label, to the given callback.
 */
package fr.elnobex.edl.app.widget.viewholder.account.sav.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemSavBinding

class SAVItemViewHolder private constructor(private val binding: ViewHolderItemSavBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(label: String, listener: OnSAVItemClick) {
        with(binding) {
            cellSav.text = label
            cellSav.setOnClickListener { listener.onItemClick(it, label) }
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup): SAVItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ViewHolderItemSavBinding.inflate(inflater, parent, false)
            return SAVItemViewHolder(binding)
        }
    }

    fun interface OnSAVItemClick {
        fun onItemClick(view: View, label: String)
    }

}
