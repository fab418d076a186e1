// Stand-in for Readium (r2-navigator), not served here: only the members the app calls.
package org.readium.r2.navigator.pager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of the publication's resources, one page a reading-order item.
 */
class R2ViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
