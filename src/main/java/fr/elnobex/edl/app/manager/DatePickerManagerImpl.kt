/*
 * Builds a DatePickerDialog whose positive-button handler forwards the chosen date to the caller
 * and ignores the handler's first argument. The dialog is shown in the injected FragmentManager.
 */
package fr.elnobex.edl.app.manager

import androidx.fragment.app.FragmentManager
import fr.elnobex.edl.app.widget.picker.date.DatePickerDialog
import java.util.Date

internal class DatePickerManagerImpl(
    private val fragmentManager: FragmentManager
) : DatePickerManager {

    override fun showDatePicker(onDateSelected: (Date) -> Unit) {
        DatePickerDialog.Builder()
            .setOnPositiveButtonClick { _, date ->
                onDateSelected(date)
            }.build().apply {
                show(this@DatePickerManagerImpl.fragmentManager, FRAGMENT_TAG)
            }
    }

    companion object {
        /**
         * Every dialog shown by this class uses this same tag.
         */
        private const val FRAGMENT_TAG = "DatePickerManager\$DatePickerDialog"
    }
}
