package fr.elnobex.edl.app.ui.library.digitalLibrary.adapter

import androidx.work.WorkInfo
import fr.elnobex.edl.data.database.entity.DigitalProduct

/**
 * Common contract of the adapters displaying digital products in the library.
 */
interface DigitalLibraryAdapter {

    /**
     * Submit the list of digital products.
     */
    fun submitList(data: List<DigitalProduct>)

    /**
     * Update the download progress of the item matching [productID].
     */
    fun updateProgress(progress: WorkInfo, productID: Int)
}
