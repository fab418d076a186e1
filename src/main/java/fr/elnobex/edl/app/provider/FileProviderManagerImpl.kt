/*
 * Turns local files into content URIs through AndroidX FileProvider, with both overloads using the
 * same fixed authority string.
 */
package fr.elnobex.edl.app.provider

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

internal class FileProviderManagerImpl(
    private val context: Context
) : FileProviderManager {

    override fun getUriForFile(file: File): Uri {
        return FileProvider.getUriForFile(context, "fr.ecoledesloisirs.ecoledesloisirs.prod.fileprovider", file)
    }

    override fun getUriForFile(path: String): Uri {
        val file = File(path)
        // Only the path overload checks existence, so a missing path fails here with
        // IllegalArgumentException before FileProvider runs.
        if (!file.exists()) {
            throw IllegalArgumentException("File does not exist")
        }
        return FileProvider.getUriForFile(context, "fr.ecoledesloisirs.ecoledesloisirs.prod.fileprovider", file)
    }

}
