/*
 * Pages through SearchDataSource 15 rows at a time. It sends a Refresh with no key, then an Append
 * with each nextKey, until no key comes back or 20 pages have been read. Keys must run 1, 2, 3 and
 * so on, the rows must add up to the total reported by afterInitialLoadBlock, and the page count
 * must be the total rounded up over 15. For example, 31 results give (31 + 14) / 15 = 3 pages.
 */
package fr.elnobex.edl.data.networking.pagination

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import fr.elnobex.edl.BackendTest
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchDataSourceTest : BackendTest() {

    @Test
    fun readsEveryPageAndStopsAtTheLast() {
        val source = koin.get<SearchDataSource>()
        var total = -1
        source.afterInitialLoadBlock = { total = it }
        val keys = mutableListOf<Int>()
        var count = 0
        var key: Int? = null
        do {
            val params = key?.let { LoadParams.Append(it, 15, false) } ?: LoadParams.Refresh<Int>(null, 15, false)
            val page = await { source.load(params) } as? LoadResult.Page ?: error("page ${key ?: 1} failed")
            // The first page has no key and is recorded as page 1.
            keys += key ?: 1
            count += page.data.size
            key = page.nextKey
        } while (key != null && keys.size < 20)

        assertTrue("several pages: $keys", keys.size > 1)
        assertEquals((1..keys.size).toList(), keys)
        assertEquals(total, count)
        assertEquals((total + 14) / 15, keys.size)
    }
}
