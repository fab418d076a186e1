/*
 * Binds one author cell in a RecyclerView from either a local author model or a remote search
 * result, and shows a grey placeholder cell when the item passed in is null. Both data paths load
 * a circular avatar through the Koin-injected Coil ImageLoader, fall back to an initials drawable
 * built in the companion, set a rounded ripple foreground, and forward clicks with an author ID to
 * the caller's listener. Instances are created only through newInstance, because the constructor
 * is private.
 */
package fr.elnobex.edl.app.widget.viewholder.discover.item

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader
import coil.transform.CircleCropTransformation
import coil.transform.RoundedCornersTransformation

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getColorAttr
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.app.extension.getFont
import fr.elnobex.edl.app.extension.spF
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.app.widget.drawable.TextDrawable
import fr.elnobex.edl.data.model.author.AuthorSharedType
import fr.elnobex.edl.data.model.author.AuthorSharedType.Companion.fullName
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.databinding.ViewHolderItemAuthorBinding

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AuthorItemViewHolder private constructor(val binding: ViewHolderItemAuthorBinding) :
    RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * Resolved from Koin on first access, so the first bind triggers the lookup.
     */
    private val imageLoader: ImageLoader by inject()

    /**
     * Holders are recycled, so each branch resets the views the other one changes: the data paths
     * clear the name background, and the placeholder path clears the text and the click listener.
     */
    fun bind(author: AuthorSharedType.LightAuthor?, onAuthorClickListener: OnAuthorClickListener) {
        if (author != null) {
            bindData(author, onAuthorClickListener)
        } else {
            bindPlaceHolder()
        }
    }

    fun bind(resultItem: ResultSharedType.ResultItemRemote?, onAuthorClickListener: OnAuthorClickListener) {
        if (resultItem != null) {
            with(itemView) {
                // Avatar
                binding.authorItemImage.load(url = resultItem.cover?.url, imageLoader = imageLoader) {
                    transformations(CircleCropTransformation(), RoundedCornersTransformation())
                    // Fallback applies when the cover URL is null, and error applies when loading
                    // fails; both show initials taken from the title.
                    fallback(createInitialDrawable(resultItem, binding.authorItemImage))
                    error(createInitialDrawable(resultItem, binding.authorItemImage))
                }

                // The XOR flips the top alpha bits of the theme colour, so an opaque colour (alpha
                // 0xFF) ends with alpha 0x22, a ripple of roughly 13% opacity. The mask's eight
                // radii are an x and y radius for each corner, giving 10 dp corners that clip the
                // ripple.
                foreground = RippleDrawable(
                    ColorStateList.valueOf(getColorAttr(R.attr.colorOnSurface) xor 0xdd000000.toInt()),
                    null,
                    ShapeDrawable(RoundRectShape(
                        floatArrayOf(dpF(10), dpF(10), dpF(10), dpF(10), dpF(10), dpF(10), dpF(10), dpF(10)),
                        null, null)
                    )
                )
                // Image
                binding.authorItemImage.contentDescription = resultItem.subtitle
                // Name
                binding.authorItemName.background = null
                binding.authorItemName.text = resultItem.title
                // Listener
                setOnClickListener {
                    // The remote result's URL item ID is what the listener receives as the author
                    // ID.
                    onAuthorClickListener.onAuthorClick(it, resultItem.url.itemID)
                }
            }
        } else {
            bindPlaceHolder()
        }
    }

    private fun bindData(author: AuthorSharedType.LightAuthor, onAuthorClickListener: OnAuthorClickListener) {
        with(itemView) {
            // Avatar
            binding.authorItemImage.load(url = author.avatar?.url, imageLoader = imageLoader) {
                error(createInitialDrawable(author, binding.authorItemImage))
                fallback(createInitialDrawable(author, binding.authorItemImage))
                // Only this path shows a placeholder image while the avatar is loading.
                placeholder(R.drawable.ph_item_circle)
                transformations(CircleCropTransformation(), RoundedCornersTransformation())
            }

            foreground = RippleDrawable(
                ColorStateList.valueOf(getColorAttr(R.attr.colorOnSurface) xor 0xdd000000.toInt()),
                null,
                ShapeDrawable(RoundRectShape(
                    floatArrayOf(dpF(10), dpF(10), dpF(10), dpF(10), dpF(10), dpF(10), dpF(10), dpF(10)),
                    null, null)
                )
            )
            // Image
            binding.authorItemImage.contentDescription = author.fullName()
            // Name
            binding.authorItemName.background = null
            binding.authorItemName.text = author.fullName()
            // Listener
            setOnClickListener {
                onAuthorClickListener.onAuthorClick(it, author.authorID)
            }
        }
    }

    /**
     * Removing the click listener keeps a recycled placeholder cell from opening the author it
     * showed before.
     */
    private fun bindPlaceHolder() {
        with(itemView) {
            // Avatar
            binding.authorItemImage.load(R.drawable.ph_item_circle, imageLoader)
            binding.authorItemName.text = null
            binding.authorItemName.background = context.getCompatDrawable(R.drawable.ph_item_round_rect)
            setOnClickListener(null)
        }
    }

    companion object {
        /**
         * Takes the first character of each name, uppercased. A blank name becomes a space and is
         * then stripped, so firstName "jean" with a blank lastName yields "J". A name that starts
         * with a space also contributes nothing.
         */
        private fun createInitialDrawable(author: AuthorSharedType.LightAuthor, view: View): Drawable {
            return TextDrawable(
                "${author.firstName.ifBlank { " " }.first().uppercaseChar()}${author.lastName.ifBlank { " " }.first().uppercaseChar()}"
                    .replace(" ", ""),
                Color.WHITE,
                view.context.getColorAttr(R.attr.colorHint),
                view.dpF(48),
                view.context.getFont(R.font.merriweather_bold),
                view.context.spF(40)
            )
        }

        /**
         * Splits the title on single spaces and keeps the first character of every non-empty word,
         * without changing case or limiting the count. For example, "Victor  hugo" yields "Vh".
         */
        private fun createInitialDrawable(remote: ResultSharedType.ResultItemRemote, view: View): Drawable {
            return TextDrawable(
                remote.title.split(" ").mapNotNull { if (it.isNotEmpty()) it.first().toString() else null }.joinToString(""),
                Color.WHITE,
                view.context.getColorAttr(R.attr.colorHint),
                view.dpF(48),
                view.context.getFont(R.font.merriweather_bold),
                view.context.spF(40)
            )
        }

        fun newInstance(parent: ViewGroup): AuthorItemViewHolder {
            // Inflates with attachToRoot set to false, because the RecyclerView attaches the item
            // view itself.
            val binding = ViewHolderItemAuthorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AuthorItemViewHolder(binding)
        }
    }

    /**
     * Implemented by the adapter's owner. It receives the clicked view and the ID of the author to
     * open.
     */
    interface OnAuthorClickListener {
        fun onAuthorClick(view: View, authorID: Int)
    }
}
