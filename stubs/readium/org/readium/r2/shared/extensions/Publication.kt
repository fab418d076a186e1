// Stand-in for Readium (r2-shared), not served here: only the members the app calls.
package org.readium.r2.shared.extensions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import org.readium.r2.shared.publication.Publication
import java.util.UUID

/**
 * A publication is too large for a Parcel: as in Readium, it is kept in memory and the intent or
 * bundle carries its key.
 */
private object PublicationRepository {
    private val publications = mutableMapOf<String, Publication>()

    fun add(publication: Publication): String =
        UUID.randomUUID().toString().also { publications[it] = publication }

    fun get(id: String?): Publication? = id?.let { publications[it] }
}

private const val EXTRA_PUBLICATION = "publicationId"

fun Intent.putPublication(publication: Publication) {
    putExtra(EXTRA_PUBLICATION, PublicationRepository.add(publication))
}

/**
 * Hands on the publication of the intent that started activity.
 */
fun Intent.putPublicationFrom(activity: Activity) {
    putExtra(EXTRA_PUBLICATION, activity.intent.getStringExtra(EXTRA_PUBLICATION))
}

/**
 * The publication put in this intent; when there is none, activity is finished and this throws.
 */
fun Intent.getPublication(activity: Activity?): Publication =
    PublicationRepository.get(getStringExtra(EXTRA_PUBLICATION)) ?: run {
        activity?.finish()
        throw IllegalStateException("No publication in the intent")
    }

fun Bundle.putPublication(publication: Publication) {
    putString(EXTRA_PUBLICATION, PublicationRepository.add(publication))
}

fun Bundle.getPublicationOrNull(): Publication? =
    PublicationRepository.get(getString(EXTRA_PUBLICATION))
