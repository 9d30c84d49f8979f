/*
 * Queries the market_items table, counting, reading and updating rows by ticker.
 */
package com.norsarix.cryptocurrencies_brief.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem

@Dao
abstract class MarketItemDao : BaseDao<MarketItem>() {
    @Query("SELECT t.* FROM market_items t")
    abstract suspend fun getAll(): List<MarketItem>
    /**
     * Partial projection: only these columns are read, so other MarketItem fields are not filled
     * from the table.
     */
    @Query("SELECT t.ticker,t.exchange,t.currency_logoid,t.name,t.description FROM market_items t")
    abstract suspend fun getAllNames(): List<MarketItem>
    /**
     * Reads just ticker and exchange for each item.
     */
    @Query("SELECT t.ticker,t.exchange FROM market_items t")
    abstract suspend fun getAllTickers(): List<MarketItem>
    @Query("SELECT COUNT(t.id) FROM market_items t")
    abstract suspend fun getAllCount(): Int
    /**
     * Counts only items whose description is neither NULL nor an empty string.
     */
    @Query("SELECT COUNT(t.id) FROM market_items t WHERE t.description IS NOT NULL AND t.description != ''")
    abstract suspend fun getWithDescriptionCount(): Int
    /**
     * Returns null when no row has this ticker; when several rows share it, Room returns the
     * first.
     */
    @Query("SELECT t.* FROM market_items t WHERE t.ticker = :ticker")
    abstract suspend fun getByTicker(ticker: String): MarketItem?
    @Query("UPDATE market_items SET description = :description WHERE ticker = :ticker")
    abstract suspend fun updateDescription(ticker: String, description: String)
}
