/*
 * Binds each string of a fixed array to a row view holder and passes every row the same listener,
 * so a tapped row reports its own label. OnItemClickListener only re-exposes the view holder's
 * click callback, so callers implement one type. Decoration reserves a 1 dp gap below each row and
 * draws a 1 dp line in that gap.
 */
package fr.elnobex.edl.app.ui.account.sav.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.widget.viewholder.account.sav.item.SAVItemViewHolder

class SAVAdapter(
    private val savItemArray: Array<String>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<SAVItemViewHolder>() {

    interface OnItemClickListener : SAVItemViewHolder.OnSAVItemClick

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SAVItemViewHolder {
        return SAVItemViewHolder.newInstance(parent)
    }

    /**
     * The array is fixed at construction, and no method here replaces it or notifies changes.
     */
    override fun getItemCount(): Int = savItemArray.count()

    override fun onBindViewHolder(holder: SAVItemViewHolder, position: Int) {
        holder.bind(savItemArray[position], listener)
    }

    class Decoration : RecyclerView.ItemDecoration() {

        /**
         * One Paint is reused for every line; its stroke width is set again on each draw.
         */
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL_AND_STROKE
            color = 0xffededed.toInt()
            alpha = 255
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // Replaces whatever super set with only a 1 dp bottom gap, which is the space the line
            // in onDrawOver is drawn into.
            outRect.set(0, 0, 0, view.dp(1))
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)

            if (parent is ViewGroup) {
                for (i in 0 until parent.childCount) {
                    parent.getChildAt(i).apply {
                        // The line sits at the child's bottom edge and runs from the child's x to
                        // its width: a child at y = 100 with height 48 gets a line at y = 148,
                        // inside its reserved gap.
                        c.drawLine(
                            x,
                            this.y + height,
                            this.width.toFloat(),
                            y + height,
                            paint.apply {
                                strokeWidth = dpF(1)
                            }
                        )
                    }
                }
            }
        }
    }
}
