/*
 * Shows the home game section, whose only behaviour is a play button. Clicks are forwarded to
 * ConfigurationItemViewHolder's listener with a caller-supplied Type, so the game row shares that
 * callback with the configuration rows.
 */
package fr.elnobex.edl.app.widget.viewholder.discover.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderHomeGameSectionBinding

class GameItemViewHolder private constructor(val binding: ViewHolderHomeGameSectionBinding) : RecyclerView.ViewHolder(binding.root) {

  companion object {
    fun newInstance(parent: ViewGroup): GameItemViewHolder {
      val binding = ViewHolderHomeGameSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      return GameItemViewHolder(binding)
    }
  }

  /**
   * type is not displayed; it is only passed back unchanged through onActionClick.
   */
  fun bind(type: ConfigurationItemViewHolder.Type, onActionClickListener: ConfigurationItemViewHolder.OnActionClickListener) {
    itemView.run {
      binding.gamePlayAction.setOnClickListener {
        onActionClickListener.onActionClick(it, type)
      }
    }
  }

}
