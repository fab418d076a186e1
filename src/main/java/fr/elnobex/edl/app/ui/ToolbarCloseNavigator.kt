/*
 * Turns a toolbar's navigation button into a close control that calls the activity's up
 * navigation.
 */
package fr.elnobex.edl.app.ui

import androidx.appcompat.widget.Toolbar
import fr.elnobex.edl.R

internal class ToolbarCloseNavigator(private val activity: MainActivity) :
    (Toolbar) -> Unit {
    override fun invoke(toolbar: Toolbar) {
        toolbar.setNavigationOnClickListener { activity.onSupportNavigateUp() }
        // This icon is the only difference from ToolbarBackNavigator.
        toolbar.setNavigationIcon(R.drawable.ic_close)
    }
}
