/*
 * Sends each success event to the activity as an Int; a null or non-Number value makes the cast
 * throw.
 */
package fr.elnobex.edl.app.ui

class SuccessEventObserver(private val activity: MainActivity) : (Any?) -> Unit {

    override fun invoke(message: Any?) {
        activity.onSuccessEvent((message as Number).toInt())
    }
}
