/*
 * Declares three suspend product-metadata lookups: full details for one product, suggestions for
 * one product, and light entries for several ids passed as one string. A companion factory returns
 * ProductMetaDataRepositoryImpl.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.networking.api.ProductMetaDataApi

interface ProductMetaDataRepository  {

    suspend fun getFullProductMetadata(productID: Int): ProductMetadataSharedType.FullProductMetaData?

    suspend fun getSuggestions(productID: Int): List<ProductMetadataSharedType.LightProductMetaData>?

    suspend fun getProductsByIds(productIDs: String): List<ProductMetadataSharedType.LightProductMetaData>?

    companion object {
        fun newInstance(api: ProductMetaDataApi, eventManager: EventManager) : ProductMetaDataRepository {
            return ProductMetaDataRepositoryImpl(api, eventManager)
        }
    }

}
