/*
 * Tells the activity about each loading event and ignores the value.
 */
package fr.elnobex.edl.app.ui

class LoadingEventObserver(private val activity: MainActivity) : (Any?) -> Unit {

    override fun invoke(loading: Any?) {
        activity.onLoadingEvent()
    }
}
