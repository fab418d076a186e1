/*
 * Holder for the empty-basket row. newInstance inflates it without attaching it to the parent,
 * leaving the RecyclerView to add it. bind only wires the find-a-book button to the given
 * callback, and the row shows no data.
 */
package fr.elnobex.edl.app.widget.viewholder.basket

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemBasketEmptyBinding
import org.koin.core.component.KoinComponent

class BasketEmptyViewHolder private constructor(val binding: ViewHolderItemBasketEmptyBinding) :
    RecyclerView.ViewHolder(binding.root), KoinComponent {

    companion object {
        fun newInstance(parent: ViewGroup): BasketEmptyViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = ViewHolderItemBasketEmptyBinding.inflate(layoutInflater, parent, false)
            return BasketEmptyViewHolder(view)
        }
    }

    fun interface OnFindBookClickListener {
        fun onFindBookClicked()
    }

    /**
     * Each bind replaces the button's earlier click listener, so a recycled holder calls only the
     * latest callback.
     */
    fun bind(onFindBookClickListener: OnFindBookClickListener) {
        binding.basketFindABook.setOnClickListener { onFindBookClickListener.onFindBookClicked() }
    }


}
