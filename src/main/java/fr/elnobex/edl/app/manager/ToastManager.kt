package fr.elnobex.edl.app.manager

import android.content.Context
import android.widget.Toast

interface ToastManager {

    /**
     * Show a toast and dismiss the last one if it's still there.
     */
    fun showToast(context: Context, message: Int, duration: Int = Toast.LENGTH_SHORT)

    /**
     * Show a toast and dismiss the last one if it's still there.
     */
    fun showToast(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT)

    companion object {
        // Always returns the same process-wide object, so the "dismiss the last one" rule holds
        // across all callers.
        fun getInstance(): ToastManager {
            return ToastManagerImpl
        }
    }
}
