/*
 * Shows one library section: a nested list of digital products plus a button that forwards clicks
 * to a see-all listener. The first call to bind builds the inner adapter from the network flag and
 * item listener, wires the button and attaches the spacing decoration. Every call to bind, the
 * first included, then hands the new list to that adapter. Later calls pass only the list through,
 * so the network flag and listeners from the first call stay in use.
 */
package fr.elnobex.edl.app.widget.viewholder.library.section

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.extension.isLastItem
import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.databinding.ViewHolderSectionDigitalLibraryBinding

class LibraryDigitalSectionViewHolder private constructor(val binding: ViewHolderSectionDigitalLibraryBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Its initialized state is what tells bind whether setup has already run for this holder.
     */
    private lateinit var productMetadataOfflineAdapter: ProductMetadataOfflineAdapter

    fun bind(
        isNetworkAvailable: Boolean,
        listener: DigitalProductItemViewHolder.OnProductMetadataClickListener,
        listenerSeeAllDigitalBookOfflineListener: OnSeeAllDigitalBookOfflineListener,
        digitalList: List<DigitalProduct>
    ) {
        // The adapter, click listener and decoration are set up only on the first bind
        if (!this::productMetadataOfflineAdapter.isInitialized) {
            productMetadataOfflineAdapter = ProductMetadataOfflineAdapter(isNetworkAvailable, listener)
            itemView.apply {
                binding.digitalLibrarySectionButton.setOnClickListener { view ->
                    listenerSeeAllDigitalBookOfflineListener.onSeeAllDigitalBookClick(view)
                }

                with(binding.digitalLibrarySectionRecyclerView) {
                    // The count check stops a second Decoration from being added, which would
                    // double the item spacing.
                    if (itemDecorationCount == 0) addItemDecoration(Decoration())
                    adapter = productMetadataOfflineAdapter
                }
            }
        }
        // Runs on every bind, so a recycled holder replaces its whole list rather than merging
        // with the old one.
        productMetadataOfflineAdapter.submit(digitalList)
    }

    private inner class ProductMetadataOfflineAdapter(
        private val isNetworkAvailable: Boolean,
        private val listener: DigitalProductItemViewHolder.OnProductMetadataClickListener
    ) : RecyclerView.Adapter<DigitalProductItemViewHolder>() {

        /**
         * Holds the reference passed to submit as given; an empty list shows no rows.
         */
        private var _data: List<DigitalProduct> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DigitalProductItemViewHolder {
            return DigitalProductItemViewHolder.newInstance(parent)
        }

        override fun onBindViewHolder(holder: DigitalProductItemViewHolder, position: Int) {
            holder.bind(isNetworkAvailable, _data[position], listener)
        }

        override fun getItemCount(): Int {
            return _data.size
        }

        fun submit(list: List<DigitalProduct>) {
            _data = list
            // No diff is computed, so every row is rebound.
            notifyDataSetChanged()
        }
    }

    private inner class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Example: the first item gets 16dp on the left and 8dp on the right, and a middle
            // item gets 8dp on each side, so neighbours sit 16dp apart. A lone item gets 16dp on
            // both sides, and top and bottom are always 0.
            outRect.set(
                view.dp(if (parent.isFirstItem(view)) 16 else 8),
                view.dp(0),
                view.dp(if (parent.isLastItem(view)) 16 else 8),
                view.dp(0)
            )
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup): LibraryDigitalSectionViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            val binding = ViewHolderSectionDigitalLibraryBinding.inflate(inflater, parent, false)
            return LibraryDigitalSectionViewHolder(binding)
        }
    }

    interface OnSeeAllDigitalBookOfflineListener {
        fun onSeeAllDigitalBookClick(view: View)
    }
}
