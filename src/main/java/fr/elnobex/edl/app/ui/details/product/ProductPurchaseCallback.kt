/*
 * Receives the outcome of a RevenueCat purchase for one product variation. On success it passes
 * that variation to the fragment's callDownloadIAP. On error it shows the error message as a
 * toast.
 */
package fr.elnobex.edl.app.ui.details.product

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.models.StoreTransaction
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType

class ProductPurchaseCallback(
    private val fragment: ProductMetaDetailsFragment,
    private val productVariation: ProductVariationSharedType.LightRepresentation
) : PurchaseCallback {

    override fun onCompleted(storeTransaction: StoreTransaction, customerInfo: CustomerInfo) {
        fragment.callDownloadIAP(productVariation)
    }

    override fun onError(error: PurchasesError, userCancelled: Boolean) {
        // A user cancellation is toasted the same way. There is no toast without a context.
        fragment.context?.let { context ->
            fragment.toastManager.showToast(context, error.message)
        }
    }
}
