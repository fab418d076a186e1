/*
 * Shows product variations in a RecyclerView and keeps one of them selected. submit installs a
 * list and selects its first entry, a tap on a row moves the selection, and onProductPurchased
 * marks the selected entry as purchased. Each of these three paths ends by calling the listener,
 * which can then read getCurrentItemSelected. The inner Decoration reads the adapter's selected
 * index to space the rows and to outline the selected one.
 */
package fr.elnobex.edl.app.ui.details.product.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.getColorAttr
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.extension.isLastItem
import fr.elnobex.edl.app.widget.viewholder.details.product.ProductVariationViewHolder
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType

class ProductVariationsAdapter(
    val listener: ProductVariationSelectionListener
) : RecyclerView.Adapter<ProductVariationViewHolder>() {

    /**
     * Called after every change of selection or of the selected item's purchase flag; it carries
     * no argument, so the receiver has to call getCurrentItemSelected to learn the new state.
     */
    interface ProductVariationSelectionListener {
        fun onVariationProductSelected()
    }

    /**
     * The selection is kept both as the item and as its adapter position: the item is what
     * getCurrentItemSelected returns, and the index drives the outline and onProductPurchased.
     */
    private var _currentItemSelected: ProductVariationSharedType.LightRepresentation? = null
    private var _currentItemSelectedIndex: Int? = null
    private var _data: List<ProductVariationSharedType.LightRepresentation>? = null

    /**
     * Declared inner so that onDraw can read the adapter's selected index, which means it has to
     * be created from an adapter instance.
     */
    inner class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Edge items get 16dp on their outer side and 8dp on every other side, so neighbours
            // end up 16dp apart (8 + 8) and the list has a 16dp margin at each end.
            val leftStartPadding = if (parent.isFirstItem(view)) view.dp(16) else view.dp(8)
            val rightEndPadding = if (parent.isLastItem(view)) view.dp(16) else view.dp(8)
            outRect.set(
                leftStartPadding,
                0,
                rightEndPadding,
                0
            )
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)

            // Outline the currently selected variation
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                // Matched by adapter position rather than child index, because the first visible
                // child can be any item that is scrolled into view.
                val childAdapterPosition = parent.getChildAdapterPosition(child)
                _currentItemSelectedIndex?.let {
                    if (childAdapterPosition == it) {
                        // The rectangle reaches 1dp beyond each side of the row and is stroked 1dp
                        // wide with 4dp corners, so the outline sits just outside the row.
                        val left = child.x - child.dpF(1)
                        val top = child.y - child.dpF(1)
                        val right = child.x + child.width + child.dpF(1)
                        val bottom = child.y + child.height + child.dpF(1)
                        val rx = child.dpF(4)
                        val ry = child.dpF(4)
                        c.drawRoundRect(
                            left,
                            top,
                            right,
                            bottom,
                            rx,
                            ry,
                            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                                color = child.context.getColorAttr(R.attr.colorPrimary)
                                style = Paint.Style.STROKE
                                strokeWidth = child.dpF(1)
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductVariationViewHolder {
        return ProductVariationViewHolder.newInstance(parent)
    }

    override fun getItemCount(): Int {
        return _data?.size ?: 0
    }

    override fun onBindViewHolder(holder: ProductVariationViewHolder, position: Int) {
        _data?.get(position)?.let {
            holder.bind(it)
            holder.itemView.setOnClickListener { view ->
                _currentItemSelected = it
                _currentItemSelectedIndex = position
                // The payload rebinds only this row, and the layout pass that follows redraws the
                // decoration so that the outline moves to the new index.
                notifyItemChanged(position, Unit)
                listener.onVariationProductSelected()
            }
        }
    }

    fun onProductPurchased() {
        // Runs only when there is data and a selection; the isNotEmpty check matters because
        // submit sets the index to 0 even for an empty list.
        if (_data?.isNotEmpty() == true && _currentItemSelectedIndex != null) {
            _currentItemSelectedIndex!!.let {
                // The selected item is always the object at the selected index, so setting the
                // flag here also shows through getCurrentItemSelected.
                _data!![it].apply {
                    hasPurchasedDigitalContent = true
                }
                notifyItemChanged(it, Unit)
                listener.onVariationProductSelected()
            }
        }
    }

    fun getCurrentItemSelected() = _currentItemSelected

    fun submit(products: List<ProductVariationSharedType.LightRepresentation>) {
        _data = products
        // A new list always restarts the selection at its first entry; for an empty list the item
        // becomes null while the index stays 0.
        _currentItemSelectedIndex = 0
        _currentItemSelected = products.getOrNull(0)
        notifyDataSetChanged()
        listener.onVariationProductSelected()
    }
}
