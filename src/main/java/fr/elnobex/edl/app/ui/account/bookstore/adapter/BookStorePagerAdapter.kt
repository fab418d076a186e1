/*
 * Supplies a fixed set of ViewPager2 pages, and each position, the first included, gets a new
 * BookStoreAddressFragment.
 */
package fr.elnobex.edl.app.ui.account.bookstore.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import fr.elnobex.edl.app.ui.account.bookstore.BookStoreAddressFragment

class BookStorePagerAdapter(fragment: FragmentActivity) :
    FragmentStateAdapter(fragment) {

    /**
     * Fixed count, so createFragment is only asked for positions 0 to 3.
     */
    override fun getItemCount(): Int = 4

    override fun createFragment(position: Int): Fragment {
        return when (position) {
           0 -> { BookStoreAddressFragment() }
            else -> { BookStoreAddressFragment() }
        }
    }

}
