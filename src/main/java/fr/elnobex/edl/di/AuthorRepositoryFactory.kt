/*
 * Builds an AuthorRepository for Koin through its newInstance method, filling both arguments from
 * the scope by their declared types; call parameters are ignored.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.AuthorRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthorRepositoryFactory : (Scope, ParametersHolder) -> AuthorRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthorRepository {
        return AuthorRepository.newInstance(
            scope.get(),
            scope.get()
        )
    }
}
