/*
 * Builds an AudioPlayerRepository for Koin from the audio book DAO in the given scope; the
 * injection parameters passed to invoke go unused.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.AudioPlayerRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AudioPlayerRepositoryFactory : Function2<Scope, ParametersHolder, AudioPlayerRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        AudioPlayerRepository.newInstance(audioBookDao = scope.get())
}
