/*
 * Pages purchased digital products from the API for a Paging list and caches each received item in
 * the local database along the way. Each load posts a loading event, fetches the page on the IO
 * dispatcher, saves every item through the dao, and returns the items with neighbouring page keys
 * taken from the response's pagination metadata. Outcomes are reported to the event manager on the
 * main dispatcher, and any caught exception becomes an error result.
 */
package fr.elnobex.edl.data.networking.pagination.digital

import androidx.paging.PagingSource
import androidx.paging.PagingState
import fr.elnobex.edl.data.database.dao.DigitalProductDao
import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.NoContentException
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType.LightRepresentation
import fr.elnobex.edl.data.networking.api.DigitalProductApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection

/**
 * Pagination source to handle the persistence of a cache of a [DigitalProduct]
 *
 * @constructor
 *
 * @param api [DigitalProductApi] instance to handle the connection to the api to get the digital products
 * @param dao [DigitalProductDao] instance to handle database operations to manipulate digital products
 * @param eventManager [EventManager] instance to handle app side effects
 */
class DigitalLibraryMetaDataSource (
    private val api: DigitalProductApi,
    private val dao: DigitalProductDao,
    internal val eventManager: EventManager
) : PagingSource<Int, LightRepresentation>() {

    /**
     * Refreshes from the page before the one nearest the anchor; with an anchor in page 3 this
     * returns 2. A null result makes load start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, LightRepresentation>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition) ?: return null
        return anchorPage.prevKey
    }


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, LightRepresentation> {
        // Posted before switching to the IO dispatcher, unlike the success and error events.
        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            try {
                // A null key marks the first load, which requests page 1.
                val response = api.getPurchasedDigitalProductsInitial(page = params.key ?: 1)
                // A 204 response counts as successful in Retrofit, so it is checked first to raise
                // a NoContentException.
                if (response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                    throw NoContentException()
                }
                if (!response.isSuccessful) {
                    throw IllegalStateException("Response is not a success")
                }
                // Both the data and the meta parts of the body are required; a missing one becomes
                // an error result.
                val digitalProductList =  response.body()?.data ?: throw IllegalStateException("Body is null")
                val meta = response.body()?.meta ?: throw IllegalStateException("`meta` in body is null")

                for (digitalProductDto in digitalProductList) {
                    // The description is left empty, both offline fields are null, and authors are
                    // joined as "first last" separated by commas, or empty if absent.
                    val digitalProduct = DigitalProduct(
                        productID = digitalProductDto.productID,
                        productMetaID = digitalProductDto.metadata.metadataID,
                        title = digitalProductDto.metadata.title,
                        description = "",
                        type = with(LightRepresentation) { digitalProductDto.digitalFormat.typeData() },
                        coverOffline = null,
                        coverOnline = digitalProductDto.metadata.cover.url.toString(),
                        digitalProductOffline = null,
                        authors = digitalProductDto.metadata.authors?.joinToString(transform = { it.firstName + " " + it.lastName }) ?: ""
                    )

                    // Items are written one at a time before the page is returned, so a failing
                    // write turns the page into an error result.
                    dao.addDigitalProduct(digitalProduct)
                }



                // With page 2 of 5 the keys are 1 and 3; page 1 has no previous key and the last
                // page has no next key.
                return@withContext LoadResult.Page(
                        data = digitalProductList,
                        prevKey = if (meta.pagination.currentPage == 1) null else meta.pagination.currentPage - 1,
                        nextKey = if (meta.pagination.currentPage == meta.pagination.totalPages) null else meta.pagination.currentPage + 1
                    ).also {
                        withContext(Dispatchers.Main) { eventManager.postEvent(SuccessEvent()) }
                    }
            } catch (e: Exception) {
                // Returning an Error hands the failure to the Paging library rather than throwing
                // it out of load.
                withContext(Dispatchers.Main) { eventManager.postEvent(ErrorEvent(exception = e)) }
                return@withContext  LoadResult.Error(e)
            }
        }
    }
}
