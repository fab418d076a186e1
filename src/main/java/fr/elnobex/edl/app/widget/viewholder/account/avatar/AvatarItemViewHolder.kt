/*
 * Shows one avatar per list item: newInstance inflates the item view, and bind has the
 * Koin-provided Coil loader decode the item's binary data into that view, then sends clicks with
 * the bound ImageLocal to the caller's listener. bind casts itemView to AppCompatImageView, so the
 * layout's root must be that type.
 */
package fr.elnobex.edl.app.widget.viewholder.account.avatar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import fr.elnobex.edl.data.model.image.ImageLocal
import fr.elnobex.edl.databinding.ViewHolderItemAvatarBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * binding is only handed to the superclass and not kept, so bind reaches the view through
 * itemView.
 */
class AvatarItemViewHolder private constructor(binding: ViewHolderItemAvatarBinding) :
    RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * Resolved lazily by Koin on first use in bind, so an ImageLoader definition must be
     * registered by then.
     */
    private val imageLoader: ImageLoader by inject()

    /** bind data */
    fun bind(imageLocal: ImageLocal, onAvatarClickListener: OnAvatarClickListener) =
        with(itemView as AppCompatImageView) {
            // build the request to load the avatar
            val request = ImageRequest.Builder(context)
                .data(imageLocal.binaryData)
                .target(this)
                .build()

            // enqueue image loading
            imageLoader.enqueue(request)

            // set action on click
            setOnClickListener { view ->
                onAvatarClickListener.onAvatarClick(view, imageLocal)
            }
        }

    companion object {
        /**
         * attachToRoot is false because RecyclerView attaches the holder's view itself.
         */
        fun newInstance(parent: ViewGroup) = AvatarItemViewHolder(
            ViewHolderItemAvatarBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    /** contract used to implement click action on the avatar item */
    fun interface OnAvatarClickListener {
        /** invoked on click */
        fun onAvatarClick(view: View, imageLocal: ImageLocal)
    }
}
