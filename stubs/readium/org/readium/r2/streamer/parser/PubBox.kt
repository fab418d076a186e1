// Stand-in for Readium (r2-streamer), not served here: only the members the app calls.
package org.readium.r2.streamer.parser

import org.readium.r2.shared.publication.Publication
import org.readium.r2.streamer.container.Container

data class PubBox(var publication: Publication, var container: Container)
