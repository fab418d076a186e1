/*
 * Shows a locally held list of DigitalProduct rows and lets callers refresh single rows by
 * productID. submitList replaces the list and redraws everything. updateProgress and
 * updateDownloadIcon find the row's position and send a WorkInfo or Boolean as a payload. The
 * three-argument onBindViewHolder does a full bind through the base class, then applies that
 * payload to the holder's progress bar or download icon.
 */
package fr.elnobex.edl.app.ui.library.digitalLibrary.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.widget.viewholder.library.item.LibraryDigitalItemViewHolder
import fr.elnobex.edl.data.database.entity.DigitalProduct

/**
 * Adapter displaying the list of digital products in library screen mode offline.
 */
class DigitalLibraryOfflineAdapter(
    private val listener: LibraryDigitalItemViewHolder.OnClickDigitalBookListener
) : RecyclerView.Adapter<LibraryDigitalItemViewHolder>(), DigitalLibraryAdapter {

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
    ): LibraryDigitalItemViewHolder {
        return LibraryDigitalItemViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: LibraryDigitalItemViewHolder, position: Int) {
        holder.bind(data[position], listener)
    }

    override fun onBindViewHolder(
        holder: LibraryDigitalItemViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // The base implementation calls the two-argument onBindViewHolder, so the row is fully
        // rebound before any payload is applied.
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isNotEmpty()) {
            // Only the first payload is read; if several notifications for one row are merged
            // before it binds, the later ones are ignored.
            val firstItem = payloads[0]
            if (firstItem is WorkInfo) {
                holder.updateProgressBar(firstItem)
            }
            if (firstItem is Boolean) {
                holder.updateDownloadIcon(firstItem)
            }
        }
    }

    override fun getItemCount(): Int = data.size

    override fun submitList(data: List<DigitalProduct>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun updateProgress(progress: WorkInfo, productID: Int) {
        // The position is the index of the first product with a matching productID; for example,
        // with products 5, 9, 9, an update for 9 goes to position 1 only.
        val id = data.indexOfFirst { it.productID == productID }
        notifyItemChanged(id, progress)
    }

    fun updateDownloadIcon(isDownloaded: Boolean?, productID: Int) {
        val id = data.indexOfFirst { it.productID == productID }
        // A null isDownloaded is sent as no payload, so the row gets only the full rebind and
        // neither payload branch runs.
        notifyItemChanged(id, isDownloaded)
    }
}
