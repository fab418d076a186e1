/*
 * Lists a store's opening hours by inflating one ViewHolderItemOpeningHoursBinding per row and
 * handing each OptimizedOpeningHours entry to OpeningHoursItemViewHolder.bind. Nothing shows until
 * setData is called, and setData copies the list and refreshes every row.
 */
package fr.elnobex.edl.app.ui.details.store.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.data.model.store.StoreSharedType
import fr.elnobex.edl.databinding.ViewHolderItemOpeningHoursBinding

class OpeningHoursAdapter : RecyclerView.Adapter<OpeningHoursItemViewHolder>() {

    private var openingHours = mutableListOf<StoreSharedType.OptimizedOpeningHours>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpeningHoursItemViewHolder {
        // Passes false for attaching to the parent because RecyclerView adds the row itself. The
        // parent is still passed so the layout params from the XML are applied.
        return OpeningHoursItemViewHolder(
            ViewHolderItemOpeningHoursBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = openingHours.size

    override fun onBindViewHolder(holder: OpeningHoursItemViewHolder, position: Int) {
        holder.bind(openingHours[position])
    }

    fun setData(openingHours: List<StoreSharedType.OptimizedOpeningHours>) {
        this.openingHours = openingHours.toMutableList()
        notifyDataSetChanged()
    }

}
