/*
 * Wraps the product-metadata repository calls in LiveData for the UI. Each method emits its
 * single, possibly null, result once the returned LiveData is observed. No state is kept between
 * calls, so every call makes a fresh repository request.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.wish.WishItem
import fr.elnobex.edl.data.repository.ProductMetaDataRepository

class ProductMetaDataViewModel(
    private val repository: ProductMetaDataRepository
) : ViewModel() {

    fun getFullProductMeta(productID: Int): LiveData<ProductMetadataSharedType.FullProductMetaData?> = liveData {
        emit(repository.getFullProductMetadata(productID))
    }

    fun getSuggestions(productID: Int): LiveData<List<ProductMetadataSharedType.LightProductMetaData>?> = liveData {
        emit(repository.getSuggestions(productID))
    }

    fun getProductsFromLocalWishList(list: List<WishItem>): LiveData<List<ProductMetadataSharedType.LightProductMetaData>?> = liveData {
        // The repository expects the product ids as a comma-separated string
        emit(repository.getProductsByIds(
            list.joinToString(",") { it.productMetadataID.toString() }
        ))
    }
}
