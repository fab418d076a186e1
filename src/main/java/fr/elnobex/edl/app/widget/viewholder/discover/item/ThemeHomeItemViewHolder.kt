/*
 * Shows a theme result as a card. bind rounds the image corners and fills the title and
 * description. It loads the cover asynchronously through the injected Coil ImageLoader, sends root
 * clicks to the listener with the item's URL and title, and sets the image's aspect ratio from the
 * cover size. coverRequest is state kept across binds: each bind disposes the earlier load before
 * it enqueues a new one.
 */
package fr.elnobex.edl.app.widget.viewholder.discover.item

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import coil.target.Target
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.databinding.ViewHolderHomeItemThemeBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ThemeHomeItemViewHolder private constructor(
    val binding: ViewHolderHomeItemThemeBinding
) : RecyclerView.ViewHolder(binding.root), KoinComponent {
    companion object {
        fun newInstance(parent: ViewGroup) : ThemeHomeItemViewHolder {
            return ThemeHomeItemViewHolder(
                binding = ViewHolderHomeItemThemeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Koin's inject delegate resolves the loader lazily on first use.
     */
    private val imageLoader: ImageLoader by inject()

    /**
     * Holds the load started by the latest bind, or null before the first bind.
     */
    private var coverRequest: Disposable? = null

    fun bind(digitalResultItemRemote: ResultSharedType.DigitalResultItemRemote, onItemResultClickListener: HeroItemViewHolder.OnItemResultClickListener) {
        val currentItemView = itemView
        // Builds a shape with the same rounded radius, dpF(10), on all four corners, and rebuilds
        // it on every bind.
        val shapeAppearanceModel = ShapeAppearanceModel.Builder()
            .setAllCorners(CornerFamily.ROUNDED, currentItemView.dpF(10))
            .build()
        binding.themeImage.shapeAppearanceModel = shapeAppearanceModel
        binding.apply {
            themeTitle.text = digitalResultItemRemote.title
            themeDescription.text = digitalResultItemRemote.description
            // A null or empty description is GONE, so the card collapses instead of keeping a
            // blank line.
            themeDescription.visibility =
                if (digitalResultItemRemote.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            val request = ImageRequest.Builder(themeImage.context)
                .data(digitalResultItemRemote.cover.url)
                .target(object : Target {
                    // Loading is asynchronous. The image is set on success; on start or error
                    // the view shows the placeholder or error drawable, or nothing.
                    override fun onSuccess(result: Drawable) {
                        binding.themeImage.setImageDrawable(result)
                    }

                    override fun onError(error: Drawable?) {
                        binding.themeImage.setImageDrawable(error)
                    }

                    override fun onStart(placeholder: Drawable?) {
                        binding.themeImage.setImageDrawable(placeholder)
                    }
                })
                .build()
            // Dispose must come before the new enqueue; otherwise a slow load from an earlier item
            // could finish after a rebind and overwrite this item's cover.
            coverRequest?.dispose()
            coverRequest = imageLoader.enqueue(request)
            // Each bind replaces the earlier listener, so a recycled card reports the current
            // item's URL and title.
            root.setOnClickListener {
                onItemResultClickListener.onItemResultClickListener(
                    currentItemView,
                    digitalResultItemRemote.url,
                    digitalResultItemRemote.title
                )
            }

            // Calculate the view aspect ratio based on the cover aspect ratio
            val set = ConstraintSet()
            // Cloning copies the layout's current constraints, so only the image ratio changes
            // when it is applied.
            set.clone(binding.mainLayout)
            // Integer division by 6 keeps the ratio close to the cover's. For example, a 1200x900
            // cover gives "200:150", which is still 4:3, while 1000x700 gives "166:116".
            val width = digitalResultItemRemote.cover.width / 6
            val height = digitalResultItemRemote.cover.height / 6
            set.setDimensionRatio(binding.themeImage.id, "$width:$height")
            // Writes the constraints back to mainLayout, which resizes the image to the new ratio.
            set.applyTo(binding.mainLayout)
        }
    }
}
