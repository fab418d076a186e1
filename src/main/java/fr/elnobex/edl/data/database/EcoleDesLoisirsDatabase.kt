/*
 * Defines the app's Room database: seven entity tables, schema version 16 with automatic
 * migrations declared for 13 to 14, 14 to 15 and 15 to 16, and type converters for fields Room
 * cannot store directly. Callers get one shared instance through getInstance, which builds it
 * lazily on first use, and then ask it for the DAOs. Each DAO accessor is implemented by Room's
 * generated code bound to this database.
 */
package fr.elnobex.edl.data.database

import android.content.Context
import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import fr.elnobex.edl.data.database.dao.AudioBookDao
import fr.elnobex.edl.data.database.dao.AvatarDao
import fr.elnobex.edl.data.database.dao.BasketDao
import fr.elnobex.edl.data.database.dao.BookmarkDao
import fr.elnobex.edl.data.database.dao.DigitalProductDao
import fr.elnobex.edl.data.database.dao.WishDao
import fr.elnobex.edl.data.database.entity.AudioBookEntity
import fr.elnobex.edl.data.database.entity.ChapterEntity
import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.data.database.typeconverter.DateTypeConverter
import fr.elnobex.edl.data.database.typeconverter.DigitalBookTypeConverter
import fr.elnobex.edl.data.database.typeconverter.UriTypeConverter
import fr.elnobex.edl.data.model.avatar.Avatar
import fr.elnobex.edl.data.model.basket.BasketItem
import fr.elnobex.edl.data.model.bookmark.Bookmark
import fr.elnobex.edl.data.model.wish.WishItem

/**
 * Only the steps from 13 up to 16 have migrations, and the builder below adds no fallback, so a
 * device still on a schema older than 13 has no declared path to open this version.
 */
@Database(
    entities = [DigitalProduct::class, Avatar.ProfileAvatar::class, WishItem::class, BasketItem::class, Bookmark::class, AudioBookEntity::class, ChapterEntity::class],
    version = 16, autoMigrations = [
        AutoMigration(
            from = 13,
            to = 14
        ),
        AutoMigration(
            from = 14,
            to = 15
        ),
        AutoMigration(
            from = 15,
            to = 16
        )
    ]
)
/**
 * Date and Uri entity fields have no built-in Room column type and rely on these converters.
 */
@TypeConverters(DateTypeConverter::class, UriTypeConverter::class, DigitalBookTypeConverter::class)
abstract class EcoleDesLoisirsDatabase : RoomDatabase() {
    abstract fun getBasketDao(): BasketDao
    abstract fun getAvatarDao(): AvatarDao
    abstract fun getWishDao(): WishDao
    abstract fun getBookmarkDao(): BookmarkDao
    abstract fun getDigitalProductDao(): DigitalProductDao
    abstract val audioBookDao: AudioBookDao

    companion object {
        /**
         * Room opens the on-disk file by this name, so changing it makes the app start from a new,
         * empty database file.
         */
        private const val DATABASE_NAME = "ecole_des_loisirs.db"

        /**
         * Volatile makes an instance written by one thread visible to threads that read it outside
         * the lock.
         */
        @Volatile
        private var instance: EcoleDesLoisirsDatabase? = null

        /**
         * The first check skips locking once the database exists; the second check, inside the
         * lock, stops two threads that both saw null from each building a database.
         */
        fun getInstance(context: Context): EcoleDesLoisirsDatabase =
            instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }

        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context,
                EcoleDesLoisirsDatabase::class.java, DATABASE_NAME
            )
                .build()
    }
}
