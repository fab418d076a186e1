/*
 * A single ImageView fills its parent and loads a remote image URL through a Coil ImageLoader
 * taken from Koin. ImagesAdapter creates these holders with newInstance and calls bind for each
 * position.
 */
package fr.elnobex.edl.app.ui.details.store.adapter

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader

import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.data.model.image.ImageRemote

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ImageItemViewHolder(private val imageView: ImageView) :
    RecyclerView.ViewHolder(imageView),
    KoinComponent {

    /**
     * Resolved lazily from Koin on first access, which is the first bind call.
     */
    private val imageLoader: ImageLoader by inject()

    companion object {
        fun newInstance(parent: ViewGroup): ImageItemViewHolder {
            return ImageItemViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // FIT_CENTER keeps the whole image visible and leaves empty margins rather than
                // cropping when the aspect ratios differ.
                scaleType = ImageView.ScaleType.FIT_CENTER
            })
        }
    }

    fun bind(imageRemote: ImageRemote) {
        imageView.load(imageRemote.url, imageLoader)
    }

}
