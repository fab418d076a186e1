/*
 * Koin definition that creates a BookmarkViewModel by resolving its BookmarkRepository from the
 * given scope; the parameters holder passed in is never read.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.BookmarkViewModel
import fr.elnobex.edl.data.repository.BookmarkRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookmarkViewModelDefinition : Function2<Scope, ParametersHolder, BookmarkViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): BookmarkViewModel {
    return BookmarkViewModel(
      scope.get<BookmarkRepository>(),
    )
  }
}
