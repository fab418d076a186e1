// Stand-in for Readium (r2-navigator), not served here: only the members the app calls.
package org.readium.r2.navigator

import org.readium.r2.navigator.pager.R2ViewPager
import org.readium.r2.shared.publication.Publication

/**
 * A reader activity: its publication and the pager of its resources.
 */
interface IR2Activity {
    val publication: Publication
    val resourcePager: R2ViewPager?
}
