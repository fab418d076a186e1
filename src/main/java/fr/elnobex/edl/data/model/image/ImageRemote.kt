/*
 * Holds a remote image's address and pixel size, read from JSON by Gson.
 */
package fr.elnobex.edl.data.model.image

import com.google.gson.annotations.SerializedName

import okhttp3.HttpUrl

data class ImageRemote(
    @SerializedName("url") val url: HttpUrl,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int
)
