/*
 * Row holder for one account menu cell. Each bind shows the cell's start icon and label on a
 * single text view and reports clicks with the label resource id. The website entry is styled in
 * bold italic Merriweather; every other entry gets back the view's own typeface.
 */
package fr.elnobex.edl.app.widget.viewholder.account.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getFont
import fr.elnobex.edl.app.ui.account.adapter.AccountAdapter
import fr.elnobex.edl.databinding.ViewHolderItemCellAccountBinding

class AccountCellItemViewHolder private constructor(
    private val binding: ViewHolderItemCellAccountBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Captured once, before any bind changes the font, so a recycled holder can restore the
     * layout's typeface after it showed the website entry.
     */
    private val defaultTypeface = binding.cellAccount?.typeface

    interface OnAccountItemClick {
        fun onItemClick(view: View, @StringRes label: Int)
    }

    fun bind(cell: AccountAdapter.Cell, listener: OnAccountItemClick) {
        // Assumes the inflated layout contains cellAccount; a null binding field throws here.
        with(binding.cellAccount!!) {
            // Only the start drawable is set, with the end, top and bottom slots cleared to 0.
            setCompoundDrawablesWithIntrinsicBounds(
                cell.drawable,
                0,
                0,
                0
            )
            setText(cell.label)
            // The label id is passed along so one listener can tell which cell was tapped.
            setOnClickListener {
                listener.onItemClick(it, cell.label)
            }
            // Both branches set the typeface, so the bold italic font never carries over to
            // another cell after recycling.
            if (cell.label == R.string.account_item_web_site) {
                typeface = context.getFont(R.font.merriweather_bold_italic)
            } else {
                typeface = defaultTypeface
            }
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup): AccountCellItemViewHolder =
            AccountCellItemViewHolder(
                binding = ViewHolderItemCellAccountBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
    }
}
