// Stand-in for Readium (r2-shared), not served here: only the members the app calls.
package org.readium.r2.shared.publication.presentation

import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.epub.EpubLayout

class Presentation(val layout: EpubLayout?)

/**
 * How the publication is laid out (from the OPF's rendition:layout, reflowable when absent).
 */
val Publication.Metadata.presentation: Presentation
    get() = Presentation(layout ?: EpubLayout.REFLOWABLE)
