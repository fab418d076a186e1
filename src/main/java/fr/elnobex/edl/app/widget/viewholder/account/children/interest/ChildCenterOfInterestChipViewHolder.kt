/*
 * Shows one interest theme as a checkable chip in a list row and reports the user's check changes
 * to a callback. The companion inflates the row without attaching it to the parent, and bindData
 * runs on every reuse of the holder to reset the text, the checked state and the listener.
 */
package fr.elnobex.edl.app.widget.viewholder.account.children.interest

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.data.model.theme.ThemeSharedType
import fr.elnobex.edl.databinding.ViewHolderItemInterestSelectionBinding

class ChildCenterOfInterestChipViewHolder private constructor(
    private val binding: ViewHolderItemInterestSelectionBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(
        theme: ThemeSharedType.InterestTheme,
        isChecked: Boolean,
        block: (theme: ThemeSharedType.InterestTheme, isChecked: Boolean) -> Unit
    ): Unit = with(itemView) {
        binding.chipCenterOfInterest.apply {
            text = theme.title
            // Detach the previous listener so restoring the checked state does not notify
            setOnCheckedChangeListener { _, _ -> }
            setChecked(isChecked)
            // The listener is attached again only after the state is restored, so block fires for
            // user toggles and not when a recycled chip is rebound.
            setOnCheckedChangeListener { _, isSelected -> block(theme, isSelected) }
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup) = ChildCenterOfInterestChipViewHolder(
            ViewHolderItemInterestSelectionBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }
}
