// Stand-in for Readium (r2-shared), not served here: only the members the app calls.
package org.readium.r2.shared

/**
 * Kinds of resources the streamer injects into the served pages; rawValue names their folder.
 */
enum class Injectable(val rawValue: String) {
    Script("scripts"),
    Font("fonts"),
    Style("styles")
}
