/*
 * Turns an EditText into LiveData holding its text after each change. The LiveData has no value
 * until the first edit, and the watcher stays attached to the view.
 */
package fr.elnobex.edl.app.livedata.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

fun EditText.asInputLiveData(): LiveData<String?> {

    return MutableLiveData<String?>().apply {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Set directly rather than posted, because watcher callbacks run on the UI thread
                // and observers therefore see every edit in order.
                value = s?.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // No-op
            }
        })
    }
}
