/*
 * Shows one row per child profile with its avatar, followed by an "add child" row, or shows only
 * an empty placeholder row when there is no data. Each view type is a layout resource id:
 * getItemViewType picks it, onCreateViewHolder builds the matching holder, and onBindViewHolder
 * binds it with the single listener passed to the constructor. submit replaces the data and
 * redraws every row. The nested Decoration spaces the rows and draws a separator under each child
 * row.
 */
package fr.elnobex.edl.app.ui.account.child.list.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.widget.viewholder.account.children.list.item.ChildItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.account.children.list.item.EmptyChildrenListViewHolder
import fr.elnobex.edl.app.widget.viewholder.shared.AddItemViewHolder
import fr.elnobex.edl.data.model.avatar.Avatar.ProfileAvatar
import fr.elnobex.edl.data.model.profile.ProfileSharedType.ProfileRemote

class ChildrenListAdapter(
    private val onItemClickListener: OnItemClickListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row order follows this map's iteration order, because rows are found by key position; values
     * may be null and are passed to the holder as they are.
     */
    private var _data: Map<ProfileRemote, ProfileAvatar?> = mapOf()

    /**
     * Layout ids serve as view type ids. The emptiness check comes first, so with no data the only
     * row (position 0) is the placeholder and never the add row. With 3 entries, positions 0–2 are
     * children and position 3 is the add row.
     */
    override fun getItemViewType(position: Int): Int =
        when {
            _data.isEmpty() -> R.layout.view_holder_item_children_empty
            position == itemCount - 1 -> R.layout.view_holder_shared_item_add
            else -> R.layout.view_holder_item_child
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            R.layout.view_holder_item_child -> ChildItemViewHolder.newInstance(parent)
            R.layout.view_holder_item_children_empty -> EmptyChildrenListViewHolder.newInstance(parent)
            R.layout.view_holder_shared_item_add -> AddItemViewHolder.newInstance(parent)
            else -> throw IllegalStateException("Illegal viewType")
        }

    /**
     * The extra row is the add row when there is data, or the placeholder when there is none.
     */
    override fun getItemCount(): Int = _data.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // Child positions run from 0 to size - 1, so they map directly to key indices.
            R.layout.view_holder_item_child -> (holder as ChildItemViewHolder).bind(
                profileAndAvatar = _data.getItemAt(position),
                onChildClickListener = onItemClickListener
            )
            R.layout.view_holder_item_children_empty -> (holder as EmptyChildrenListViewHolder).bind(
                onAddChildClickListener = onItemClickListener
            )
            R.layout.view_holder_shared_item_add -> (holder as AddItemViewHolder).bind(
                text = R.string.add_child_item_button,
                listener = onItemClickListener
            )
        }
    }

    fun submit(data: Map<ProfileRemote, ProfileAvatar?>) {
        _data = data
        // The whole list is rebound because the view type of the last row changes when the data
        // becomes empty or stops being empty.
        notifyDataSetChanged()
    }

    interface OnItemClickListener:
        ChildItemViewHolder.OnChildClickListener,
        EmptyChildrenListViewHolder.OnAddChildClickListener,
        AddItemViewHolder.OnAddButtonClickListener

    /**
     * elementAt walks the key set, so each call costs time linear in the position.
     */
    private fun <K, V> Map<K, V>.getItemAt(position: Int): Pair<K, V?> {
        val key = keys.elementAt(position)
        return Pair(
            key,
            this[key]
        )
    }

    /**
     * The offsets reserve a 1dp gap under the first and middle rows, and onDrawOver draws the
     * separator into that gap.
     */
    class Decoration : RecyclerView.ItemDecoration() {

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFE8E8E8.toInt()
            alpha = 0xFF
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(
                outRect,
                view,
                parent,
                state
            )

            // The add row gets 24dp side margins, 20dp above and 32dp below. It also gets no
            // separator gap.
            if (parent.getChildViewHolder(view).itemViewType == R.layout.view_holder_shared_item_add)
                outRect.set(
                    view.dp(24),
                    view.dp(20),
                    view.dp(24),
                    view.dp(32)
                )
            else if (parent.isFirstItem(view))
                // Only the first row, a child or the placeholder, gets the 28dp top space.
                outRect.set(
                    0,
                    view.dp(28),
                    0,
                    view.dp(1)
                )
            else
                outRect.set(
                    0,
                    0,
                    0,
                    view.dp(1)
                )
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(
                c,
                parent,
                state
            )

            (parent as ViewGroup).forEach { view ->
                if (parent.getChildViewHolder(view).itemViewType == R.layout.view_holder_item_child)
                    // The line is inset 16dp on each side. It sits half a dp below the row's
                    // bottom, which puts it in the middle of the 1dp gap reserved in
                    // getItemOffsets.
                    c.drawLine(
                        view.dpF(16),
                        view.y + view.height + view.dpF(0.5),
                        view.width - view.dpF(16),
                        view.y + view.height + view.dpF(0.5),
                        paint.apply {
                            // The width is set again for each view because dpF converts using that
                            // view's display metrics.
                            strokeWidth = view.dpF(1)
                        }
                    )
            }
        }
    }
}
