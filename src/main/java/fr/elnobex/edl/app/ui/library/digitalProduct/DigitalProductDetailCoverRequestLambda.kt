/*
 * Sets up a Coil image request for a round cover image. When the request has no data, Coil shows a
 * text drawable with the given initial as the fallback, and loaded images are cropped to a circle.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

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

internal class DigitalProductDetailCoverRequestLambda(private val initial: String, private val parent: View)
    : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        // Colors, font and sizes come from the parent view's context and theme, so the fallback
        // follows the current theme and screen density.
        builder.fallback(
            TextDrawable(
                initial,
                Color.WHITE,
                parent.context.getColorAttr(R.attr.colorHint),
                parent.dpF(11),
                parent.context.getFont(R.font.merriweather_bold),
                parent.context.spF(19)
            )
        )
        builder.transformations(CircleCropTransformation())
    }
}
