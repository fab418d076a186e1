package fr.elnobex.edl.data.model.image

import android.graphics.Bitmap
import androidx.room.Ignore

data class ImageLocal(
    val assetPath: String,
    @Ignore var binaryData: Bitmap?
) {
    companion object {
        /**
         * Marker assetPath for an image known only by its bitmap, with no asset behind it.
         */
        const val NO_PATH = "no_path"
    }

    /**
     * For image come from local project
     */
    constructor(assetPath: String) : this(assetPath, null)

    /**
     * For image known only by its bitmap
     */
    constructor(binaryData: Bitmap?) : this(NO_PATH, binaryData)
}
