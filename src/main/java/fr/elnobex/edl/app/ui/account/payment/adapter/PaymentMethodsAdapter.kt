/*
 * Shows a list of Stripe payment methods in a RecyclerView, followed by one trailing row for
 * adding a new method. The adapter owns its own copy of the list, which `submit` replaces
 * wholesale. The view type and item count both come from the list size plus that extra row.
 * `Decoration` reserves a 1dp gap under every row and paints a grey line there.
 * `SwipeToDeleteCallback`, attached through an ItemTouchHelper, removes a left-swiped method from
 * the adapter's list, animates its removal and then passes the removed item to a listener, drawing
 * a red background and delete icon during the swipe.
 */
package fr.elnobex.edl.app.ui.account.payment.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.stripe.android.model.PaymentMethod
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.app.widget.viewholder.payment.AddPaymentMethodItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.payment.PaymentMethodItemViewHolder
import kotlin.math.roundToInt

class PaymentMethodsAdapter(
    private val source: String,
    private val listener: OnItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var _paymentMethods = mutableListOf<PaymentMethod>()

    /**
     * The last position, which equals the list size, is the add row, and the layout ids double as
     * view type ids. With 2 methods, positions 0 and 1 are methods and position 2 is the add row.
     */
    override fun getItemViewType(position: Int): Int =
        if(position == itemCount - 1) R.layout.view_holder_item_add_payment_method
        else R.layout.view_holder_item_payment_method

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            R.layout.view_holder_item_add_payment_method -> AddPaymentMethodItemViewHolder.newInstance(parent)
            R.layout.view_holder_item_payment_method -> PaymentMethodItemViewHolder.newInstance(parent)
            else -> throw IllegalStateException("Bad viewType")
        }
    }

    /**
     * The +1 is the add row, so an empty list still yields a count of 1.
     */
    override fun getItemCount(): Int = _paymentMethods.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder.itemViewType) {
            R.layout.view_holder_item_add_payment_method -> (holder as AddPaymentMethodItemViewHolder)
                .bind(listener)
            // Position indexes the list directly, which works because the add row sits after every
            // method.
            R.layout.view_holder_item_payment_method -> (holder as PaymentMethodItemViewHolder)
                .bind(_paymentMethods[position], listener, source)
            else -> throw IllegalStateException("Bad viewType")
        }
    }

    fun submit(paymentMethods: List<PaymentMethod>) {
        // Copies into a fresh mutable list so that swipe removal never changes the caller's list.
        _paymentMethods = paymentMethods.toMutableList()
        // Full refresh with no diffing, so every row is rebound.
        notifyDataSetChanged()
    }

    class Decoration: RecyclerView.ItemDecoration() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL_AND_STROKE
            color = 0xFFEDEDED.toInt()
            alpha = 255
        }

        /**
         * Draws after the children are drawn, from each child's left edge at its bottom to x = its
         * width and half a dp lower.
         */
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            (parent as ViewGroup).run {
                for (i in 0 until childCount) {
                    val v = getChildAt(i)
                    c.drawLine(
                        v.x,
                        v.y + v.height,
                        v.width.toFloat(),
                        v.y + v.height + v.dp(0.5),
                        paint.apply {
                            // The stroke width is recomputed per child from that view's density.
                            strokeWidth = v.dpF(1)
                        }
                    )
                }
            }
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Every row gets a 1dp bottom gap, the add row included.
            outRect.set(0, 0, 0, view.dp(1))
        }
    }

    /**
     * Called after the method is already gone from the adapter, so undoing means resubmitting the
     * list.
     */
    interface OnSwipeToDeleteListener {
        fun onSwipeToDelete(view: View, paymentMethod: PaymentMethod)
    }

    /**
     * Declared `inner` so it can edit the adapter's list and call its notify methods.
     */
    inner class SwipeToDeleteCallback(
        private val listener: OnSwipeToDeleteListener
    ): ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
            // Scaling the default by 10 means a fling must be ten times faster to count as a
            // swipe, so most deletes need a drag past the threshold.
            return super.getSwipeEscapeVelocity(defaultValue * 10)
        }

        override fun getSwipeDirs(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Returning 0 makes the add row unswipeable, which keeps swiped positions valid
            // indexes into the list.
            return if (viewHolder.itemViewType == R.layout.view_holder_item_add_payment_method) 0 else ItemTouchHelper.LEFT
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // No drag directions were given to the superclass, so moves never happen.
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.absoluteAdapterPosition
            // The item is removed before the listener runs, so the listener receives an item the
            // adapter no longer holds.
            val paymentMethod = _paymentMethods.removeAt(position)
            notifyItemRemoved(position)
            listener.onSwipeToDelete(viewHolder.itemView, paymentMethod)
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            val itemView = viewHolder.itemView

            // Draw the delete background
            val background = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                // A new Paint is built on every draw frame.
                color = recyclerView.context.getColor(R.color.color_error)
                alpha = 255
                style = Paint.Style.FILL_AND_STROKE
            }

            // For a left swipe dX is negative, so the red rectangle spans from width + dX to the
            // right edge and grows as the row slides.
            c.drawRect(
                itemView.width + dX,
                itemView.y.toFloat(),
                itemView.width.toFloat(),
                (itemView.y + itemView.height).toFloat(),
                background
            )

            // Draw the delete icon
            itemView.context.getCompatDrawable(R.drawable.ic_delete_forever).run {
                if(this == null) return@run
                // The icon sits 32dp from the right edge and is centred vertically on the row.
                setBounds(
                    itemView.width - itemView.dp(32) - intrinsicWidth,
                    (itemView.y + itemView.height / 2 - intrinsicHeight / 2).roundToInt(),
                    itemView.width - itemView.dp(32),
                    (itemView.y + itemView.height / 2 + intrinsicHeight / 2).roundToInt()
                )
                draw(c)
            }

            // The background and icon are drawn first, then the superclass applies the dX
            // translation.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    /**
     * Merges both holder listener types so that one object can be passed to either bind.
     */
    interface OnItemClickListener:
        AddPaymentMethodItemViewHolder.OnAddPaymentClickListener,
        PaymentMethodItemViewHolder.OnPaymentMethodClickListener
}
