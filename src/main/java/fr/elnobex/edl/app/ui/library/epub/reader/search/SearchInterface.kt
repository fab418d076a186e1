/*
 * Declares a keyword search that reports Locators through a callback, with a flag marking the
 * final report.
 */
package fr.elnobex.edl.app.ui.library.epub.reader.search

import kotlin.Pair
import org.readium.r2.shared.publication.Locator

internal interface SearchInterface {
    fun search(keyword: String, callback: (Pair<Boolean, List<Locator>>) -> Unit)
}
