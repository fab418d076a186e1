/*
 * Reverts a product to not downloaded. The menu item shows the download icon again, the downloaded
 * flag and offline cover are cleared, the view model saves the change, and then the product's file
 * and cover are removed.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

import android.view.MenuItem

import fr.elnobex.edl.R
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType

private class DigitalProductDetailRemoveDownloadLambda(private val item: MenuItem, private val detail: DigitalProductDetail)
    : (ProductMetadataSharedType.FullProductMetaData) -> Unit {
    override fun invoke(data: ProductMetadataSharedType.FullProductMetaData) {
        item.setIcon(R.drawable.ic_download)
        detail.digitalProduct.downloaded = false
        detail.digitalProduct.coverOffline = null
        detail.digitalProductViewModel.updateDigitalProduct(detail.digitalProduct)
        detail.removeFileAndCover(detail.digitalProduct)
    }
}
