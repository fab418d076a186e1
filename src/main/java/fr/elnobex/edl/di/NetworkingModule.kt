package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.AuthenticationApi
import fr.elnobex.edl.data.networking.api.AuthorApi
import fr.elnobex.edl.data.networking.api.BasketApi
import fr.elnobex.edl.data.networking.api.BookStoreApi
import fr.elnobex.edl.data.networking.api.ConfigurationApi
import fr.elnobex.edl.data.networking.api.DeliveryAddressApi
import fr.elnobex.edl.data.networking.api.DigitalProductApi
import fr.elnobex.edl.data.networking.api.HeroApi
import fr.elnobex.edl.data.networking.api.NewsApi
import fr.elnobex.edl.data.networking.api.OrderApi
import fr.elnobex.edl.data.networking.api.ProductMetaDataApi
import fr.elnobex.edl.data.networking.api.ProfileApi
import fr.elnobex.edl.data.networking.api.SearchApi
import fr.elnobex.edl.data.networking.api.StoriesApi
import fr.elnobex.edl.data.networking.api.StripeApi
import fr.elnobex.edl.data.networking.api.SuggestionApi
import fr.elnobex.edl.data.networking.api.ThemeApi
import fr.elnobex.edl.data.networking.api.UserApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import fr.elnobex.edl.data.networking.pagination.digital.DigitalLibraryMetaDataSource
import fr.elnobex.edl.data.networking.pagination.forme.ForMeDataSource
import fr.elnobex.edl.data.networking.pagination.news.NewsListDataSource
import fr.elnobex.edl.data.networking.pagination.product.author.AuthorProductMetaDataSource
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import fr.elnobex.edl.data.networking.pagination.suggestion.readinglist.ReadingListDataSource
import fr.elnobex.edl.data.networking.pagination.theme.ThemeAndSubThemeDataSource
import fr.elnobex.edl.data.networking.pagination.wish.WishDataSource
import org.koin.dsl.module

/**
 * Koin resolves each get() only when a definition is first requested, so the order of lines here
 * doesn't matter. Each get() takes its type from the parameter of the bean function it feeds.
 */
internal val networkingModule = module {
    // single: one instance per Koin container, built on first request and shared by every
    // dependent after that.
    single<NetworkingManager> { networkingManagerBean() }
    single<ConfigurationApi> { configurationApiBean(get()) }
    single<AuthenticationApi> { authenticationApiBean(get()) }
    single<UserApi> { userApiBean(get()) }
    single<DeliveryAddressApi> { deliveryAddressApiBean(get()) }
    single<ProfileApi> { profileApiBean(get()) }
    single<StoriesApi> { storiesApiBean(get()) }
    single<BookStoreApi> { bookStoreApiBean(get()) }
    single<SearchApi> { searchApiBean(get()) }
    single<ThemeApi> { themeApiBean(get()) }
    single<OrderApi> { orderApiBean(get()) }
    single<StripeApi> { stripeApiBean(get()) }
    single<AuthorApi> { authorApiBean(get()) }
    single<HeroApi> { heroApiBean(get()) }
    single<ProductMetaDataApi> { productMetaDataApiBean(get()) }
    single<SuggestionApi> { suggestionApiBean(get()) }
    single<BasketApi> { basketApiBean(get()) }
    single<NewsApi> { newsApiBean(get()) }
    single<DigitalProductApi> { digitalProductApiBean(get()) }

    // factory: a new instance on every injection, so no state held by one data source carries over
    // to another consumer. Keep these as factory unless sharing that state between consumers is
    // intended.
    factory<SearchDataSource> { searchDataSourceBean(get()) }
    factory<ThemeAndSubThemeDataSource> { themeAndSubThemeDataSourceBean(get()) }
    factory<AuthorProductMetaDataSource> { authorProductMetaDataSourceBean(get()) }
    factory<DigitalLibraryMetaDataSource> { digitalLibraryMetaDataSourceBean(get()) }
    factory<ReadingListDataSource> { readingListDataSourceBean(get()) }
    factory<NewsListDataSource> { newsListDataSourceBean(get()) }
    factory<ForMeDataSource> { forMeDataSourceBean(get()) }
    factory<WishDataSource> { wishDataSourceBean(get()) }
}
