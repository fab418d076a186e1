/*
 * Configures a Coil image request for a reading list owner's picture. The image is always cropped
 * to a circle. When the owner has an initial, a circular text drawable showing it in white on the
 * theme's hint color is set as both the fallback and the error image.
 */
package fr.elnobex.edl.app.ui.details.product

import android.graphics.Color
import android.view.View
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.getColorAttr
import fr.elnobex.edl.app.extension.getFont
import fr.elnobex.edl.app.extension.spF
import fr.elnobex.edl.app.widget.drawable.TextDrawable
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes.Companion.initial

class ProductMetaDetailsPlaceholderLambda(
    private val list: ReadingListSharedTypes.LightReadingList,
    private val parent: View
) : (ImageRequest.Builder) -> Unit {

    override fun invoke(it: ImageRequest.Builder) {
        it.transformations(CircleCropTransformation())
        // When initial() returns null, neither fallback nor error is set, and only the circle crop
        // applies.
        list.owner.initial()?.let { text ->
            val fontSize = 20
            // Both sizes are passed through the parent's dpF and the context's spF helpers instead
            // of being used as raw values.
            val circleSize = 25

            // Coil shows the fallback when the request data is null.
            it.fallback(
                TextDrawable(
                    text,
                    Color.WHITE,
                    parent.context.getColorAttr(R.attr.colorHint),
                    parent.dpF(circleSize),
                    parent.context.getFont(R.font.merriweather_bold),
                    parent.context.spF(fontSize)
                )
            )
            // The error image is shown when loading fails; it is a separate drawable built from
            // the same values as the fallback.
            it.error(
                TextDrawable(
                    text,
                    Color.WHITE,
                    parent.context.getColorAttr(R.attr.colorHint),
                    parent.dpF(circleSize),
                    parent.context.getFont(R.font.merriweather_bold),
                    parent.context.spF(fontSize)
                )
            )
        }
    }
}
