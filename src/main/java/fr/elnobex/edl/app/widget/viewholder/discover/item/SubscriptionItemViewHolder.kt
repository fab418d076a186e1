/*
 * Shows a subscription card in a RecyclerView. The factory inflates the layout, and bind fills the
 * title, description and button text from the chosen Type. A button click passes the row view, the
 * type and the URL to a listener. Type holds the string resources for each case, so a new case
 * must supply all three.
 */
package fr.elnobex.edl.app.widget.viewholder.discover.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.databinding.ViewHolderSubscriptionMaxBinding

/**
 * The constructor is private, so instances come only from newInstance.
 */
class SubscriptionItemViewHolder private constructor(
    val binding: ViewHolderSubscriptionMaxBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        /**
         * Inflates with attachToRoot false because the RecyclerView attaches the item view itself.
         */
        fun newInstance(parent: ViewGroup) : SubscriptionItemViewHolder {
            return SubscriptionItemViewHolder(
                binding = ViewHolderSubscriptionMaxBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    fun bind(type: Type, subscriptionUrl: String?, onActionClickListener: OnSubscribeActionClickListener) {
        // Captures the holder's root view so the click callback reports the whole row, not just
        // the button.
        val currentItemView = itemView
        binding.apply {
            subscriptionMaxTitle.setText(type.titleRes)
            subscriptionMaxDescription.setText(type.descriptionRes)
            subscribeAction.setText(type.actionTextRes)
            // Each bind replaces the earlier listener, so a recycled holder reports only its
            // latest type and URL; a null URL is passed through unchanged.
            subscribeAction.setOnClickListener { onActionClickListener.onSubscribeActionClick(currentItemView, type, subscriptionUrl) }
        }
    }

    interface OnSubscribeActionClickListener {
        fun onSubscribeActionClick(view: View, type: Type, subscribeUrl: String?)
    }

    /**
     * The cases differ only in resources: SubscriptionMax and AnonymousSubscription share a title,
     * AnonymousSubscription and NoSubscription share a description, and all three share the action
     * label.
     */
    enum class Type {
        SubscriptionMax {
            override val titleRes: Int = R.string.home_subscription_max_title
            override val descriptionRes: Int = R.string.home_subscription_max_description
            override val actionTextRes: Int = R.string.home_subscription_max_access_label
        },
        AnonymousSubscription {
            override val titleRes: Int = R.string.home_subscription_max_title
            override val descriptionRes: Int = R.string.home_subscription_not_max_description
            override val actionTextRes: Int = R.string.home_subscription_max_access_label
        },
        NoSubscription {
            override val titleRes: Int = R.string.home_subscription_not_max_subscriber_title
            override val descriptionRes: Int = R.string.home_subscription_not_max_description
            override val actionTextRes: Int = R.string.home_subscription_max_access_label
        };

        /**
         * The getter annotation lets lint check that these values are string resources when they
         * are passed to setText.
         */
        @get:StringRes
        abstract val titleRes: Int
        @get:StringRes
        abstract val descriptionRes: Int
        @get:StringRes
        abstract val actionTextRes: Int
    }
}
