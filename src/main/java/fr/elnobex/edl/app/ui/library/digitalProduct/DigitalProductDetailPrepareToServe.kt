package fr.elnobex.edl.app.ui.library.digitalProduct

import java.io.File

import org.readium.r2.shared.Injectable
import org.readium.r2.shared.publication.Publication

internal fun DigitalProductDetail.prepareToServe(publication: Publication) {
    // Stores the local port for this publication and adds the publication to the server
    val id = publication.metadata.identifier ?: publication.metadata.title
    preferences.edit().putString("$id-publicationPort", localPort.toString()).apply()

    val userPropertiesPath: String = run {
        // Path is filesDir/<Style raw value>/UserProperties.json.
        val directory = requireContext().filesDir.path + '/' + Injectable.Style.rawValue
        "$directory/UserProperties.json"
    }

    server.addPublication(publication, File(userPropertiesPath))
}
