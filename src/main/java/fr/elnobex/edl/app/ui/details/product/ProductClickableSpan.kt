/*
 * Span that runs the given callback when clicked and restyles its text.
 */
package fr.elnobex.edl.app.ui.details.product

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import fr.elnobex.edl.R

class ProductClickableSpan(
    private val clickListener: () -> Unit,
    private val fragment: ProductMetaDetailsFragment
) : ClickableSpan() {

    override fun onClick(widget: View) {
        clickListener()
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base call first applies the link colour and underline, and the next two lines
        // override them.
        super.updateDrawState(ds)
        ds.color = fragment.resources.getColor(R.color.color_on_surface)
        ds.isUnderlineText = false
    }
}
