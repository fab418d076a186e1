// Stand-in for Readium (r2-shared), not served here: only the members the app calls.
package org.readium.r2.shared.publication

/**
 * A resource of the publication. href is absolute from the root of the EPUB container
 * (for example "/OEBPS/chapter1.xhtml"); children are the nested entries of a table of contents.
 */
data class Link(
    val href: String,
    val type: String? = null,
    val title: String? = null,
    val children: List<Link> = emptyList()
)
