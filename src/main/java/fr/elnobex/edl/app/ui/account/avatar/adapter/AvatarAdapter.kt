/*
 * Shows a list of local avatar images in a RecyclerView and passes each tap to the listener given
 * at construction. submit replaces the whole list. The inner Decoration reads that same list to
 * find which item to mark. It spaces cells as a grid of three columns, then draws a black circle
 * with a tick over the top-right corner of the item whose asset path matches selectedAvatarPath.
 * When no item matches, it marks the first item instead.
 */
package fr.elnobex.edl.app.ui.account.avatar.adapter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.app.widget.viewholder.account.avatar.AvatarItemViewHolder
import fr.elnobex.edl.data.model.image.ImageLocal

class AvatarAdapter(
    private val onAvatarClickListener: AvatarItemViewHolder.OnAvatarClickListener,
) : RecyclerView.Adapter<AvatarItemViewHolder>() {
    /**
     * Backs both the adapter and Decoration's selection lookup, and is only ever replaced as a
     * whole by submit.
     */
    private var _avatars: List<ImageLocal> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarItemViewHolder =
        AvatarItemViewHolder.newInstance(parent)

    override fun getItemCount(): Int = _avatars.size

    override fun onBindViewHolder(holder: AvatarItemViewHolder, position: Int) {
        holder.bind(_avatars[position], onAvatarClickListener)
    }

    /**
     * No per-item diff is computed, so every bound item is rebound after the swap.
     */
    fun submit(avatars: List<ImageLocal>) {
        _avatars = avatars
        notifyDataSetChanged()
    }

    inner class Decoration : RecyclerView.ItemDecoration() {

        private val blackPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.FILL
            alpha = 255
        }

        private val whitePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL_AND_STROKE
            alpha = 255
        }

        private lateinit var tickBitmap: Bitmap
        /**
         * When no avatar has this asset path, onDrawOver marks position 0 instead.
         */
        var selectedAvatarPath: String = "no_path"

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            val viewPosition = parent.getChildAdapterPosition(view)
            if (viewPosition == RecyclerView.NO_POSITION) return
            val itemCount = parent.adapter?.itemCount ?: 0

            // Only the first row, positions 0 to 2, gets the larger top gap.
            val topSpace =
                if (viewPosition in 0..2) with(view) { dp(24) } else with(view) { dp(12) }
            // This covers the last row even when it is partial. With 7 items, (7 - 1) / 3 * 3 = 6,
            // so only position 6 gets 24dp. With 9 items, 8 / 3 * 3 = 6, so positions 6 to 8 get
            // it.
            val bottomSpace = if (viewPosition in ((itemCount - 1) / 3 * 3) until itemCount) {
                with(view) { dp(24) }
            } else {
                with(view) { dp(12) }
            }

            // A position of -1 would leave a remainder of -1 in Kotlin, so it returns before this.
            val leftSpace = when (viewPosition % 3) {
                0 -> with(view) { dp(20) }
                1, 2 -> with(view) { dp(12) }
                else -> throw IllegalStateException("Math Error")
            }

            // With leftSpace, the outer edges of columns 0 and 2 get 20dp and every inner edge
            // gets 12dp. For example, position 5 is in column 2, so it gets 12dp left and 20dp
            // right.
            val rightSpace = when (viewPosition % 3) {
                0, 1 -> with(view) { dp(12) }
                2 -> with(view) { dp(20) }
                else -> throw IllegalStateException("Math Error")
            }
            outRect.set(
                leftSpace,
                topSpace,
                rightSpace,
                bottomSpace,
            )
        }

        /**
         * Runs after the children are drawn, so the badge sits on top of the item.
         */
        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(canvas, parent, state)
            if (_avatars.isNotEmpty() && parent.childCount != 0) {
                // Gives -1 when no avatar matches, which selects the position-0 fallback below.
                val selectedAvatarPosition = _avatars.indexOfFirst { it.assetPath == selectedAvatarPath }
                // This looks up the attached child that shows the adapter position, if any.
                val viewToDraw = parent.findViewHolderForAdapterPosition(
                    if (selectedAvatarPosition != -1) selectedAvatarPosition else 0
                )?.itemView ?: return
                // The circle has a 15dp radius and is centred 15dp in from the item's top and
                // right edges. It uses x and y, so it follows any translation of the view.
                val radius = viewToDraw.dpF(15)
                canvas.drawCircle(
                    viewToDraw.x + viewToDraw.width - radius,
                    viewToDraw.y + radius,
                    radius,
                    blackPaint,
                )

                // Built once at 24dp from the first view drawn and reused afterwards. If the
                // drawable can't be loaded, this pass draws only the circle.
                if (!::tickBitmap.isInitialized) {
                    tickBitmap = viewToDraw.context.getCompatDrawable(R.drawable.ic_tick)
                        ?.toBitmap(viewToDraw.dp(24), viewToDraw.dp(24)) ?: return
                }

                // The 24dp tick spans 27dp to 3dp from the right and starts 3dp from the top,
                // which centres it in the 30dp circle.
                canvas.drawBitmap(
                    /* bitmap = */ tickBitmap,
                    /* left = */ viewToDraw.x + viewToDraw.width - viewToDraw.dpF(27),
                    /* top = */ viewToDraw.y + viewToDraw.dpF(3),
                    /* paint = */ whitePaint
                )
            }
        }
    }

}
