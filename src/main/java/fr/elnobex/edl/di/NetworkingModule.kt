/*
 * Registers the app's networking layer with Koin as one module: a NetworkingManager, eighteen API
 * types and eight pagination data source types, each bound to a definition object that builds it.
 * The manager and APIs are singletons shared across the app, while data sources are rebuilt on
 * each request. Nothing here calls any of them; consumers get instances later through Koin
 * injection once this module is loaded.
 */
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
 * Koin builds each definition only when it is first requested, so the order of lines here
 * doesn't matter. Each definition object resolves its own dependencies by type.
 */
internal val networkingModule = module {
    // The type argument is the binding key, so consumers must ask for NetworkingManager (and each
    // API interface below) rather than any implementing class. single keeps one instance per
    // started Koin application and hands that same object to every caller.
    single<NetworkingManager>(definition = NetworkingManagerFactory)
    single<ConfigurationApi>(definition = ConfigurationApiFactory)
    single<AuthenticationApi>(definition = AuthenticationApiProvider)
    single<UserApi>(definition = UserApiProvider)
    single<DeliveryAddressApi>(definition = DeliveryAddressApiProvider)
    single<ProfileApi>(definition = ProfileApiProvider)
    single<StoriesApi>(definition = StoriesApiProvider)
    single<BookStoreApi>(definition = BookStoreApiProvider)
    single<SearchApi>(definition = SearchApiProvider)
    single<ThemeApi>(definition = ThemeApiFactory)
    single<OrderApi>(definition = OrderApiFactory)
    single<StripeApi>(definition = StripeApiFactory)
    single<AuthorApi>(definition = AuthorApiFactory)
    single<HeroApi>(definition = HeroApiFactory)
    single<ProductMetaDataApi>(definition = ProductMetaDataApiFactory)
    single<SuggestionApi>(definition = SuggestionApiFactory)
    single<BasketApi>(definition = BasketApiFactory)
    single<NewsApi>(definition = NewsApiFactory)
    // Because these are single, any state an API object holds lives as long as the Koin
    // application and is seen by every consumer.
    single<DigitalProductApi>(definition = DigitalProductApiFactory)

    // factory runs its definition on every get or inject, so each caller receives a new data
    // source and whatever state a data source keeps is never shared with another caller.
    factory<SearchDataSource>(definition = SearchDataSourceFactory)
    factory<ThemeAndSubThemeDataSource>(definition = ThemeAndSubThemeDataSourceFactory)
    factory<AuthorProductMetaDataSource>(definition = AuthorProductMetaDataSourceFactory)
    factory<DigitalLibraryMetaDataSource>(definition = DigitalLibraryMetaDataSourceFactory)
    factory<ReadingListDataSource>(definition = ReadingListDataSourceFactory)
    factory<NewsListDataSource>(definition = NewsListDataSourceFactory)
    factory<ForMeDataSource>(definition = ForMeDataSourceFactory)
    factory<WishDataSource>(definition = WishDataSourceFactory)
}
