/*
 * Shows the table of contents as one flat RecyclerView list. submitTableOfContent flattens the
 * nested links, and each bind hands a link and the shared listener to an OptionChapterViewHolder.
 * Decoration draws the same divider under each row on screen as OptionBookmarkAdapter's.
 */
package fr.elnobex.edl.app.ui.library.epub.reader.option.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.widget.viewholder.library.item.OptionChapterViewHolder
import org.readium.r2.shared.publication.Link

/**
 * Lists the table of contents, one row a chapter (nested entries follow their parent); a tap
 * hands the chapter's link to the listener.
 */
class OptionChapterAdapter(
    private val listener: OptionChapterViewHolder.OnChapterClickListener
) : RecyclerView.Adapter<OptionChapterViewHolder>() {

    private var chapters: List<Link> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionChapterViewHolder {
        return OptionChapterViewHolder.newInstance(parent)
    }

    override fun getItemCount(): Int = chapters.size

    override fun onBindViewHolder(holder: OptionChapterViewHolder, position: Int) {
        holder.bind(chapters[position], listener)
    }

    /**
     * Replaces the whole list and rebinds every row.
     */
    fun submitTableOfContent(tableOfContent: List<Link>) {
        // Depth-first, with each parent before its children: [A(children B, C), D] gives A, B, C,
        // D. The depth of an entry is not kept in the list.
        fun flatten(links: List<Link>): List<Link> = links.flatMap { listOf(it) + flatten(it.children) }
        chapters = flatten(tableOfContent)
        // Every row is rebound; without this call the view keeps the old count and rows.
        notifyDataSetChanged()
    }

    class Decoration : RecyclerView.ItemDecoration() {
        private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFE8E8E8.toInt()
            alpha = 255
            style = Paint.Style.STROKE
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            paint.strokeWidth = parent.dpF(1)
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                // The line starts dpF(16) from the left and ends at the parent's right edge,
                // dpF(.5) below each child. Because child.y includes translation, the line follows
                // rows as they move.
                c.drawLine(
                    child.dpF(16), child.y + child.height + child.dpF(.5),
                    parent.width.toFloat(), child.y + child.height + child.dpF(.5),
                    paint
                )
            }
        }
    }
}
