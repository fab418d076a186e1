/*
 * Provides a RecyclerView row that acts only as an "add payment method" action. newInstance
 * inflates the layout, and bind forwards any click on the whole row to the listener. No data is
 * bound.
 */
package fr.elnobex.edl.app.widget.viewholder.payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemAddPaymentMethodBinding

class AddPaymentMethodItemViewHolder private constructor(
    val binding: ViewHolderItemAddPaymentMethodBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: OnAddPaymentClickListener) {
        // The method reference fits View.OnClickListener, so the clicked view is passed straight
        // through. Binding again replaces the earlier listener.
        itemView.setOnClickListener(listener::onAddPaymentClick)
    }

    companion object {

        fun newInstance(parent: ViewGroup): AddPaymentMethodItemViewHolder {
            return AddPaymentMethodItemViewHolder(
                ViewHolderItemAddPaymentMethodBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    interface OnAddPaymentClickListener {
        fun onAddPaymentClick(view: View)
    }
}
