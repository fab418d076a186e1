// Stand-in for Readium (r2-shared), not served here: only the members the app calls.
package org.readium.r2.shared.publication

import org.readium.r2.shared.publication.epub.EpubLayout

/**
 * An EPUB as read by the streamer's EpubParser: metadata, the spine as readingOrder and the
 * navigation document as tableOfContents. filePath is the .epub the resources are read from.
 */
class Publication(
    val metadata: Metadata,
    val readingOrder: List<Link>,
    val tableOfContents: List<Link>,
    internal val filePath: String
) {

    class Metadata(
        val title: String,
        val identifier: String?,
        internal val layout: EpubLayout?
    )
}
