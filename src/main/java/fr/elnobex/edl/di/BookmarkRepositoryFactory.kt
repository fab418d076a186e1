/*
 * Produces a BookmarkRepository whose only dependency, its DAO, is looked up by type in the Koin
 * scope; parameters given at injection are not read.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.BookmarkRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookmarkRepositoryFactory : Function2<Scope, ParametersHolder, BookmarkRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BookmarkRepository =
        BookmarkRepository.newInstance(
            dao = scope.get()
        )
}
