/*
 * Starts Coil image loads into an ImageView from an HttpUrl, a drawable resource or a Uri, each
 * through the given ImageLoader. Every overload enqueues its request and returns the Disposable,
 * which callers can use to cancel the load.
 */
package fr.elnobex.edl.app.extension

import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.Disposable
import coil.request.ImageRequest
import fr.elnobex.edl.R
import okhttp3.HttpUrl

fun ImageView.load(
    url: HttpUrl?,
    imageLoader: ImageLoader,
    builder: ImageRequest.Builder.() -> Unit = {},
): Disposable {
    val request = ImageRequest.Builder(context)
        .data(url)
        .target(this)
        .apply(builder)
        .build()

    return imageLoader.enqueue(request)
}

fun ImageView.load(
    @DrawableRes res: Int,
    imageLoader: ImageLoader,
    builder: ImageRequest.Builder.() -> Unit = {},
): Disposable {
    val request = ImageRequest.Builder(context)
        .data(res)
        .target(this)
        .apply(builder)
        .build()

    return imageLoader.enqueue(request)
}

/**
 * The caller's block runs after the defaults, so it can override the crossfade, the placeholders
 * or the cache policies; the same launch-screen drawable serves as placeholder, fallback and error
 * image.
 */
fun ImageView.load(
    imageLoader: ImageLoader,
    uri: Uri?,
    block: ImageRequest.Builder.() -> Unit = {},
): Disposable {
    // A null uri shows the fallback drawable. A file or content uri is read by the loader, which
    // shows the error drawable if it is missing.
    val request = ImageRequest.Builder(context)
        .data(uri)
        .target(this)
        .crossfade(300)
        .placeholder(R.drawable.img_launch_screen_foreground)
        .fallback(R.drawable.img_launch_screen_foreground)
        .error(R.drawable.img_launch_screen_foreground)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .diskCachePolicy(CachePolicy.ENABLED)
        .apply(block)
        .build()
    return imageLoader.enqueue(request)
}
