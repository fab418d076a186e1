// Stand-in for Readium (r2-streamer), not served here: only the members the app calls.
package org.readium.r2.streamer.container

import java.util.zip.ZipFile

/**
 * The .epub (a zip) at path; data reads one of its files by its path in the zip.
 */
class Container(val path: String) {

    fun data(relativePath: String): ByteArray? =
        ZipFile(path).use { zip ->
            zip.getEntry(relativePath.removePrefix("/"))?.let { entry ->
                zip.getInputStream(entry).use { it.readBytes() }
            }
        }
}
