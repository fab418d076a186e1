/*
 * Holds one process-wide toast so that each new toast cancels the previous one before being shown.
 * The two overloads share this state and differ only in taking a resource id or a text message.
 */
package fr.elnobex.edl.app.manager

import android.content.Context
import android.widget.Toast

internal object ToastManagerImpl : ToastManager {

    private var toast: Toast? = null

    override fun showToast(context: Context, message: Int, duration: Int) {
        toast?.cancel()
        toast = Toast.makeText(context, message, duration)
        toast?.show()
    }

    override fun showToast(context: Context, message: String, duration: Int) {
        toast?.cancel()
        toast = Toast.makeText(context, message, duration)
        toast?.show()
    }
}
