/*
 * Sets the toolbar's navigation icon to each drawable it receives; null clears the icon.
 */
package fr.elnobex.edl.app.ui

import android.graphics.drawable.Drawable

import androidx.appcompat.widget.Toolbar

class NavigationIconSetter(private val toolbar: Toolbar) : (Drawable?) -> Unit {

    override fun invoke(drawable: Drawable?) {
        toolbar.navigationIcon = drawable
    }
}
