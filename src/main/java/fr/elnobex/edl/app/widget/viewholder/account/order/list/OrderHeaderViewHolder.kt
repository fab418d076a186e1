/*
 * Shows a section title row in the order list: newInstance inflates it unattached, and bind puts a
 * string resource into the title.
 */
package fr.elnobex.edl.app.widget.viewholder.account.order.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderHeaderOrderBinding

class OrderHeaderViewHolder private constructor(
    val binding: ViewHolderHeaderOrderBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun newInstance(parent: ViewGroup): OrderHeaderViewHolder {
            return OrderHeaderViewHolder(
                ViewHolderHeaderOrderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Takes a resource id rather than text, and setText resolves it against the view's context on
     * each bind.
     */
    fun bind(@StringRes text: Int) {
        binding.headerOrderTitle.setText(text)
    }
}
