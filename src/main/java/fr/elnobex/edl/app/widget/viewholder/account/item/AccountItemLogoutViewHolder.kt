/*
 * Account row holding a single logout button. Its clicks are forwarded to a listener supplied by
 * the caller.
 */
package fr.elnobex.edl.app.widget.viewholder.account.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemAccountLogoutBinding

class AccountItemLogoutViewHolder private constructor(
	private val binding: ViewHolderItemAccountLogoutBinding
) : RecyclerView.ViewHolder(binding.root) {

	interface OnLogoutClickListener {
		fun onLogoutClick(view: View)
	}

	/**
	 * Each bind replaces the button's listener, so a recycled row calls the listener from its
	 * latest bind.
	 */
	fun bind(listener: OnLogoutClickListener) {
		binding.logoutButton.setOnClickListener { listener.onLogoutClick(it) }
	}

	companion object {
		/**
		 * Inflated with attachToRoot false; RecyclerView attaches the item view itself.
		 */
		fun newInstance(parent: ViewGroup): AccountItemLogoutViewHolder = AccountItemLogoutViewHolder(
			binding = ViewHolderItemAccountLogoutBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)
		)
	}
}
