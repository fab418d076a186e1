/*
 * Adds read-only properties to MediaMetadataCompat, each reading one standard metadata key, and
 * turns the icon and media URI strings into Uri objects.
 */
package fr.elnobex.edl.service.audiobook.extensions

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import androidx.core.net.toUri

val MediaMetadataCompat.id: String
    get(): String = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
val MediaMetadataCompat.title: String?
    get(): String? = getString(MediaMetadataCompat.METADATA_KEY_TITLE)
/**
 * getLong yields 0 when no duration is stored under this key.
 */
val MediaMetadataCompat.duration: Long
    get(): Long = getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
val MediaMetadataCompat.author: String?
    get(): String? = getString(MediaMetadataCompat.METADATA_KEY_AUTHOR)
val MediaMetadataCompat.date: String?
    get(): String? = getString(MediaMetadataCompat.METADATA_KEY_DATE)
/**
 * Stays null when no icon URI is stored, because the conversion runs only on a non-null string.
 */
val MediaMetadataCompat.displayIconUri: Uri?
    get(): Uri? = getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)?.toUri()
val MediaMetadataCompat.mediaUri: Uri
    get(): Uri = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).toUri()
