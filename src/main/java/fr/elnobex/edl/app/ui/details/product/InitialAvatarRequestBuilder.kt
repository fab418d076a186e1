/*
 * Configures an image request to fall back to a text drawable that shows the given initial, and
 * crops loaded images into a circle. The colour and font come from the parent view's context, and
 * the sizes come from its extension helpers.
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

class InitialAvatarRequestBuilder(
    private val initial: String,
    private val parent: View
) : (ImageRequest.Builder) -> Unit {

    override fun invoke(builder: ImageRequest.Builder) {
        val context = parent.context
        val textColor = context.getColorAttr(R.attr.colorHint)
        val textSize = parent.dpF(11)
        val font = context.getFont(R.font.merriweather_bold)
        val radius = context.spF(19)
        // Coil uses the fallback when the request's data is null. Here the background is fixed
        // white and the text takes the theme's hint colour.
        builder.fallback(
            TextDrawable(
                text = initial,
                backgroundColor = Color.WHITE,
                textColor = textColor,
                textSize = textSize,
                typeface = font,
                radius = radius
            )
        )
        builder.transformations(CircleCropTransformation())
    }
}
