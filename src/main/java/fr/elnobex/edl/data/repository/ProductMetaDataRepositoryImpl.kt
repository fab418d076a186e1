/*
 * Implements the three product-metadata lookups with one shared pattern. Each posts a
 * LoadingEvent, switches to Dispatchers.IO and calls ProductMetaDataApi. On a successful response
 * with a body, it casts the body's data field to the expected type, posts a SuccessEvent and
 * returns the result. A non-success status, a null body, a failed cast or any exception from the
 * call is caught, posted as an ErrorEvent holding the exception, and returned as null.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.networking.api.ProductMetaDataApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductMetaDataRepositoryImpl(private val api: ProductMetaDataApi, private val eventManager: EventManager) :
        ProductMetaDataRepository {

    override suspend fun getFullProductMetadata(productID: Int): ProductMetadataSharedType.FullProductMetaData? {
        eventManager.postEvent(LoadingEvent())

        return withContext(Dispatchers.IO) {
            try {
                val response = api.getProductDetails(productID)
                if (response.isSuccessful) {
                    response.body()?.let {
                        // If data is not a FullProductMetaData, this throws ClassCastException,
                        // which the catch converts into an ErrorEvent and null.
                        val data = it.data as ProductMetadataSharedType.FullProductMetaData
                        eventManager.postEvent(SuccessEvent())
                        data
                    } ?: throw IllegalStateException("Body is null")
                } else {
                    // Putting the status code in the message lets the ErrorEvent's exception show
                    // which HTTP code came back, e.g. 404.
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }
            } catch (exception: Exception) {
                eventManager.postEvent(ErrorEvent(exception = exception))
                null
            }
        }
    }

    override suspend fun getSuggestions(productID: Int): List<ProductMetadataSharedType.LightProductMetaData>? {
        eventManager.postEvent(LoadingEvent())

        return withContext(Dispatchers.IO) {
            try {
                val response = api.getProductSuggestion(productID)
                if (response.isSuccessful) {
                    response.body()?.let {
                        // The cast to a list is unchecked: only the list itself is verified, so
                        // elements of another type pass here and fail later, where they are read.
                        val data = it.data as List<ProductMetadataSharedType.LightProductMetaData>
                        eventManager.postEvent(SuccessEvent())
                        data
                    } ?: throw IllegalStateException("Body is null")
                } else {
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }
            } catch (exception: Exception) {
                eventManager.postEvent(ErrorEvent(exception = exception))
                null
            }
        }
    }

    /**
     * productIDs goes to the API unchanged; this method does not split or check the string.
     */
    override suspend fun getProductsByIds(productIDs: String): List<ProductMetadataSharedType.LightProductMetaData>? {
        eventManager.postEvent(LoadingEvent())

        return withContext(Dispatchers.IO) {
            try {
                val response = api.getProductsByIds(productIDs)
                if (response.isSuccessful) {
                    response.body()?.let {
                        // Same unchecked list cast as in getSuggestions. An empty list in the body
                        // comes back as an empty list with a SuccessEvent, not as null.
                        val data = it.data as List<ProductMetadataSharedType.LightProductMetaData>
                        eventManager.postEvent(SuccessEvent())
                        data
                    } ?: throw IllegalStateException("Body is null")
                } else {
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }
            } catch (exception: Exception) {
                eventManager.postEvent(ErrorEvent(exception = exception))
                null
            }
        }
    }
}
