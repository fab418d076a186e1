/*
 * Shows one associated product in a hero details list, with its cover, title and type label, and
 * draws a rounded ripple over the row. The init block builds the ripple once per holder. bind runs
 * for each item and replaces the click listener, so a tap reports that item's metadataID. Holders
 * come from newInstance, and the image loader is fetched from Koin on every bind.
 */
package fr.elnobex.edl.app.widget.viewholder.details.hero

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
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType.LightProductMetaData
import fr.elnobex.edl.databinding.ViewHolderItemHeroAssociatedProductMetadataBinding

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AssociateHeroProductViewHolder private constructor(val binding: ViewHolderItemHeroAssociatedProductMetadataBinding) :
    RecyclerView.ViewHolder(binding.root), KoinComponent {

    interface OnAssociatedProductClickListener {

        fun onAssociatedProductClick(view: View, itemID: Int)

    }

    init {
        // xor on the alpha byte turns an opaque color into a faint ripple color
        val selectableItemBackground =
            ColorStateList.valueOf(itemView.getColorAttr(R.attr.colorOnSurface) xor 0xdd000000.toInt())
        val radiusLevel = 10
        // RoundRectShape takes eight radii, one x and y pair per corner, so every corner gets the
        // same radius derived from radiusLevel.
        val defaultRadius = FloatArray(8) { itemView.dpF(radiusLevel) }
        // With no content layer, only the ripple is drawn, clipped to the rounded mask.
        itemView.foreground = RippleDrawable(
            selectableItemBackground,
            null,
            ShapeDrawable(RoundRectShape(defaultRadius, null, null))
        )
    }

    fun bind(
        data: LightProductMetaData,
        listener: OnAssociatedProductClickListener
    ) = with(itemView) {

        // get resolves the ImageLoader from Koin at each call instead of holding it in a field.
        binding.heroAssociatedProductMetadataCover.load(data.cover.url, get<ImageLoader>())
        binding.heroAssociatedProductMetadataTitle.text = data.title
        binding.heroAssociatedProductMetadataType.text = data.typeLabel

        setOnClickListener { listener.onAssociatedProductClick(it, data.metadataID) }

    }

    companion object {

        fun newInstance(parent: ViewGroup) = AssociateHeroProductViewHolder(
            ViewHolderItemHeroAssociatedProductMetadataBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    }

}
