/*
 * Binds one of four fixed setup prompts into a row with a title, a description, an action button
 * and a "later" button. Each Type constant carries the three string resource ids the row shows.
 * bind reads them, wires both buttons to the caller's listener with that same Type, and toggles
 * the later button's visibility per type.
 */
package fr.elnobex.edl.app.widget.viewholder.discover.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.databinding.ViewHolderItemConfigurationBinding

/**
 * The constructor is private, so rows are built only through newInstance, which inflates the
 * matching layout.
 */
class ConfigurationItemViewHolder private constructor(val binding: ViewHolderItemConfigurationBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Both callbacks receive the Type the row was bound with, so one listener can serve every
     * configuration row.
     */
    interface OnActionClickListener {
        fun onActionClick(view: View, type: Type)
        fun onLaterClick(itemView: View, type: Type)
    }

    enum class Type {
        Game {
            override val titleRes = 0
            override val descriptionRes = R.string.home_game_section_description
            override val actionTextRes = R.string.home_game_section_start_play_label
        },
        Login {
            override val titleRes = R.string.item_configuration_profile_title
            override val descriptionRes = R.string.item_configuration_profile_description
            override val actionTextRes = R.string.sign_in_login
        },
        Profile {
            override val titleRes = R.string.item_configuration_profile_title
            override val descriptionRes = R.string.item_configuration_profile_description
            override val actionTextRes = R.string.item_configuration_profile_action
        },
        BookStore {
            override val titleRes = R.string.item_configuration_library_title
            override val descriptionRes = R.string.item_configuration_library_description
            override val actionTextRes = R.string.item_configuration_library_action
        };

        /**
         * bind reads these three ids and passes them to setText.
         */
        abstract val titleRes: Int
        abstract val descriptionRes: Int
        abstract val actionTextRes: Int
    }

    companion object {
        fun newInstance(parent: ViewGroup): ConfigurationItemViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            val binding = ViewHolderItemConfigurationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ConfigurationItemViewHolder(binding)
        }
    }

    /**
     * This must run on every rebind, since it sets the text, both click listeners and the later
     * button's visibility from the given type.
     */
    fun bind(type: Type, onActionClickListener: OnActionClickListener) {
        itemView.run {
            binding.itemConfigurationTitle.setText(type.titleRes)
            binding.itemConfigurationDescription.setText(type.descriptionRes)
            binding.itemConfigurationAction.setText(type.actionTextRes)
            binding.itemConfigurationAction.setOnClickListener {
                // `it` is the action button that was clicked, not the whole row.
                onActionClickListener.onActionClick(it, type)
            }
            binding.itemConfigurationLater.setOnClickListener {
                // Inside itemView.run, `this` is the row's itemView, so this callback gets the
                // whole row, unlike onActionClick, which gets the button.
                onActionClickListener.onLaterClick(this, type)
            }
            // Only BookStore hides the later button. Every other type shows it.
            when(type) {
                Type.BookStore -> {
                    binding.itemConfigurationLater.visibility = View.GONE
                }
                else -> {
                    // Visibility is set on both branches because holders are recycled: a holder
                    // last bound as BookStore would otherwise keep GONE.
                    binding.itemConfigurationLater.visibility = View.VISIBLE
                }
            }
        }
    }

}
