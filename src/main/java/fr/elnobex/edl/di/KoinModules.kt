/*
 * Builds the Koin dependency graph, from the database and its DAOs up through repositories and API
 * clients to view models and app-wide managers. Each get() is resolved by the type of the
 * constructor parameter it fills, so view models receive repositories, and repositories receive
 * DAOs or API clients. A single definition is shared for the whole process, while a factory builds
 * a new object on every request. Every module must be loaded together so that each get() finds a
 * matching definition.
 */
package fr.elnobex.edl.di

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.gson.GsonBuilder
import fr.elnobex.edl.BuildConfig
import fr.elnobex.edl.data.database.EcoleDesLoisirsDatabase
import fr.elnobex.edl.data.manager.*
import fr.elnobex.edl.data.networking.*
import fr.elnobex.edl.data.repository.*
import fr.elnobex.edl.ui.viewmodel.*
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Database related module
 */
val databaseModule = module {
    // Only one database is built, from the application context, and the DAO singletons below are
    // read from it, so they live as long as it does.
    single { EcoleDesLoisirsDatabase.getInstance(androidApplication()) }
    single { get<EcoleDesLoisirsDatabase>().avatarDao }
    single { get<EcoleDesLoisirsDatabase>().basketDao }
    single { get<EcoleDesLoisirsDatabase>().wishDao }
    single { get<EcoleDesLoisirsDatabase>().bookmarkDao }
    single { get<EcoleDesLoisirsDatabase>().digitalProductDao }
    single { get<EcoleDesLoisirsDatabase>().audioBookDao }
}

/**
 * Repository related modules
 */
@ExperimentalCoroutinesApi
val repositoryModule = module {
    // The cast registers the definition under the interface type, so code that asks for
    // AccountRepository gets this implementation, and a new one on each injection.
    factory { AccountRepositoryImpl(get()) as AccountRepository }
    factory { ProductsRepositoryImpl(get()) as ProductsRepository }
    // Each get() is matched by the type of its constructor parameter, so the number of get() calls
    // must follow the constructor's signature.
    factory { StoreItemsRepositoryImpl(get(), get(), get()) as StoreItemsRepository }
    factory { YoutubeRepositoryImpl(get()) as YoutubeRepository}
    factory { VimeoRepositoryImpl(get()) as VimeoRepository }
    factory { ParticipantRepositoryImpl(get(), get(), get()) as ParticipantRepository }
    factory { InAppReferencesRepositoryImpl(get(), get()) as InAppReferencesRepository }
    factory { ShoppingCartRepositoryImpl(get(), get()) as ShoppingCartRepository }
    factory { OrderHistoryRepositoryImpl(get(), get()) as OrderHistoryRepository }
    factory { BookmarksRepositoryImpl(get()) as BookmarksRepository }
    factory { DigitalProductsRepositoryImpl(get()) as DigitalProductsRepository }
    factory { AudioBooksRepositoryImpl(get()) as AudioBooksRepository }

}

/**
 * A viewModel definition follows the Android ViewModel lifecycle, so a screen keeps the same
 * instance across configuration changes.
 */
@ExperimentalCoroutinesApi
val viewModelModule = module {
    viewModel { AccountViewModel(get()) }
    viewModel { StoreViewModel(get(), get(), get(), get()) }
    viewModel { ArticleViewModel(get()) }
    viewModel { VideoViewModel(get(), get()) }
    viewModel { VimeoViewModel(get(), get()) }
    viewModel { MyAccountViewModel(get()) }
    viewModel { MyMailViewModel() }
    viewModel { ParticipantViewModel(get()) }
    viewModel { InAppReferencesPreviewViewModel(get(), get(), get(), get(), get()) }
    viewModel { ShoppingCartViewModel(get(), get(), get(), get(), get()) }
    viewModel { PaymentViewModel(get(), get(), get(), get(), get()) }
    viewModel { OrderHistoryViewModel(get()) }
    viewModel { OrderDetailsViewModel(get()) }
    viewModel { BookmarksViewModel(get()) }
    viewModel { DigitalProductsViewModel(get(), get(), get()) }
    viewModel { AudioBooksViewModel(get()) }

}

/**
 * UI helpers, built from parameters given at injection time
 */
@ExperimentalCoroutinesApi
val uiManagerModule = module {
    // A Fragment is not in the graph, so callers must pass it as an injection parameter, and
    // resolving UiManager without one fails.
    factory { (fragment: Fragment) -> UiManager(get(), fragment) }
    // The Context is likewise supplied by the caller when injecting, not taken from the graph.
    factory { (context: Context) -> GlideManager(context, get()) }
    factory { PhoneManager(get()) }

}

/**
 * Security related module
 */
val securityModule = module {
    // Only SecurityManager is registered, so asking for EncryptionManager directly does not
    // resolve.
    single { EncryptionManager(androidContext(), get()) as SecurityManager }
}

val networkingModule = module {
    // Being a factory, instance() is called again at every injection, and the debug flag and
    // server address come from the build configuration.
    factory { EdlApi.instance(BuildConfig.IS_DEBUG, BuildConfig.DEBUG_SERVER_ADDRESS) }
    factory { VimeoApi.instance(BuildConfig.IS_DEBUG) }
    factory { WoocommerceApiService.instance(BuildConfig.IS_DEBUG) }
    // One shared Gson with default settings.
    single { GsonBuilder().create() }
}

/**
 * createdAtStart builds this singleton as soon as Koin starts instead of on first injection.
 */
val eventManagerModule = module(createdAtStart = true) {
    single { EventManager.newInstance() }
}

val stripeModule = module(createdAtStart = true) {
    // Since this is also built at startup, its dependency must already be resolvable when Koin
    // starts.
    single { StripeManager(get()) }
}
