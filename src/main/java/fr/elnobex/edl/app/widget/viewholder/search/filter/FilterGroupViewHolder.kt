/*
 * Shows one collapsible filter group: a title, a rotating toggle arrow and a chip group with one
 * checkable chip per filter. Each bind rebuilds the chips from scratch, pre-checks those found in
 * the current selection, and resets the expanded state so that only the age group starts open.
 * Toggle taps and collapse() both animate through a delayed transition on the parent RecyclerView.
 * They keep the isExpanded flag, the arrow rotation and the chip visibility in step. Chip check
 * changes are reported with the group title, the filter id and the filter.
 */
package fr.elnobex.edl.app.widget.viewholder.search.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import fr.elnobex.edl.R
import fr.elnobex.edl.data.model.filter.FilterSharedType
import fr.elnobex.edl.databinding.ViewHolderFilterGroupBinding

class FilterGroupViewHolder private constructor(val binding: ViewHolderFilterGroupBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Mirrors chip-group visibility; every bind resets it, and it is flipped by the toggle and by
     * collapse.
     */
    private var isExpanded = false

    fun bind(
        title: Int?,
        list: List<FilterSharedType>?,
        currentSelection: List<FilterSharedType>?,
        onToggleCollapseButton: () -> Unit,
        onCheckFilterListener: (
            groupFilterTitleRes: Int?,
            filterId: Int,
            filter: FilterSharedType,
            isChecked: Boolean,
        ) -> Unit,
    ) {
        // Without a title or a list, the holder is left as it was, including its old chips and
        // listeners.
        if (title == null || list == null) return
        itemView.apply {
            // Reads isExpanded at tap time: when expanded, the arrow goes to 0 and the chips are
            // hidden; when collapsed, the arrow goes to 180 and the chips are shown. The callback
            // runs after the flag flips.
            binding.filterGroupToggle.setOnClickListener {
                // Requires the item view's parent to be the RecyclerView, since the cast throws
                // otherwise.
                TransitionManager.beginDelayedTransition(parent as RecyclerView)
                it.rotation = if (isExpanded) 0F else 180F
                binding.filterGroupChipGroup.isGone = isExpanded
                isExpanded = !isExpanded
                onToggleCollapseButton.invoke()
            }
            binding.filterGroupTitle.setText(title)

            // The 180 rotation matches the expanded state that the age group is given below.
            if (title == R.string.search_filter_age) {
                binding.filterGroupToggle.rotation = 180F
            } else {
                binding.filterGroupToggle.rotation = 0F
            }

            binding.filterGroupChipGroup.run {
                // Clears the chips from a previous bind; without this, a recycled holder would
                // stack old chips under new ones.
                removeAllViews()

                // The age group starts expanded
                if (title == R.string.search_filter_age) {
                    isVisible = true
                    isExpanded = true
                } else {
                    isVisible = false
                    isExpanded = false
                }

                list.forEach { item ->
                    Chip(context).apply {
                        // Gives each chip in the group its own id.
                        id = View.generateViewId()
                        setChipDrawable(ChipDrawable.createFromAttributes(
                            context,
                            null,
                            0,
                            R.style.Widget_EcoleDesLoisirs_Chip_Filter_Search,
                        ))
                        // Set before any listener is attached, so this initial checked state does
                        // not fire onCheckFilterListener.
                        isChecked = currentSelection?.contains(item) ?: false

                        // Both filter kinds report the same values and differ only in how their
                        // title is applied to the chip.
                        when (item) {
                            is FilterSharedType.LightFilterRemote -> {
                                text = item.title
                                setOnCheckedChangeListener { _, isChecked ->
                                    onCheckFilterListener(
                                        title,
                                        item.id,
                                        item,
                                        isChecked,
                                    )
                                }
                            }
                            is FilterSharedType.LightFilterEntity -> {
                                setText(item.title)
                                setOnCheckedChangeListener { _, isChecked ->
                                    onCheckFilterListener(
                                        title,
                                        item.id,
                                        item,
                                        isChecked,
                                    )
                                }
                            }
                        }
                        addView(this)
                    }
                }
            }
        }
    }

    fun collapse() {
        // Does nothing when already collapsed, so no transition runs and the flag stays false.
        if (isExpanded.not()) return
        TransitionManager.beginDelayedTransition(itemView.parent as RecyclerView)
        binding.filterGroupToggle.rotation = 0F
        binding.filterGroupChipGroup.isGone = true
        isExpanded = false
    }

    companion object {
        /**
         * Inflates without attaching, leaving the RecyclerView to add the view.
         */
        fun newInstance(parent: ViewGroup): FilterGroupViewHolder = FilterGroupViewHolder(
            ViewHolderFilterGroupBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )
    }
}
