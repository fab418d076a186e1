/*
 * Shows the placeholder row for an empty order list and passes taps on its button to a listener
 * supplied by the caller. newInstance inflates the layout unattached, and bind wires up the
 * button.
 */
package fr.elnobex.edl.app.widget.viewholder.account.order.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderEmptyOrderListBinding

class EmptyOrderListViewHolder private constructor(
    val binding: ViewHolderEmptyOrderListBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {

        fun newInstance(parent: ViewGroup): EmptyOrderListViewHolder {
            return EmptyOrderListViewHolder(
                ViewHolderEmptyOrderListBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    fun bind(listener: OnPlaceHolderButtonClickListener) {
        // Each bind replaces the click listener, which receives the tapped button as its view.
        binding.orderEmptyButton.setOnClickListener { listener.onEmptyButtonClick(it) }
    }

    interface OnPlaceHolderButtonClickListener {
        fun onEmptyButtonClick(view: View)
    }
}
