package fr.elnobex.edl.di

import org.koin.dsl.module

/**
 * Repository related module. As singles, every view model, service and controller shares one
 * repository, and with it the state a repository holds (the user's book store, the audiobook
 * being requested).
 */
val repositoryModule = module {
    single(definition = AuthenticationRepositoryFactory)
    single(definition = ConfigurationRepositoryFactory)
    single(definition = UserRepositoryFactory)
    single(definition = DeliveryAddressRepositoryFactory)
    single(definition = ProfileRepositoryFactory)
    single(definition = BookStoreRepositoryFactory)
    single(definition = AvatarRepositoryDefinition)
    single(definition = ThemeRepositoryFactory)
    single(definition = OrderRepositoryDefinition)
    single(definition = PaymentMethodRepositoryDefinition)
    single(definition = SearchRepositoryFactory)
    single(definition = AuthorRepositoryFactory)
    single(definition = ProductMetaDataRepositoryFactory)
    single(definition = HeroRepositoryFactory)
    single(definition = BasketRepositoryFactory)
    single(definition = WishRepositoryFactory)
    single(definition = SuggestionRepositoryFactory)
    single(definition = NewsRepositoryFactory)
    single(definition = BookmarkRepositoryFactory)
    single(definition = DigitalProductRepositoryFactory)
    single(definition = LibraryRepositoryFactory)
    single(definition = AudioPlayerRepositoryFactory)
}
