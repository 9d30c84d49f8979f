/*
 * Reads and clears the news table; inserts, updates and deletes of single rows or lists come from
 * BaseDao.
 */
package com.norsarix.cryptocurrencies_brief.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.norsarix.cryptocurrencies_brief.data.database.models.News

@Dao
abstract class NewsDao : BaseDao<News>() {
    @Query("SELECT * FROM news")
    abstract suspend fun getAll(): List<News>

    @Query("DELETE FROM news")
    abstract suspend fun clearAll()
}
