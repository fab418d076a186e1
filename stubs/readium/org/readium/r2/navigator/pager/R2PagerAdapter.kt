// Stand-in for Readium (r2-navigator), not served here: only the members the app calls.
package org.readium.r2.navigator.pager

import android.view.ViewGroup
import androidx.collection.LongSparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * One R2EpubPageFragment a resource URL. mFragments holds the pages alive, by item id.
 */
class R2PagerAdapter(
    fm: FragmentManager,
    private val resources: List<String>,
    private val title: String
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val mFragments = LongSparseArray<Fragment>()

    private var currentPosition = 0

    fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = resources.size

    override fun getItem(position: Int): Fragment = R2EpubPageFragment.newInstance(resources[position], title)

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { mFragments.put(getItemId(position), it as Fragment) }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        mFragments.remove(getItemId(position))
        super.destroyItem(container, position, `object`)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        currentPosition = position
        super.setPrimaryItem(container, position, `object`)
    }

    fun getCurrentFragment(): Fragment? = mFragments[getItemId(currentPosition)]

    fun getPreviousFragment(): Fragment? = mFragments[getItemId(currentPosition - 1)]

    fun getNextFragment(): Fragment? = mFragments[getItemId(currentPosition + 1)]
}
