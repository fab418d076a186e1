// Stand-in for Readium (r2-shared), not served here: only the members the app calls.
package org.readium.r2.shared.publication.epub

/**
 * The EPUB rendition:layout of a publication.
 */
enum class EpubLayout(val value: String) {
    FIXED("pre-paginated"),
    REFLOWABLE("reflowable")
}
