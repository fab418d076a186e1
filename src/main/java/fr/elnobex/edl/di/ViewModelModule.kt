/*
 * Registers the app's view models with Koin by handing each prebuilt definition object to factory.
 * Koin runs a definition only when that view model is requested, not when the module loads. So a
 * dependency that cannot be resolved shows up only when that view model is first asked for.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.AudioBookViewModel
import fr.elnobex.edl.app.viewmodel.AudioPlayerViewModel
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.AuthorViewModel
import fr.elnobex.edl.app.viewmodel.AvatarViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.BookStoreViewModel
import fr.elnobex.edl.app.viewmodel.BookmarkViewModel
import fr.elnobex.edl.app.viewmodel.DeliveryAddressViewModel
import fr.elnobex.edl.app.viewmodel.DigitalProductViewModel
import fr.elnobex.edl.app.viewmodel.ForMeViewModel
import fr.elnobex.edl.app.viewmodel.HeroViewModel
import fr.elnobex.edl.app.viewmodel.HeroesAndSeriesViewModel
import fr.elnobex.edl.app.viewmodel.NewsViewModel
import fr.elnobex.edl.app.viewmodel.OrderViewModel
import fr.elnobex.edl.app.viewmodel.PaymentMethodViewModel
import fr.elnobex.edl.app.viewmodel.ProductMetaDataViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.viewmodel.SearchResultViewModel
import fr.elnobex.edl.app.viewmodel.SuggestionViewModel
import fr.elnobex.edl.app.viewmodel.ThemeViewModel
import fr.elnobex.edl.app.viewmodel.UserViewModel
import fr.elnobex.edl.app.viewmodel.WishViewModel

import org.koin.dsl.module

/**
 * module only collects these definitions. The order of the factory calls does not affect lookup,
 * because Koin matches a request against each definition's type.
 */
val viewModelModule = module {
    // Each definition object resolves the view model's constructor arguments from the graph.
    factory(definition = AuthenticationViewModelDefinition)
    // Using factory rather than single means every request builds a new instance. Two screens
    // asking for the same view model therefore never share its state.
    factory(definition = UserViewModelFactory)
    factory(definition = DeliveryAddressViewModelFactory)
    factory(definition = ProfileViewModelFactory)
    factory(definition = BookStoreViewModelFactory)
    factory(definition = AvatarViewModelFactory)
    factory(definition = ThemeViewModelFactory)

    factory(definition = OrderViewModelFactory)
    factory(definition = PaymentMethodViewModelFactory)

    // Vue recherche
    factory(definition = SearchResultViewModelDefinition)

    // Vue Catalogue
    factory(definition = AuthorViewModelDefinition)
    factory(definition = ProductMetaDataViewModelDefinition)
    factory(definition = HeroesAndSeriesViewModelDefinition)
    factory(definition = HeroViewModelDefinition)

    // Vue Panier
    factory(definition = BasketViewModelDefinition)

    // Vue liste sauvegardées
    factory(definition = WishViewModelDefinition)

    // Vue Suggérer un titre
    factory(definition = SuggestionViewModelDefinition)

    // Vue Actualités
    factory(definition = NewsViewModelDefinition)
    factory(definition = BookmarkViewModelDefinition)
    factory(definition = AudioPlayerViewModelFactory)
    factory(definition = AudioBookViewModelFactory)

    // Other
    factory(definition = DigitalProductViewModelFactory)
    // As with every entry here, the definition's return type decides which view model it supplies.
    // The object's name plays no part in resolution.
    factory(definition = ForMeViewModelFactory)
}
