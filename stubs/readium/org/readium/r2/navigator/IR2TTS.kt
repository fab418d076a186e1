// Stand-in for Readium (r2-navigator), not served here: only the members the app calls.
package org.readium.r2.navigator

/**
 * Callbacks of a screen reader to the screen that shows it.
 */
interface IR2TTS {
    fun playTextChanged(text: String) {}
    fun playStateChanged(playing: Boolean) {}
    fun dismissScreenReader() {}
}
