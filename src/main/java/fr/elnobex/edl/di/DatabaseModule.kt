/*
 * Registers the app database as one Koin single and each DAO as a single taken from that database.
 * Every consumer then shares one database and one object per DAO.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.database.EcoleDesLoisirsDatabase
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * Database related module
 */
val databaseModule = module {
    single { EcoleDesLoisirsDatabase.getInstance(androidApplication()) }
    single { get<EcoleDesLoisirsDatabase>().getAvatarDao() }
    single { get<EcoleDesLoisirsDatabase>().getBasketDao() }
    single { get<EcoleDesLoisirsDatabase>().getWishDao() }
    single { get<EcoleDesLoisirsDatabase>().getBookmarkDao() }
    single { get<EcoleDesLoisirsDatabase>().getDigitalProductDao() }
    single { get<EcoleDesLoisirsDatabase>().audioBookDao }
}
