package fr.elnobex.edl.app.extension

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun EditText.setOnDoneClickListener(block: (View) -> Unit) {
    this.setOnEditorActionListener { v, actionId, _ ->
        val handled = actionId == EditorInfo.IME_ACTION_DONE
        // The block runs only for the Done action. Only Done returns true, so other
        // actions still get their default handling.
        if (handled) {
            block(v!!)
            // Hide keyboard
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(windowToken, 0)
            clearFocus()
        }
        handled
    }
}

fun EditText.clearFocusOnDoneClick() {
    this.setOnDoneClickListener { this.hideKeyboard() }
}
