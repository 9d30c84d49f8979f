/*
 * Reads and deletes rows of market_item_quote, which point to their market item through
 * market_item_id.
 */
package com.norsarix.cryptocurrencies_brief.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItemQuote

@Dao
abstract class MarketItemQuoteDao : BaseDao<MarketItemQuote>() {
    /**
     * Groups quotes by item, ordering items by the smallest quote id each has, then each item's
     * quotes by datetime. Example: item 7 with quote ids 3 and 9 and item 2 with ids 5 and 6
     * yields both of item 7's quotes first.
     */
    @Query("SELECT t1.* FROM market_item_quote t1 ORDER BY (SELECT MIN(t2.id) as market_ids FROM market_item_quote t2 WHERE t2.market_item_id = t1.market_item_id) ASC, t1.datetime ASC")
    abstract suspend fun getAll(): List<MarketItemQuote>
    @Query("SELECT t1.* FROM market_item_quote t1 WHERE t1.market_item_id = :itemId ORDER BY t1.datetime ASC")
    abstract suspend fun getAllByItemId(itemId: Long): List<MarketItemQuote>
    @Query("SELECT COUNT(t.id) FROM market_item_quote t")
    abstract suspend fun getCount(): Int
    @Query("DELETE FROM market_item_quote")
    abstract suspend fun clearAll()
    @Query("DELETE FROM market_item_quote WHERE market_item_id = :marketItemId")
    abstract suspend fun deleteByMarketId(marketItemId: Long)
    /**
     * Deletes quotes for all listed items in one statement.
     */
    @Query("DELETE FROM market_item_quote WHERE market_item_id IN (:marketItemIds)")
    abstract suspend fun deleteByMarketIds(marketItemIds: List<Long>)
}
