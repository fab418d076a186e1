/*
 * Shows a RecyclerView list whose first row is a fixed title and whose remaining rows each show
 * one interest theme as a chip. A chip is checked when its theme is in checkedSubThemes.
 * submitList replaces the themes, appendList extends them, and submitChildProfileSubThemes sets
 * the prior selection; each ends with a full rebind. Toggling a chip adds or removes its theme
 * from checkedSubThemes.
 */
package fr.elnobex.edl.app.ui.account.child.interest.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.widget.viewholder.account.children.interest.ChildCenterOfInterestChipViewHolder
import fr.elnobex.edl.app.widget.viewholder.account.children.interest.ChildCenterOfInterestTitleViewHolder
import fr.elnobex.edl.data.model.theme.ThemeSharedType.InterestTheme

class CenterOfInterestAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Checked state is tested with contains, so InterestTheme equality decides which chips show as
     * checked.
     */
    var checkedSubThemes: MutableList<InterestTheme> = mutableListOf()

    /**
     * Assigning a new list redraws every row; appendList mutates the list in place, skipping this
     * setter, so it notifies itself.
     */
    var themes = mutableListOf<InterestTheme>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The viewType is the layout id from getItemViewType, so both methods must use the same ids;
     * any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        R.layout.view_holder_interest_selection_title -> ChildCenterOfInterestTitleViewHolder.newInstance(parent)
        R.layout.view_holder_item_interest_selection -> ChildCenterOfInterestChipViewHolder.newInstance(parent)
        else -> throw IllegalStateException("Bad viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The title row needs no data.
            R.layout.view_holder_interest_selection_title -> Unit
            // Position 0 is the title row, so themes are shifted by one
            R.layout.view_holder_item_interest_selection -> (holder as ChildCenterOfInterestChipViewHolder).bindData(
                themes[position - 1],
                checkedSubThemes.contains(themes[position - 1]),
            ) { theme, isChecked ->
                if (isChecked) {
                    checkedSubThemes.add(theme)
                } else {
                    checkedSubThemes.remove(theme)
                }
            }
            else -> throw IllegalStateException("Bad viewType")
        }
    }

    fun submitChildProfileSubThemes(subThemes: List<InterestTheme>) {
        // Copies the given list, so later toggles never change the caller's list.
        checkedSubThemes = subThemes.toMutableList()
        notifyDataSetChanged()
    }

    fun submitList(list: List<InterestTheme>?) {
        // A null list leaves only the title row.
        themes = list?.toMutableList() ?: mutableListOf()
        notifyDataSetChanged()
    }

    fun appendList(list: List<InterestTheme>?) {
        themes.addAll(list?.toMutableList() ?: mutableListOf())
        notifyDataSetChanged()
    }

    /**
     * The extra row is the title: 3 themes give 4 rows, with positions 1 to 3 showing themes 0 to
     * 2.
     */
    override fun getItemCount(): Int = themes.size + 1

    override fun getItemViewType(position: Int): Int = when (position == 0) {
        true -> R.layout.view_holder_interest_selection_title
        else -> R.layout.view_holder_item_interest_selection
    }

    class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Every row, title included, gets 16dp left and right and 5dp top and bottom,
            // replacing any offsets set by super.
            outRect.set(
                view.dp(16),
                view.dp(5),
                view.dp(16),
                view.dp(5),
            )
        }
    }
}
