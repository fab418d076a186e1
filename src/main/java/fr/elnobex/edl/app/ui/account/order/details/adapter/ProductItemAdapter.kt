/*
 * Shows the ordered products in a RecyclerView with one header row on top and one row per product
 * below it. Layout resource ids serve as view types. getItemViewType maps position 0 to the header
 * layout and every other position to the product layout, and onCreateViewHolder and
 * onBindViewHolder switch on those ids. submit swaps the data and redraws everything, and
 * Decoration adds spacing under the header.
 */
package fr.elnobex.edl.app.ui.account.order.details.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getItemViewTypeFor
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.widget.viewholder.account.order.details.ProductItemOrderedViewHolder
import fr.elnobex.edl.app.widget.viewholder.account.order.list.OrderHeaderViewHolder
import fr.elnobex.edl.data.model.product.ProductSharedType.ProductItem

class ProductItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<ProductItem> = emptyList()

    class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Only the header row gets a 16dp bottom offset, and product rows keep whatever the
            // base implementation set.
            if (parent.getItemViewTypeFor(view) == R.layout.view_holder_header_order)
                outRect.set(0, 0, 0, view.dp(16))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.view_holder_header_order -> OrderHeaderViewHolder.newInstance(parent)
            R.layout.view_holder_item_product_ordered -> ProductItemOrderedViewHolder.newInstance(parent)
            else -> throw IllegalStateException("Bad viewType")
        }
    }

    // One extra row for the header
    override fun getItemCount(): Int {
        // With an empty list this returns 1, so the header still shows on its own.
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int =
        if (position == 0) R.layout.view_holder_header_order else R.layout.view_holder_item_product_ordered

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            R.layout.view_holder_header_order -> {
                (holder as OrderHeaderViewHolder).bind(R.string.order_details_products_ordered_list_label)
            }
            // Product rows are shifted by one for the header, so adapter position 3 reads
            // items[2].
            R.layout.view_holder_item_product_ordered -> {
                (holder as ProductItemOrderedViewHolder).bind(this.items[position - 1])
            }
            else -> throw IllegalStateException("Bad viewType")
        }
    }

    /**
     * Replaces the whole list and rebinds every row, including the header.
     */
    fun submit(products: List<ProductItem>) {
        this.items = products
        notifyDataSetChanged()
    }

}
