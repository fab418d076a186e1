/*
 * Shows one order summary row in the order list: newInstance inflates it unattached, and bind
 * writes the creation date, total price and status. bind also sends row taps to the listener along
 * with that order. The status text and colour come from the first OrderState whose value equals
 * the order's status.
 */
package fr.elnobex.edl.app.widget.viewholder.account.order.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.data.model.order.OrderSharedType
import fr.elnobex.edl.databinding.ViewHolderItemOrderBinding
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class OrderItemViewHolder private constructor(
    private val binding: ViewHolderItemOrderBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun newInstance(parent: ViewGroup): OrderItemViewHolder {
            return OrderItemViewHolder(
                ViewHolderItemOrderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Uses the default locale's short date style, built once per holder and reused by every bind.
     */
    private val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)

    /**
     * Read at construction, before any bind recolours the state, so it holds the layout's own
     * colours for the no-match case.
     */
    private val defaultStateColors = binding.orderItemState.textColors

    fun bind(order: OrderSharedType.OrderLightRemote, listener: OrderItemClickListener) {
        // Set on each bind so a click reports the order now shown, not one from an earlier bind.
        itemView.setOnClickListener { listener.onOrderItemClick(it, order) }
        binding.orderItemDateValue.text = dateFormat.format(order.createdAt)
        binding.orderItemPriceValue.text =
            NumberFormat.getCurrencyInstance(Locale.FRANCE).apply {
                currency = Currency.getInstance(Locale.FRANCE)
            }.format(order.totalPrice)
        // If no state matches the status, the state text is cleared and the colour reset to the
        // layout default, so a recycled holder shows nothing from the previous order.
        val orderStatus = OrderSharedType.OrderState.values().firstOrNull { it.value == order.status }
        orderStatus?.let {
            binding.orderItemState.setText(it.title)
            binding.orderItemState.setTextColor(it.color)
        } ?: run {
            binding.orderItemState.text = ""
            binding.orderItemState.setTextColor(defaultStateColors)
        }
    }

    interface OrderItemClickListener {
        fun onOrderItemClick(view: View, order: OrderSharedType.OrderLightRemote)
    }
}
