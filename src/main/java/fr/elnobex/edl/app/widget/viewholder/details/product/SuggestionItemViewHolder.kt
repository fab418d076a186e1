/*
 * Binds light product metadata to a clickable suggestion card. Each bind builds a new rounded
 * ripple foreground, replaces the click listener, and fills the authors, title, type label and
 * cover image. The cover is loaded with an ImageLoader injected from Koin. Clicks forward the
 * clicked view and the item's metadataID to the OnSuggestionClickListener supplied by the owner.
 */
package fr.elnobex.edl.app.widget.viewholder.details.product

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.getColorAttr
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.databinding.ViewHolderItemSuggestionBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SuggestionItemViewHolder private constructor(
  val binding: ViewHolderItemSuggestionBinding
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

  val imageLoader: ImageLoader by inject()

  fun bind(item: ProductMetadataSharedType.LightProductMetaData, listener: OnSuggestionClickListener) {
    itemView.apply {
      foreground = RippleDrawable(
        // Ripple tint derived from colorOnSurface with its alpha bits flipped
        ColorStateList.valueOf(getColorAttr(R.attr.colorOnSurface) xor 0xdd000000.toInt()),
        null,
        ShapeDrawable(
          RoundRectShape(FloatArray(8) { dpF(10) }, null, null)
        )
      )

      // The lambda captures this bind's item, so a recycled holder reports the id of the item it
      // currently shows.
      setOnClickListener { view ->
        listener.onSuggestionClick(view, item.metadataID)
      }

      // When authors is null this text is cleared. An empty list gives an empty string. Names
      // are comma-joined as "first last".
      binding.suggestionItemAuthors.text = item.authors?.joinToString(transform = { author ->
        "${author.firstName} ${author.lastName}"
      })

      binding.suggestionItemTitle.text = item.title
      binding.suggestionItemType.text = item.typeLabel
      binding.suggestionItemCover.load(item.cover.url, imageLoader)
    }
  }

  /**
   * Implemented by the holder's owner, which receives the view and the suggested product's id.
   */
  interface OnSuggestionClickListener {
    fun onSuggestionClick(view: View, suggestedProductId: Int)
  }

  companion object {
    fun newInstance(parent: ViewGroup) =
      ViewHolderItemSuggestionBinding.inflate(LayoutInflater.from(parent.context), parent, false).let(::SuggestionItemViewHolder)
  }
}
