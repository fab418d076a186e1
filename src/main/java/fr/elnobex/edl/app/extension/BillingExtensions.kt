package fr.elnobex.edl.app.extension

import com.android.billingclient.api.ProductDetails
import com.revenuecat.purchases.ProductType
import com.revenuecat.purchases.models.GoogleStoreProduct
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.StoreProduct

/** RevenueCat's store products for Play Billing's one-time products (its own mapper is internal). */
fun List<ProductDetails>.toStoreProducts(): List<StoreProduct> = mapNotNull { productDetails ->
    productDetails.oneTimePurchaseOfferDetails?.let { offer ->
        GoogleStoreProduct(
            productId = productDetails.productId, basePlanId = null, type = ProductType.INAPP,
            price = Price(offer.formattedPrice, offer.priceAmountMicros, offer.priceCurrencyCode),
            name = productDetails.name, title = productDetails.title, description = productDetails.description,
            period = null, subscriptionOptions = null, defaultOption = null,
            productDetails = productDetails, presentedOfferingContext = null
        )
    }
}
