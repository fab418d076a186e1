/*
 * Builds a row of chips, one for each age range, when the holder is created, and tells a listener
 * which range a tapped chip stands for. The init block runs once per holder: it gives every chip a
 * freshly generated view id and records that id with its range in the map. bind later walks the
 * group's children and looks up each child's id in that map, so it depends on init having filled
 * it. The constructor is private, so newInstance is the only way to create this holder.
 */
package fr.elnobex.edl.app.widget.viewholder.search.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import fr.elnobex.edl.R
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.databinding.ViewHolderItemSearchContentAgeRangeBinding

class SearchContentAgeRangeViewHolder private constructor(private val binding: ViewHolderItemSearchContentAgeRangeBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup): SearchContentAgeRangeViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding =
                ViewHolderItemSearchContentAgeRangeBinding.inflate(layoutInflater, parent, false)

            return SearchContentAgeRangeViewHolder(binding)
        }
    }

    // Generated chip id -> age range shown by that chip
    private val idByRangeMap = mutableMapOf<Int, ProfileType.Kid.AgeRange>()

    init {
        with(binding.searchContentAgeRangeGroup) {
            // Chips are added in the order values() returns, so the on-screen order follows the
            // declaration order of AgeRange.
            ProfileType.Kid.AgeRange.values().forEach { ageRange ->
                this.addView(Chip(context).apply {
                    // The map below is keyed by this id, so the id must be assigned before the map
                    // entry is written on the next line.
                    id = View.generateViewId()
                    idByRangeMap[id] = ageRange
                    setChipDrawable(
                        ChipDrawable.createFromAttributes(
                            context, null, 0,
                            R.style.Widget_EcoleDesLoisirs_Chip_Search
                        )
                    )
                    setText(ageRange.label)
                    // The literal is too large for Int, so Kotlin types it as Long, and toInt()
                    // keeps its low 32 bits as the color int.
                    setTextColor(0xFF8C8C96.toInt())
                }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }

    fun bind(listener: OnAgeRangeChipClickListener) {
        with(binding) {
            // Each bind replaces every child's previous click listener, so rebinding with a new
            // listener drops the old one.
            searchContentAgeRangeGroup.forEach { view ->
                view.setOnClickListener {
                    listener.onAgeRangeChipClick(
                        view,
                        idByRangeMap[view.id]
                            ?: throw IllegalArgumentException("Id provided is not the same in the map")
                    )
                }
            }
        }
    }

    interface OnAgeRangeChipClickListener {
        fun onAgeRangeChipClick(ageRangeView: View, ageRange: ProfileType.Kid.AgeRange)
    }
}
