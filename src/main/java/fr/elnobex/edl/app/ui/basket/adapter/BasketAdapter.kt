/*
 * Shows basket products, or a single placeholder row when there are none, and handles removal by
 * swipe or by call with a one-step undo. submitData replaces the list. removeBasketItem and
 * SwipeToDeleteCallback.onSwiped both remove an item, remember it and its index, and report it
 * through OnSwipeToDeleteListener; undoDelete puts the remembered item back. Layout resource IDs
 * serve as view types, so getItemViewType, onCreateViewHolder, onBindViewHolder, getSwipeDirs and
 * Decoration all branch on them.
 */
package fr.elnobex.edl.app.ui.basket.adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.app.widget.viewholder.basket.BasketEmptyViewHolder
import fr.elnobex.edl.app.widget.viewholder.basket.item.BasketProductItemViewHolder
import fr.elnobex.edl.data.model.basket.BasketProductSharedType.BasketProductItem

import kotlin.math.roundToInt

/**
 * Kept so undoDelete can post a full refresh to the list's message queue.
 */
class BasketAdapter(
    private val recyclerView: RecyclerView,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener : BasketEmptyViewHolder.OnFindBookClickListener,
        BasketProductItemViewHolder.OnBasketProductListener,
        OnSwipeToDeleteListener

    interface OnSwipeToDeleteListener {
        fun onSwipeToDelete(view: View, basketProductItem: BasketProductItem)
    }

    /**
     * Holds products only; the placeholder row is never stored and appears only because
     * getItemCount reports 1 for an empty list.
     */
    private var _data = mutableListOf<BasketProductItem>()
    /**
     * Only the latest removal is kept: a second removal overwrites it, so undo restores just that
     * one.
     */
    private var deletedItem: BasketProductItem? = null
    /**
     * Stays -1 until the first removal.
     */
    private var deletedPosition: Int = -1

    /**
     * Every position gets the same type: the placeholder layout while the list is empty, otherwise
     * the product layout.
     */
    override fun getItemViewType(position: Int) = when {
        _data.isEmpty() -> R.layout.view_holder_item_basket_empty
        else -> R.layout.view_holder_item_basket_product
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        R.layout.view_holder_item_basket_empty -> BasketEmptyViewHolder.newInstance(parent)
        R.layout.view_holder_item_basket_product -> BasketProductItemViewHolder.newInstance(parent)
        else -> throw IllegalArgumentException("bad viewType")
    }

    /**
     * 0 products gives 1 row (the placeholder); 3 products give 3 rows.
     */
    override fun getItemCount(): Int = when {
        _data.isEmpty() -> 1
        else -> _data.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            R.layout.view_holder_item_basket_empty -> {
                (holder as BasketEmptyViewHolder).bind(listener)
            }
            R.layout.view_holder_item_basket_product -> {
                (holder as BasketProductItemViewHolder).bind(
                    holder.absoluteAdapterPosition, _data[position], listener
                )
            }
            else -> throw IllegalArgumentException("bad viewType")
        }
    }

    /**
     * Copies into a new mutable list, so later removals here leave the caller's list untouched.
     */
    fun submitData(products: List<BasketProductItem>) {
        _data = products.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * indexOf matches by equals; when nothing matches it returns -1 and nothing changes, otherwise
     * the stored item is flagged and only that row is redrawn.
     */
    fun onAddedToWishList(basketProductItem: BasketProductItem) {
        _data.indexOf(basketProductItem).also { index ->
            if (index < 0) return@also
            _data[index].isInWishList = true
            notifyItemChanged(index)
        }
    }

    /**
     * Does nothing if nothing was removed or the item is already back. With rows left, the item
     * returns to its old index: removing index 2 of 5 and undoing puts it back at 2. With an empty
     * list it is appended without an insert notice, because position 0 holds the placeholder; the
     * posted full refresh then rebinds every row.
     */
    fun undoDelete() {
        deletedItem?.let { item ->
            if (!_data.contains(item)) {
                if (_data.isNotEmpty()) {
                    _data.add(deletedPosition, item)
                    notifyItemInserted(deletedPosition)
                } else {
                    _data.add(item)
                }
                recyclerView.post {
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * index must lie within the list or removeAt throws. When the last product goes, the count
     * stays at 1, so position 0 is changed to the placeholder instead of removed.
     */
    fun removeBasketItem(index: Int, view: View) {
        deletedItem = _data.removeAt(index)
        deletedPosition = index
        if (_data.isEmpty()) notifyItemChanged(0) else notifyItemRemoved(deletedPosition)
        listener.onSwipeToDelete(view, deletedItem!!)
    }

    /**
     * Inner so it can share the list and the undo fields with the outer adapter; only left swipes
     * are enabled.
     */
    inner class SwipeToDeleteCallback(private val listener: OnSwipeToDeleteListener) :
        ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

        /**
         * Returning 0 makes the placeholder row unswipeable.
         */
        override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
            when (viewHolder.itemViewType == R.layout.view_holder_item_basket_empty) {
                true -> 0
                false -> ItemTouchHelper.LEFT
            }

        override fun onMove(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean = false

        /**
         * Before super moves the row, paints the error colour from the right edge back by dX,
         * which is negative on a left swipe. A 1000 px row at dX = -300 gets a fill from x = 700
         * to 1000. A white close icon is drawn 32 dp from the right edge and centred vertically on
         * the row.
         */
        override fun onChildDraw(
            c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
        ) {
            viewHolder.itemView.apply {
                c.drawRect(
                    this.width + dX,
                    this.y,
                    this.width.toFloat(),
                    this.y + height,
                    Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        color = recyclerView.context.getColor(R.color.color_error)
                        alpha = 255
                        style = Paint.Style.FILL_AND_STROKE
                    }
                )

                context.getCompatDrawable(R.drawable.ic_close)?.let { icon ->

                    icon.setTint(Color.WHITE)
                    icon.setBounds(
                        this.width - dp(32) - icon.intrinsicWidth,
                        (this.y + this.height / 2 - icon.intrinsicHeight / 2).roundToInt(),
                        this.width - dp(32),
                        (this.y + this.height / 2 + icon.intrinsicHeight / 2).roundToInt()
                    )
                    icon.draw(c)

                }
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }

        /**
         * Same bookkeeping as removeBasketItem, using the holder's current adapter position.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            viewHolder.absoluteAdapterPosition.let { position ->
                deletedItem = _data.removeAt(position)
                deletedPosition = position

                if (_data.isEmpty()) notifyItemChanged(0) else notifyItemRemoved(position)
                listener.onSwipeToDelete(viewHolder.itemView, deletedItem!!)
            }
        }

        /**
         * A fling must be ten times faster than the default to count as a swipe, so a slow drag
         * has to pass the swipe threshold instead.
         */
        override fun getSwipeEscapeVelocity(defaultValue: Float) = super.getSwipeEscapeVelocity(
            defaultValue * 10 /* Increase ten times */
        )
    }

    class Decoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // Placeholder gets 16 dp on the sides and top and 24 dp below; product rows get 24 dp
            // above and below with no side inset; any other type keeps what super set.
            when (parent.getChildViewHolder(view).itemViewType) {
                R.layout.view_holder_item_basket_empty -> {
                    outRect.set(view.dp(16), view.dp(16), view.dp(16), view.dp(24))
                }
                R.layout.view_holder_item_basket_product -> {
                    outRect.set(0, view.dp(24), 0, view.dp(24))
                }
            }

        }
    }
}
