/*
 * Declares author lookups, a list of light authors and a single full author by ID, both nullable,
 * and a factory that builds AuthorRepositoryImpl from an AuthorApi and an EventManager.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.author.AuthorSharedType
import fr.elnobex.edl.data.networking.api.AuthorApi

interface AuthorRepository {

    suspend fun getSixthAuthors() : List<AuthorSharedType.LightAuthor>?
    suspend fun getAuthorByID(authorID: Int) : AuthorSharedType.FullAuthor?


    companion object {
        fun newInstance(
            api: AuthorApi,
            eventManager: EventManager
        ) : AuthorRepository =
            AuthorRepositoryImpl(
                api = api,
                eventManager = eventManager
            )
    }
}
