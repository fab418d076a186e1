/*
 * Supplies the two pages of the options view pager, building each from the same publication.
 * Position 0 is the chapter list and position 1 is the bookmarks list. tabName holds each page's
 * title resource in that same order.
 */
package fr.elnobex.edl.app.ui.library.epub.reader.option.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.library.epub.reader.option.OptionBookmarkFragment
import fr.elnobex.edl.app.ui.library.epub.reader.option.OptionChapterFragment
import org.readium.r2.shared.publication.Publication

class OptionAdapter(fragment: FragmentActivity, private val publication: Publication) : FragmentStateAdapter(fragment) {
    companion object {
        val tabName = listOf(
            R.string.epub_option_chapter,
            R.string.epub_option_bookmark,
        )
    }

    /**
     * The count is fixed and has to match both tabName and the branches of createFragment.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> OptionChapterFragment.newInstance(publication)
            1 -> OptionBookmarkFragment.newInstance(publication)
            else -> error("Illegal position")
        }
    }
}
