package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The manifest's application has started Koin: every view model resolves through its modules. */
@RunWith(RobolectricTestRunner::class)
class KoinGraphTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun everyViewModelResolves() {
        val koin = GlobalContext.get()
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
