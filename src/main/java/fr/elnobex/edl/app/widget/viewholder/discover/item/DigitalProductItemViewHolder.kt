/*
 * Shows a digital-product section with a title, a description, a cover image and an action button.
 * bind fills in the text, sets the button's click handler, and enqueues a Coil request for the
 * cover. When the image loads, a Palette is built from its bitmap, and the button then gets its
 * label and the dominant colour. Separately, the image's aspect ratio is fixed in the
 * ConstraintLayout from the cover's declared width and height.
 */
package fr.elnobex.edl.app.widget.viewholder.discover.item

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.databinding.ViewHolderHomeDigitalProductSectionBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * KoinComponent lets the holder resolve its ImageLoader through inject.
 */
class DigitalProductItemViewHolder private constructor(val binding: ViewHolderHomeDigitalProductSectionBinding) : RecyclerView.ViewHolder(binding.root), KoinComponent {

  /**
   * Resolved lazily by Koin on first use, which happens in bind.
   */
  private val imageLoader: ImageLoader by inject()

  companion object {
    fun newInstance(parent: ViewGroup): DigitalProductItemViewHolder {
      val binding = ViewHolderHomeDigitalProductSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      return DigitalProductItemViewHolder(binding)
    }
  }

  fun bind(
    digitalResultItemRemote: ResultSharedType.DigitalResultItemRemote,
    onItemResultClickListener: HeroItemViewHolder.OnItemResultClickListener
  ) {
    itemView.run {
      digitalResultItemRemote.run {

        binding.digitalSectionTitle.setText(title)
        binding.digitalSectionDescription.setText(description)

        // setup on click
        binding.digitalAction.setOnClickListener {
          // The row's itemView and the item's url go to the shared hero listener; the third
          // argument is always null here.
          onItemResultClickListener.onItemResultClickListener(itemView, url, null)
        }

        val context = binding.digitalSectionImageView.context
        // Loading is asynchronous, so the image, the button label and its colour all appear after
        // bind returns.
        val request = ImageRequest.Builder(context)
          .data(cover.url)
          .target(
            onStart = { },
            onSuccess = { result ->
              binding.digitalSectionImageView.setImageDrawable(result)
              // Create palette for color
              val bitmap = if (Build.VERSION.SDK_INT >= 28) {
                (result as BitmapDrawable).bitmap.copy(Bitmap.Config.RGBA_F16, true)
              }
              else {
                (result as BitmapDrawable).bitmap
              }
              Palette.Builder(bitmap).generate { palette ->
                palette?.let {
                  // The button text is set only inside the palette callback, so it stays unset if
                  // loading fails or the palette is null.
                  binding.digitalAction.apply {
                    setText(btnText)
                    // 0xFFFFFF is the fallback getDominantColor returns when the palette has no
                    // dominant swatch.
                    setTextColor(palette.getDominantColor(0xFFFFFF))
                  }
                }
              }
            },
            onError = { }
          )
          .build()

        // Queues the request; the target callbacks above run when it completes.
        imageLoader.enqueue(request)

        // Ratio
        val set = ConstraintSet()
        // Starts from the layout's current constraints, so only the image ratio changes.
        set.clone(binding.mainLayout)
        // Integer division, for example a 1200×600 cover gives 200 and 100, so the ratio is
        // "200:100".
        val ratioWidth = (digitalResultItemRemote.cover.width / 6)
        val ratioHeight = (digitalResultItemRemote.cover.height / 6)
        val ratio = "$ratioWidth:$ratioHeight"
        set.setDimensionRatio(binding.digitalSectionImageView.id, ratio)
        // Writes the changed constraints back to the layout.
        set.applyTo(binding.mainLayout)

      }
    }
  }

}
