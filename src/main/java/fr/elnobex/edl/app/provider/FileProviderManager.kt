/*
 * Declares how callers get content URIs for local files by File or path, with a factory that hides
 * the concrete implementation.
 */
package fr.elnobex.edl.app.provider

import android.content.Context
import android.net.Uri
import java.io.File

interface FileProviderManager {

    fun getUriForFile(file: File): Uri

    fun getUriForFile(path: String): Uri

    companion object {

        fun createInstance(
            context: Context
        ): FileProviderManager {
            return FileProviderManagerImpl(context)
        }

    }

}
