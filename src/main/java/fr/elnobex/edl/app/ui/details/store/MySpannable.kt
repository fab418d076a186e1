/*
 * A clickable text span drawn black and underlined. Its onClick does nothing, so a tap has an
 * effect only through a subclass.
 */
package fr.elnobex.edl.app.ui.details.store

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

open class MySpannable : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = true
        ds.color = Color.BLACK
    }

    override fun onClick(p0: View) {

    }
}
