/*
 * Section header row for the account list. It shows one string resource as its label.
 */
package fr.elnobex.edl.app.widget.viewholder.account.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemHeaderAccountBinding

class AccountItemHeaderViewHolder private constructor(
	private val binding: ViewHolderItemHeaderAccountBinding
) : RecyclerView.ViewHolder(binding.root) {

	/**
	 * Takes a string resource id, not text, so headers come from app resources and match the
	 * device locale.
	 */
	fun bind(@StringRes header: Int) {
		binding.headerAccountLabel.setText(header)
	}

	companion object {
		fun newInstance(parent: ViewGroup): AccountItemHeaderViewHolder = AccountItemHeaderViewHolder(
			binding = ViewHolderItemHeaderAccountBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)
		)
	}
}
