/*
 * Shows a date picker and passes the chosen Date to a callback. Each getInstance call returns a
 * new implementation bound to the given FragmentManager.
 */
package fr.elnobex.edl.app.manager

import androidx.fragment.app.FragmentManager
import java.util.Date

interface DatePickerManager {

    fun showDatePicker(onDateSelected: (Date) -> Unit)

    companion object {
        fun getInstance(fragmentManager: FragmentManager): DatePickerManager {
            return DatePickerManagerImpl(fragmentManager)
        }
    }
}
