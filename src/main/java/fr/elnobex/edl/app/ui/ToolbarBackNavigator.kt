/*
 * Turns a toolbar's navigation button into a back control that calls the activity's up navigation.
 */
package fr.elnobex.edl.app.ui

import androidx.appcompat.widget.Toolbar
import fr.elnobex.edl.R

internal class ToolbarBackNavigator(private val activity: MainActivity) :
    (Toolbar) -> Unit {
    override fun invoke(toolbar: Toolbar) {
        toolbar.setNavigationOnClickListener { activity.onSupportNavigateUp() }
        toolbar.setNavigationIcon(R.drawable.ic_back)
    }
}
