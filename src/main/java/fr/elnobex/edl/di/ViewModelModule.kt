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
 * Every view model is registered with `factory`, so each `get()` or `inject()` builds a new
 * instance and no state is shared between screens through this module. Changing one to `single`
 * would keep one instance, and its state, for the whole Koin context.
 */
val viewModelModule = module {
    // The constructors take no arguments, so Koin resolves nothing for them. Any dependency a view
    // model needs is not supplied from here.
    factory { AuthenticationViewModel() }
    factory { UserViewModel() }
    factory { DeliveryAddressViewModel() }
    factory { ProfileViewModel() }
    factory { BookStoreViewModel() }
    factory { AvatarViewModel() }
    factory { ThemeViewModel() }

    factory { OrderViewModel() }
    factory { PaymentMethodViewModel() }

    // Vue recherche
    factory { SearchResultViewModel() }

    // Vue Catalogue
    factory { AuthorViewModel() }
    factory { ProductMetaDataViewModel() }
    factory { HeroesAndSeriesViewModel() }
    factory { HeroViewModel() }

    // Vue Panier
    factory { BasketViewModel() }

    // Vue liste sauvegardées
    factory { WishViewModel() }

    // Vue Suggérer un titre
    factory { SuggestionViewModel() }

    // Vue Actualités
    factory { NewsViewModel() }
    factory { BookmarkViewModel() }
    factory { AudioPlayerViewModel() }
    factory { AudioBookViewModel() }

    // Other
    factory { DigitalProductViewModel() }
    factory { ForMeViewModel() }
}
