/*
 * Splits submitted orders into an in-progress group and a group of all other orders, and shows
 * them in a RecyclerView with a header row before each non-empty group, or a single placeholder
 * row when there are no orders. getItemAt maps an adapter position to a header string resource id,
 * an order, or null for the placeholder. getItemViewType turns that value into a layout id, and
 * onCreateViewHolder and onBindViewHolder both switch on it. No rows appear until submit has been
 * called once. The nested Decoration reads the same layout ids to pad headers and draw dividers
 * under order rows.
 */
package fr.elnobex.edl.app.ui.account.order.list.adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.getItemViewTypeFor
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.widget.viewholder.account.order.list.EmptyOrderListViewHolder
import fr.elnobex.edl.app.widget.viewholder.account.order.list.OrderHeaderViewHolder
import fr.elnobex.edl.app.widget.viewholder.account.order.list.OrderItemViewHolder
import fr.elnobex.edl.data.model.order.OrderSharedType

class OrderListAdapter(
    private val onItemClick: OnItemClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays false until the first submit, so before any data arrives the list shows zero rows
     * rather than the placeholder.
     */
    private var isPlaceHolderNeeded: Boolean = false

    /**
     * Together with _otherList, this holds every order from the last submit exactly once, in the
     * order it was submitted.
     */
    private var _inProgressList: List<OrderSharedType.OrderLightRemote> = listOf()
    private var _otherList: List<OrderSharedType.OrderLightRemote> = listOf()

    /**
     * Layout resource ids double as view type ids, which lets the decoration compare them directly
     * against layouts.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItemAt(position)) {
            is Int -> R.layout.view_holder_header_order
            is OrderSharedType.OrderLightRemote -> R.layout.view_holder_item_order
            null -> R.layout.view_holder_empty_order_list
            else -> throw IllegalStateException("Not valid configuration")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.view_holder_header_order -> OrderHeaderViewHolder.newInstance(parent)
            R.layout.view_holder_item_order -> OrderItemViewHolder.newInstance(parent)
            R.layout.view_holder_empty_order_list -> EmptyOrderListViewHolder.newInstance(parent)
            else -> throw IllegalStateException("Not valid viewType")
        }
    }

    /**
     * The count is each non-empty group's size plus one header each. For example, 2 in-progress
     * and 3 other orders give 2 + 3 + 2 = 7 rows, and no orders give the single placeholder row.
     */
    override fun getItemCount(): Int {
        return if (!isPlaceHolderNeeded) {
            0
        } else if (_inProgressList.isEmpty() && _otherList.isEmpty()) {
            1
        } else if (_inProgressList.isEmpty() && _otherList.isNotEmpty()) {
            _otherList.size + 1
        } else if (_inProgressList.isNotEmpty() && _otherList.isEmpty()) {
            _inProgressList.size + 1
        } else if (_inProgressList.isNotEmpty() && _otherList.isNotEmpty()) {
            _inProgressList.size + _otherList.size + 2
        } else {
            throw IllegalStateException("Not valid configuration")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // Header holders receive the string resource id that getItemAt returns for header
            // positions.
            R.layout.view_holder_header_order -> (holder as OrderHeaderViewHolder).bind(getItemAt(position) as Int)
            R.layout.view_holder_item_order -> (holder as OrderItemViewHolder).bind(getItemAt(position) as OrderSharedType.OrderLightRemote, onItemClick)
            // The placeholder binds only the listener, which is the same OnItemClick object that
            // order rows use.
            R.layout.view_holder_empty_order_list -> (holder as EmptyOrderListViewHolder).bind(onItemClick)
        }
    }

    //region public
    fun submit(data: List<OrderSharedType.OrderLightRemote>) {
        isPlaceHolderNeeded = true
        // Orders are sorted by comparing their status against the InProgress state's value.
        // Everything else, whatever its status, goes to the other group.
        _inProgressList = data.filter { it.status == OrderSharedType.OrderState.InProgress.value }
        _otherList = data.filter { it.status != OrderSharedType.OrderState.InProgress.value }
        // A full refresh is used because headers may appear or disappear, changing every position
        // at once.
        notifyDataSetChanged()
    }
    //endregion

    //region private
    private fun getItemAt(position: Int): Any? {
        // With both groups empty, position 0 is the placeholder; null maps to the empty-list
        // layout in getItemViewType.
        return if (_inProgressList.isEmpty() && _otherList.isEmpty() && position == 0) {
            null
        } else if (_inProgressList.isEmpty() && _otherList.isNotEmpty()) {
            when (position) {
                0 -> R.string.order_header_other_label
                else -> _otherList[position - 1]
            }
        } else if (_inProgressList.isNotEmpty() && _otherList.isEmpty()) {
            when (position) {
                0 -> R.string.order_header_in_progress_label
                else -> _inProgressList[position - 1]
            }
        } else if (_inProgressList.isNotEmpty() && _otherList.isNotEmpty()) {
            // With 2 in-progress and 3 other orders, position 0 is the in-progress header and
            // positions 1 to 2 are _inProgressList[0..1]. Position 3 is the other header, and
            // position 4 maps to _otherList[4 - 2 - 2] = _otherList[0].
            when (position) {
                0 -> R.string.order_header_in_progress_label
                _inProgressList.size + 1 -> R.string.order_header_other_label
                in 1.._inProgressList.size -> _inProgressList[position - 1]
                in _inProgressList.size + 2 .. _inProgressList.size + 2 + _otherList.size -> _otherList[position - 2 - _inProgressList.size]
                else -> throw IllegalStateException()
            }
        } else {
            throw IllegalStateException("Not valid configuration")
        }
    }
    //endregion

    //region listener
    interface OnItemClick : OrderItemViewHolder.OrderItemClickListener,
        EmptyOrderListViewHolder.OnPlaceHolderButtonClickListener
    //endregion

    //region decoration
    class Decoration : RecyclerView.ItemDecoration() {

        /**
         * Draws a line under each order row, from 16dp in from the left to the parent's right
         * edge. The y is set 0.5dp below the row bottom, which centres the 1dp stroke inside the
         * 1dp bottom offset that getItemOffsets reserves.
         */
        override fun onDrawOver(
            c: Canvas,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.onDrawOver(c, parent, state)

            val group: ViewGroup = parent
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                // draw line
                if (parent.getItemViewTypeFor(child) == R.layout.view_holder_item_order) {
                    val startX = child.dpF(16)
                    val startY = child.y + child.height + child.dpF(0.5)
                    val endX = parent.width.toFloat()
                    val endY = child.y + child.height + child.dpF(0.5)
                    paint.strokeWidth = child.dpF(1)

                    c.drawLine(startX, startY, endX, endY, paint)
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
            val viewType = parent.getItemViewTypeFor(view)
            when (viewType) {
                // Headers get 16dp of side and bottom padding. Top padding is 24dp when
                // isFirstItem reports the view as first, and 32dp otherwise.
                R.layout.view_holder_header_order -> {
                    outRect.set(
                        view.dp(16),
                        view.dp(if (parent.isFirstItem(view)) 24 else 32),
                        view.dp(16),
                        view.dp(16),
                    )
                }
                // Reserves 1dp under each order row for the divider; placeholder rows get no
                // offset.
                R.layout.view_holder_item_order -> {
                    outRect.set(0, 0, 0, view.dp(1))
                }
            }
        }

        /**
         * Created once per decoration. Its strokeWidth is set at draw time from the child's dp
         * conversion.
         */
        private val paint: Paint = run {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.parseColor("#e8e8e8")
            paint.style = Paint.Style.STROKE
            paint.strokeCap = Paint.Cap.ROUND
            paint.alpha = 255
            paint
        }
    }
    //endregion
}
