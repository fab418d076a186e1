/*
 * Tracks which item of a RecyclerView is the current page and draws that as a highlighted dot in a
 * row. Until attachToRecyclerView runs, pageCount is 0 and nothing is drawn. That call stores the
 * list and its adapter, then registers a scroll listener and an adapter observer. Both of these
 * call updateCurrentPage, which picks the page and invalidates the view. onMeasure sizes the view
 * from the adapter's item count, and onDraw reads currentPage and pageCount to colour each dot.
 */
package fr.elnobex.edl.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.dpF

/**
 * Row of dots under a horizontal pager-like RecyclerView: one dot per item of its adapter, the
 * current page drawn darker. The current page is the child whose start edge is nearest to
 * currentPageOffset pixels from the list's start padding.
 */
class ScrollingPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotRadius = dpF(3)
    /**
     * Serves both as the width of each dot's cell and as the content height of the view.
     */
    private val dotSpacing = dp(12)

    private var recyclerView: RecyclerView? = null
    private var adapter: RecyclerView.Adapter<*>? = null
    /**
     * Distance in pixels from the list's left padding where the current page's left edge is
     * expected; it is set only by attachToRecyclerView.
     */
    private var currentPageOffset = 0
    /**
     * Adapter position of the highlighted dot. It keeps its last value whenever no child yields a
     * position.
     */
    private var currentPage = 0

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Runs on every scroll step, so the highlight moves as soon as another child's left
            // edge becomes the nearest.
            updateCurrentPage()
        }
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            updateCurrentPage()
            // The item count may have changed, and onMeasure derives the width from it, so a
            // layout is requested as well as a redraw.
            requestLayout()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // Insertions and removals are handled as a full change; the other range callbacks keep
            // the base class behaviour.
            onChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            onChanged()
        }
    }

    fun attachToRecyclerView(recyclerView: RecyclerView, currentPageOffset: Int) {
        // Attaching again (a new adapter on the same list) drops the previous listeners first.
        this.recyclerView?.removeOnScrollListener(scrollListener)
        adapter?.unregisterAdapterDataObserver(dataObserver)
        this.recyclerView = recyclerView
        this.currentPageOffset = currentPageOffset
        // The adapter is read once here. If the list has none yet, pageCount stays 0 and no dots
        // are drawn.
        adapter = recyclerView.adapter
        recyclerView.addOnScrollListener(scrollListener)
        adapter?.registerAdapterDataObserver(dataObserver)
        updateCurrentPage()
        requestLayout()
    }

    private val pageCount: Int
        get() = adapter?.itemCount ?: 0

    private fun updateCurrentPage() {
        val list = recyclerView ?: return
        val start = list.paddingLeft + currentPageOffset
        var nearest: View? = null
        for (index in 0 until list.childCount) {
            val child = list.getChildAt(index)
            // Only the distance counts, not the side. With padding 16 and offset 0, start is 16;
            // children at left -200 and 150 are 216 and 134 away, so the second wins. On a tie the
            // earlier child stays.
            if (nearest == null || Math.abs(child.left - start) < Math.abs(nearest.left - start)) {
                nearest = child
            }
        }
        val position = nearest?.let { list.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        // NO_POSITION comes back when no child is laid out or the nearest child has no adapter
        // position; the previous page is kept in that case.
        if (position != RecyclerView.NO_POSITION) {
            currentPage = position
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With dotSpacing worth 36 px and no padding, 5 items want 180 by 36, and resolveSize then
        // fits that to the parent's spec.
        val width = paddingLeft + paddingRight + pageCount * dotSpacing
        val height = paddingTop + paddingBottom + dotSpacing
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pageCount
        // With one page or none, nothing is drawn, even though onMeasure still reserves the space.
        if (count <= 1) return
        // The dots are centred as a group, each in a cell of dotSpacing.
        val startX = (width - count * dotSpacing) / 2f + dotSpacing / 2f
        val centerY = height / 2f
        for (page in 0 until count) {
            dotPaint.color = if (page == currentPage) SELECTED_DOT_COLOR else DOT_COLOR
            // Width 200, 5 dots and spacing 36 give startX = (200 - 180) / 2 + 18 = 28, so the
            // centres fall at 28, 64, 100, 136 and 172.
            canvas.drawCircle(startX + page * dotSpacing, centerY, dotRadius, dotPaint)
        }
    }

    companion object {
        private const val DOT_COLOR = 0x66000000
        /**
         * 0xCC000000 is beyond Int's range, so Kotlin reads it as a Long and it must be converted;
         * 0x66000000 fits as an Int.
         */
        private const val SELECTED_DOT_COLOR = 0xCC000000.toInt()
    }
}
