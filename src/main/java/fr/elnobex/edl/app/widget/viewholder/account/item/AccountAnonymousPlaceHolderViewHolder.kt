/*
 * Row holder for the account list shown to anonymous users. It inflates a layout with one button
 * and passes that button's clicks to a listener supplied by the caller.
 */
package fr.elnobex.edl.app.widget.viewholder.account.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemAccountAnonymousBinding

class AccountAnonymousPlaceHolderViewHolder private constructor(
	private val binding: ViewHolderItemAccountAnonymousBinding
) : RecyclerView.ViewHolder(binding.root) {

	interface OnRedirectButtonClickListener {
		fun onButtonClick(view: View)
	}


	/**
	 * Sets the button listener on every bind, so a recycled holder sends clicks to the listener
	 * from its latest bind.
	 */
	fun bind(listener: OnRedirectButtonClickListener) {
		var view: View = itemView
		binding.accountAnonymousButton.setOnClickListener { listener.onButtonClick(it) }
	}

	companion object {
		/**
		 * Inflates with attachToRoot false because RecyclerView adds the item view to the parent
		 * itself.
		 */
		fun newInstance(parent: ViewGroup): AccountAnonymousPlaceHolderViewHolder {
			val view = ViewHolderItemAccountAnonymousBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)
			return AccountAnonymousPlaceHolderViewHolder(
				binding = view
			)
		}
	}
}
