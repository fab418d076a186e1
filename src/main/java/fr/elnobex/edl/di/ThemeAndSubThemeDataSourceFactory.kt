/*
 * Assembles a ThemeAndSubThemeDataSource from the ThemeApi and EventManager taken from the Koin
 * scope; a missing definition for either makes the lookup fail before the source is built.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.networking.api.ThemeApi
import fr.elnobex.edl.data.networking.pagination.theme.ThemeAndSubThemeDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ThemeAndSubThemeDataSourceFactory : (Scope, ParametersHolder) -> ThemeAndSubThemeDataSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        ThemeAndSubThemeDataSource(
            api = scope.get<ThemeApi>(),
            eventManager = scope.get<EventManager>()
        )
}
