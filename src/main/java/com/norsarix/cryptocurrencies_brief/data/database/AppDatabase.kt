/*
 * Room database for favorites, market items, news and market item quotes, with Date fields stored
 * as Long through DateConverter. Callers get one DAO per table from the abstract accessors, which
 * Room implements in generated code. No migrations are registered, so raising DATABASE_VERSION
 * without adding one makes Room fail when it opens the existing file.
 */
package com.norsarix.cryptocurrencies_brief.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.norsarix.cryptocurrencies_brief.Constants
import com.norsarix.cryptocurrencies_brief.data.database.converters.DateConverter
import com.norsarix.cryptocurrencies_brief.data.database.dao.FavoriteDao
import com.norsarix.cryptocurrencies_brief.data.database.dao.MarketItemDao
import com.norsarix.cryptocurrencies_brief.data.database.dao.MarketItemQuoteDao
import com.norsarix.cryptocurrencies_brief.data.database.dao.NewsDao
import com.norsarix.cryptocurrencies_brief.data.database.models.Favorite
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItemQuote
import com.norsarix.cryptocurrencies_brief.data.database.models.News

@Database(
    entities = [Favorite::class, MarketItem::class, News::class, MarketItemQuote::class],
    version = Constants.DATABASE_VERSION
)
@TypeConverters(DateConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun favoriteDao(): FavoriteDao
    abstract fun marketItemDao(): MarketItemDao
    abstract fun marketItemQuoteDao(): MarketItemQuoteDao
    abstract fun newsDao(): NewsDao
    companion object {
        /**
         * Each call builds a new instance over the same file, so callers keep one. Room's default
         * builder rejects queries on the main thread, while the DAOs' suspend methods run off it.
         */
        fun create(context: Context): AppDatabase {
            return Room.databaseBuilder(context, AppDatabase::class.java, Constants.DATABASE_NAME).build()
        }
    }
}
