/*
 * Resolves each listed view model class from the Koin graph that the application starts. A missing
 * or failing definition makes koin.get throw, which fails the test. The list is explicit, so a new
 * view model is checked only once it is added here.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.BackendTest
import fr.elnobex.edl.app.viewmodel.*
import org.junit.Test

/** The manifest's application has started Koin: every view model resolves through its modules. */
class KoinGraphTest : BackendTest() {

    @Test
    fun everyViewModelResolves() {
        listOf(
            AuthenticationViewModel::class, UserViewModel::class, DeliveryAddressViewModel::class,
            ProfileViewModel::class, BookStoreViewModel::class, AvatarViewModel::class,
            ThemeViewModel::class, OrderViewModel::class, PaymentMethodViewModel::class,
            SearchResultViewModel::class, AuthorViewModel::class, ProductMetaDataViewModel::class,
            HeroesAndSeriesViewModel::class, HeroViewModel::class, BasketViewModel::class,
            WishViewModel::class, SuggestionViewModel::class, NewsViewModel::class,
            BookmarkViewModel::class, AudioPlayerViewModel::class, AudioBookViewModel::class,
            DigitalProductViewModel::class, ForMeViewModel::class
        ).forEach { koin.get<Any>(it) }
    }
}
