/*
 * Binds one wish-list row in edit mode: a non-null wish fills in the title, the joined author
 * names, a cover loaded through the injected Coil image loader, and a remove button that reports
 * the wish id to a listener. A null item turns the row into a placeholder instead. The two bind
 * paths mirror each other. Each one sets or clears the foregrounds, texts, images and click
 * listener that the other touches, so a recycled holder shows nothing left over from its previous
 * item.
 */
package fr.elnobex.edl.app.widget.viewholder.library.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.data.model.author.AuthorSharedType
import fr.elnobex.edl.data.model.wish.WishSharedType
import fr.elnobex.edl.databinding.ViewHolderItemEditWishBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import fr.elnobex.edl.data.model.author.AuthorSharedType.Companion.fullName

/**
 * Implementing KoinComponent lets the image loader be injected without being passed in, and the
 * private constructor leaves newInstance as the only way to create a holder.
 */
class LibraryEditWishListViewHolder private constructor(val binding: ViewHolderItemEditWishBinding) :
    RecyclerView.ViewHolder(binding.root),
    KoinComponent {

    companion object {
        /**
         * Inflates with attachToParent false because RecyclerView adds the item view itself, while
         * passing the parent keeps the layout params of the XML root.
         */
        fun newInstance(parent: ViewGroup): LibraryEditWishListViewHolder {
            val binding = ViewHolderItemEditWishBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return LibraryEditWishListViewHolder(binding)
        }
    }

    /**
     * Receives the clicked remove view and the wishID of the wish bound at that moment.
     */
    interface OnEditWishListener {
        fun onEditWishListener(view: View, wishId: Int)
    }

    /**
     * The inject delegate resolves this from Koin lazily, on first use.
     */
    private val imageLoader: ImageLoader by inject()

    fun bind(item: WishSharedType.Wish.ProductMetadataWish?, listener: OnEditWishListener) {
        item?.let {
            bindData(item, listener)
        } ?: bindPlaceHolder()
    }

    private fun bindData(wish: WishSharedType.Wish.ProductMetadataWish, listener: OnEditWishListener) {
        val book = wish.link
        val context = itemView.context
        with(binding) {
            // Set again on every bind so a click carries the id of the current wish rather than
            // one bound earlier to this recycled holder.
            libraryEditWishRemoveImage.setOnClickListener { listener.onEditWishListener(it, wish.wishID) }
            // Removes the placeholder foregrounds that an earlier bindPlaceHolder call may have
            // left on these views.
            libraryEditWishAuthor.foreground = null
            libraryEditWishTitle.foreground = null
            libraryEditWishImage.foreground = null
            libraryEditWishRemoveImage.foreground = null
            libraryEditWishTitle.text = book.title
            // The names are joined with the default ", " separator, and a null author list yields
            // an empty string.
            libraryEditWishAuthor.text = book.authors?.joinToString { author ->
                author.fullName()
            }.orEmpty()
            // Keep the cover's aspect ratio for the current image width
            libraryEditWishImage.doOnLayout { image ->
                image.updateLayoutParams {
                    // Example: width 300 with a 400x200 cover gives height 600; integer division
                    // truncates. The height is set once the view is laid out and has its width. A
                    // cover width of 0 throws ArithmeticException.
                    height = (image.width * book.cover.height) / book.cover.width
                }
            }
            // The request runs asynchronously and draws into the cover view, showing the
            // round-rect drawable while loading and when the cover URL is null.
            imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .placeholder(context.getCompatDrawable(R.drawable.ph_item_round_rect))
                    .fallback(context.getCompatDrawable(R.drawable.ph_item_round_rect))
                    .target(libraryEditWishImage)
                    .data(book.cover.url)
                    .build()
            )
            // Restores the delete icon that bindPlaceHolder clears.
            libraryEditWishRemoveImage.setImageResource(R.drawable.ic_delete_wish)
        }
    }

    private fun bindPlaceHolder() {
        val context = itemView.context
        with(binding) {
            libraryEditWishAuthor.foreground = context.getCompatDrawable(R.drawable.ph_item_round_rect)
            libraryEditWishImage.foreground = context.getCompatDrawable(R.drawable.ph_item_round_rect)
            libraryEditWishTitle.foreground = context.getCompatDrawable(R.drawable.ph_item_round_rect)
            libraryEditWishRemoveImage.foreground = context.getCompatDrawable(R.drawable.ph_item_round_rect)
            libraryEditWishAuthor.text = null
            libraryEditWishTitle.text = null
            libraryEditWishImage.setImageDrawable(null)
            libraryEditWishRemoveImage.setImageDrawable(null)
            // Dropping the listener stops a tap on a placeholder from reporting the previous
            // wish's id.
            libraryEditWishRemoveImage.setOnClickListener(null)
        }
    }
}
