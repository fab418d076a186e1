/*
 * Feeds a RecyclerView one row per bookmark. submitBookmarkList replaces the list, and each bind
 * hands the row's bookmark and the shared listener to an OptionBookmarkViewHolder. The nested
 * Decoration draws a divider under every row on screen.
 */
package fr.elnobex.edl.app.ui.library.epub.reader.option.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.widget.viewholder.library.item.OptionBookmarkViewHolder
import fr.elnobex.edl.data.model.bookmark.Bookmark
import org.readium.r2.shared.publication.Publication

/**
 * Lists the bookmarks of a publication; a tap hands the bookmark to the listener.
 */
class OptionBookmarkAdapter(
    private val listener: OptionBookmarkViewHolder.OnBookmarkClickListener
) : RecyclerView.Adapter<OptionBookmarkViewHolder>() {

    private var publication: Publication? = null

    private var bookmarks: List<Bookmark> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionBookmarkViewHolder {
        return OptionBookmarkViewHolder.newInstance(parent)
    }

    override fun getItemCount(): Int = bookmarks.size

    override fun onBindViewHolder(holder: OptionBookmarkViewHolder, position: Int) {
        // position indexes the bookmarks list as it stands. It stays in range only because every
        // replacement goes through submitBookmarkList, which tells the view.
        holder.bind(bookmarks[position], listener)
    }

    /**
     * The publication the bookmarks belong to.
     */
    fun submitPublication(publication: Publication) {
        this.publication = publication
    }

    /**
     * Replaces the whole list and rebinds every row.
     */
    fun submitBookmarkList(data: List<Bookmark>) {
        bookmarks = data
        // Nothing is diffed: every row is rebound, even when a single bookmark changed. Without
        // this call the RecyclerView keeps the old count and rows.
        notifyDataSetChanged()
    }

    class Decoration : RecyclerView.ItemDecoration() {
        private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFE8E8E8.toInt()
            alpha = 255
            style = Paint.Style.STROKE
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // The stroke width is set on each draw from the parent, not fixed when the Paint is
            // built.
            paint.strokeWidth = parent.dpF(1)
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                // Each line runs from dpF(16) on the left to the parent's right edge, dpF(.5)
                // below the child's bottom. child.y includes any translation, so the dividers move
                // with animating rows.
                c.drawLine(
                    child.dpF(16), child.y + child.height + child.dpF(.5),
                    parent.width.toFloat(), child.y + child.height + child.dpF(.5),
                    paint
                )
            }
        }
    }
}
