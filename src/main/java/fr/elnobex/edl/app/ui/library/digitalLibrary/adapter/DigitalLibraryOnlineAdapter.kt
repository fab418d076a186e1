/*
 * Pairs paged LightRepresentation items from PagingDataAdapter with a separate DigitalProduct list
 * from submitList, matching the two only by position. A row is bound with both, or with null for
 * the DigitalProduct when that list has no entry at its position. updateProgress and
 * updateDownloadIcon locate a row by productID in the local list and send a WorkInfo or Boolean
 * payload. The three-argument onBindViewHolder applies that payload after a full rebind.
 */
package fr.elnobex.edl.app.ui.library.digitalLibrary.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.widget.viewholder.library.item.LibraryDigitalItemOnlineViewHolder
import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType

/**
 * Adapter for displays the list of LightRepresentation of a product in library screen mode online.
 */
class DigitalLibraryOnlineAdapter(
    private val listener: LibraryDigitalItemOnlineViewHolder.OnClickDigitalBookListener
) : PagingDataAdapter<ProductVariationSharedType.LightRepresentation, LibraryDigitalItemOnlineViewHolder>(
    ProductVariationSharedType.LightRepresentation.Companion
), DigitalLibraryAdapter {

    /**
     * Kept apart from the paged data but indexed with the same positions; the item count comes
     * from PagingDataAdapter, so this list can be shorter or longer than what is shown.
     */
    private var data: List<DigitalProduct> = listOf()

    class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.set(
                view.dp(8),
                view.dp(12),
                view.dp(8),
                view.dp(12)
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LibraryDigitalItemOnlineViewHolder {
        return LibraryDigitalItemOnlineViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: LibraryDigitalItemOnlineViewHolder, position: Int) {
        // With 20 paged items and 12 products, for example, data[position] throws for positions 12
        // to 19, and the catch binds those rows with null; getItem is then called a second time.
        try {
            holder.bind(getItem(position), data[position], listener)
        } catch (e: Exception) {
            holder.bind(getItem(position), null, listener)
        }

    }

    override fun onBindViewHolder(
        holder: LibraryDigitalItemOnlineViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isNotEmpty()) {
            // Only the first payload is read, and only a WorkInfo or a Boolean changes anything
            // beyond the full rebind done by the base call.
            val firstItem = payloads[0]
            if (firstItem is WorkInfo) {
                holder.updateProgressBar(firstItem)
            }
            if (firstItem is Boolean) {
                holder.updateDownloadIcon(firstItem)
            }
        }
    }

    override fun submitList(data: List<DigitalProduct>) {
        this.data = data
        // The paged items are left untouched; the full refresh only rebinds rows so each picks up
        // the product now at its position.
        notifyDataSetChanged()
    }

    override fun updateProgress(progress: WorkInfo, productID: Int) {
        // The index found in the local list is used directly as the adapter position of the paged
        // row.
        val id = data.indexOfFirst { it.productID == productID }
        notifyItemChanged(id, progress)
    }

    fun updateDownloadIcon(isDownloaded: Boolean?, productID: Int) {
        val id = data.indexOfFirst { it.productID == productID }
        // A null isDownloaded is sent as no payload, so only the full rebind runs for that row.
        notifyItemChanged(id, isDownloaded)
    }
}
