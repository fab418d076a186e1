/*
 * Searches for a keyword by running the page script function markSearch in the web view of each
 * reading-order resource whose page fragment exists. It parses the JSON array that the script
 * returns into Locators. Results build up in one list that every script callback shares. Each
 * callback passes that list so far to the caller, with a flag.
 */
package fr.elnobex.edl.app.ui.library.epub.reader.search

import kotlin.Pair
import org.json.JSONArray
import org.json.JSONObject
import org.readium.r2.navigator.IR2Activity
import org.readium.r2.navigator.pager.R2EpubPageFragment
import org.readium.r2.navigator.pager.R2PagerAdapter
import org.readium.r2.shared.publication.Locator

internal class MarkJSSearchEngine(private var listener: IR2Activity) : SearchInterface {
    companion object {
        private const val TAG = "SearchInterface"
    }

    override fun search(keyword: String, callback: (Pair<Boolean, List<Locator>>) -> Unit) {
        val searchResult = mutableListOf<Locator>()

        for (i in 0 until listener.publication.readingOrder.size) {
            // The resource pager must have an R2PagerAdapter; if it is null or another type, the
            // cast throws.
            val adapter = listener.resourcePager?.adapter as R2PagerAdapter
            // Pages are found by the item id of their position, and resources without a created
            // R2EpubPageFragment are skipped without any callback.
            val fragment = adapter.mFragments[adapter.getItemId(i)] as? R2EpubPageFragment ?: continue
            val resource = listener.publication.readingOrder[i]

            val href = resource.href
            val type = resource.type ?: ""
            val title = resource.title ?: ""

            // Arguments are quoted as JS string literals so that quotes in them cannot break the script
            val script = "markSearch(${JSONObject.quote(keyword)}, null, ${JSONObject.quote(href)}, ${JSONObject.quote(type)}, ${JSONObject.quote(title)})"
            fragment.webView?.runJavaScript(script) { result ->
                if (result != "null") {
                    val locators = mutableListOf<Locator>()
                    val resultArray = JSONArray(result)
                    if (result.isNotEmpty()) {
                        for (i in 0 until resultArray.length()) {
                            val data = resultArray.getJSONObject(i)
                            val hrefLocator = data.getString("href")
                            val typeLocator = data.getString("type")
                            // The title comes from the first table-of-contents entry whose href
                            // matches exactly. If there is no match, it stays empty.
                            val tocLinkLocator = listener.publication.tableOfContents.firstOrNull { it.href == hrefLocator }
                            var title = ""
                            if (tocLinkLocator != null) {
                                title = tocLinkLocator.title ?: ""
                            }

                            val textLocator = Locator.Text.fromJSON(data.getJSONObject("text"))
                            val locationsLocator = Locator.Locations.fromJSON(data.getJSONObject("locations"))

                            locators.add(
                                Locator(
                                    href = hrefLocator,
                                    type = typeLocator,
                                    title = title,
                                    text = textLocator,
                                    locations = locationsLocator,
                                )
                            )
                        }
                        // Matches are added to the list shared by all resources. With two
                        // resources holding 3 and 2 matches, the last callback carries all 5
                        // locators.
                        searchResult.addAll(locators)
                    }
                }
                // The flag is true only for the callback of the last reading-order index. Every
                // other callback passes false with the same growing list.
                if (i == listener.publication.readingOrder.size - 1) callback.invoke(Pair(true, searchResult)) else callback.invoke(Pair(false, searchResult))
            }

        }
    }
}
