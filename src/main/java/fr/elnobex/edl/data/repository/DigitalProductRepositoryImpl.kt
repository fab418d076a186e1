/*
 * Connects stored digital products and the remote digital-product API behind the
 * DigitalProductRepository interface. Local operations pass straight to the DAO on
 * Dispatchers.Default. Each network operation follows the same path: post a LoadingEvent, call the
 * API on Dispatchers.IO, unwrap the response body's data and post a SuccessEvent, or post an
 * ErrorEvent and return null if anything throws. Callers therefore learn of request progress and
 * failure through the shared EventManager instead of through exceptions.
 */
package fr.elnobex.edl.data.repository

import androidx.lifecycle.LiveData
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import fr.elnobex.edl.data.database.dao.DigitalProductDao
import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.category.CategorySharedType
import fr.elnobex.edl.data.model.digital.DigitalSharedType
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.networking.api.DigitalProductApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The single eventManager is shared by the four network methods, so its observers see a Loading
 * then Success or Error sequence for each request.
 */
class DigitalProductRepositoryImpl(
    private val dao: DigitalProductDao,
    private val api: DigitalProductApi,
    private val eventManager: EventManager
) : DigitalProductRepository {

    /**
     * The dispatcher switch covers only the DAO call that hands back the LiveData holder; callers
     * observe that holder for the list itself.
     */
    override suspend fun getAllDigitalProduct(): LiveData<List<DigitalProduct>> = withContext(Dispatchers.Default) {
        dao.getAllDigitalBook()
    }

    override suspend fun addDigitalProduct(digitalProduct: DigitalProduct) {
        withContext(Dispatchers.Default) {
            dao.addDigitalProduct(digitalProduct)
        }
    }

    override suspend fun deleteAllDigitalProduct() {
        withContext(Dispatchers.Default) {
            dao.deleteAll()
        }
    }

    override suspend fun removeDigitalProduct(productID: Int) {
        withContext(Dispatchers.Default) {
            dao.deleteDigitalProduct(productID)
        }
    }

    override suspend fun getDigitalProductById(productID: Int): DigitalProduct? = withContext(Dispatchers.Default) {
        dao.getDigitalProduct(productID)
    }

    override suspend fun getDownloadedProduct(): List<DigitalProduct> = withContext(Dispatchers.Default) {
        dao.getDownloadedProduct()
    }

    override suspend fun isDigitalProductDownloaded(id: Int): Boolean = withContext(Dispatchers.Default) {
        dao.isDigitalProductDownloaded(id)
    }

    override suspend fun updateDigitalProduct(digitalProduct: DigitalProduct) {
        withContext(Dispatchers.Default) {
            dao.updateDigitalProduct(digitalProduct)
        }
    }

    override suspend fun getPurchasedDigitalProducts(): List<ProductVariationSharedType.LightRepresentation>? {
        // Posted on the caller's context before the switch to IO, so observers get the loading
        // signal even when the request fails at once.
        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            try {
                val response = api.getPurchasedDigitalProductsInitial()
                if (response.isSuccessful) {
                    // A successful status with no body is treated as a failure: the throw lands in
                    // the catch below and becomes an ErrorEvent.
                    val body = response.body() ?: throw IllegalStateException("Body is null")

                    // The success event is posted after the data is read, and also returns that
                    // data unchanged as the result of the try block.
                    body.data.also {
                        eventManager.postEvent(SuccessEvent())
                    }
                } else {
                    // Non-success statuses use the same error path; for example a 404 reply yields
                    // the message "Response is not a success, code was 404".
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }
            } catch (throwable: Exception) {
                eventManager.postEvent(ErrorEvent(exception = throwable))
                null
            }
        }
    }

    override suspend fun getAllDigitalProducts(ageRanges: List<ProfileType.Kid.AgeRange>?): List<DigitalSharedType.DigitalContent>? {
        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            try {
                // Builds a request body of the form {"ages": [...]} with one asJsonTuple() entry
                // per range; a null or empty ageRanges still sends "ages" as an empty array.
                val jsonObject = JsonObject().apply {
                    val json = JsonArray()
                    ageRanges?.forEach { it ->
                        json.add(it.asJsonTuple())
                    }
                    add(
                        "ages", json
                    )
                }
                // Only the request body and the API call differ from getPurchasedDigitalProducts;
                // the status, body and event handling are the same.
                val response = api.getAllDigitalBooks(jsonObject)
                if (response.isSuccessful) {
                    val body = response.body() ?: throw IllegalStateException("Body is null")

                    body.data.also {
                        eventManager.postEvent(SuccessEvent())
                    }
                } else {
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }
            } catch (throwable: Exception) {
                eventManager.postEvent(ErrorEvent(exception = throwable))
                null
            }
        }
    }

    /**
     * Same body building and event sequence as getAllDigitalProducts, but sent to the collections
     * call; two age ranges give an "ages" array of two entries.
     */
    override suspend fun getAllCollections(ageRanges: List<ProfileType.Kid.AgeRange>?): List<DigitalSharedType.DigitalContent>? {
        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            try {
                val jsonObject = JsonObject().apply {
                    val json = JsonArray()
                    ageRanges?.forEach { it ->
                        json.add(it.asJsonTuple())
                    }
                    add(
                        "ages", json
                    )
                }
                val response = api.getAllCollections(jsonObject)
                if (response.isSuccessful) {
                    val body = response.body() ?: throw IllegalStateException("Body is null")

                    body.data.also {
                        eventManager.postEvent(SuccessEvent())
                    }
                } else {
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }
            } catch (throwable: Exception) {
                eventManager.postEvent(ErrorEvent(exception = throwable))
                null
            }
        }

    }

    /**
     * Takes no request body; a null return means an ErrorEvent was posted, which observers can
     * tell apart from an empty list.
     */
    override suspend fun getCategories(): List<CategorySharedType>? {
        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            try {
                val response = api.getCategories()
                if (response.isSuccessful) {
                    val body = response.body() ?: throw IllegalStateException("Body is null")

                    body.data.also {
                        eventManager.postEvent(SuccessEvent())
                    }
                } else {
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }
            } catch (throwable: Exception) {
                eventManager.postEvent(ErrorEvent(exception = throwable))
                null
            }
        }
    }

}
