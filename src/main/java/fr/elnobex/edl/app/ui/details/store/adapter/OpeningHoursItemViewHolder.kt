/*
 * Shows one opening-hours entry as a name and a time string.
 */
package fr.elnobex.edl.app.ui.details.store.adapter

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.R
import fr.elnobex.edl.data.model.store.StoreSharedType
import fr.elnobex.edl.databinding.ViewHolderItemOpeningHoursBinding

import org.koin.core.component.KoinComponent

class OpeningHoursItemViewHolder(
    private val binding: ViewHolderItemOpeningHoursBinding
) :
    RecyclerView.ViewHolder(binding.root),
    KoinComponent {

    fun bind(item: StoreSharedType.OptimizedOpeningHours) {

        binding.openingHoursItemName.text = item.name
        // An empty time falls back to the label_closed string resource, and any non-empty time is
        // shown as it is.
        binding.openingHoursItemTime.text =
            item.time.ifEmpty { itemView.context.getString(R.string.label_closed) }

    }

}
