/*
 * Checks the JSON body that SearchDataSource builds for a search, with no network involved.
 * sentBody gives the source a SearchApi proxy that records the first argument of its first call
 * and then throws. One first-page refresh load therefore yields the exact body the source would
 * have sent, and the test reads its filters object.
 */
package fr.elnobex.edl.search

import androidx.paging.PagingSource.LoadParams
import com.google.gson.JsonObject
import fr.elnobex.edl.BackendTest
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.networking.api.SearchApi
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

/** The rules the search jobs rest on. */
class SearchRulesTest : BackendTest() {

    /** The body the data source sends for one first-page load. */
    private fun sentBody(setUp: SearchDataSource.() -> Unit): JsonObject {
        var body: JsonObject? = null
        // Every SearchApi method on the proxy treats args[0] as the request body and then throws,
        // so the load stops right after the body is taken and no response is ever needed.
        val api = Proxy.newProxyInstance(SearchApi::class.java.classLoader, arrayOf(SearchApi::class.java)) { _, _, args ->
            body = args[0] as JsonObject
            throw IllegalStateException("captured")
        } as SearchApi
        val source = SearchDataSource(api, koin.get<EventManager>()).apply(setUp)
        await { source.load(LoadParams.Refresh(null, 15, false)) }
        // This throws a NullPointerException when the load never reached the API, so a setup that
        // skips the request fails here rather than in the asserts.
        return body!!
    }

    @Test
    fun aCollectionSendsItsIdAsCategoryFilter() {
        val filters = sentBody {
            searchModel = SearchDataSource.Model.ProductMetas
            searchCategory = 4
            searchHasDigitalContent = true
        }.getAsJsonObject(SearchDataSource.JSON_KEY_FILTERS)
        assertEquals(4, filters.get("category").asInt)
        assertEquals("product_metas", filters.get("model").asString)
        assertEquals(true, filters.get("has_digital_product").asBoolean)
    }
}
