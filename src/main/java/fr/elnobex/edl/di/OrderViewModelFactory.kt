/*
 * Creates an OrderViewModel for Koin, passing it the OrderRepository resolved from the supplied
 * scope.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.OrderViewModel
import fr.elnobex.edl.data.repository.OrderRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal data object OrderViewModelFactory : (Scope, ParametersHolder) -> OrderViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): OrderViewModel {
        // Every invocation constructs a new view model around whatever repository the scope
        // returns.
        return OrderViewModel(
            viewModel.get<OrderRepository>()
        )
    }
}
