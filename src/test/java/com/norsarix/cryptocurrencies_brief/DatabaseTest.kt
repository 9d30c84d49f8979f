/*
 * Runs DbRepository and its DAOs on a Robolectric application, covering favourites and their
 * order, saving market items, quote ordering and replacing news. Each test works through the
 * repository where it can and reads the DAOs directly to check stored rows.
 */
package com.norsarix.cryptocurrencies_brief

import com.norsarix.cryptocurrencies_brief.data.database.AppDatabase
import com.norsarix.cryptocurrencies_brief.data.database.models.Favorite
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItemQuote
import com.norsarix.cryptocurrencies_brief.data.database.models.News
import com.norsarix.cryptocurrencies_brief.data.repositories.DbRepository
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val database = AppDatabase.create(RuntimeEnvironment.getApplication())
    private val repository = DbRepository(database)

    @Test
    fun favoritesKeepTheirOrderNewestFirst() = runBlocking {
        repository.setFavorite(MarketItem(ticker = "BTC", exchange = "CRYPTO"), true)
        repository.setFavorite(MarketItem(ticker = "ETH", exchange = "CRYPTO"), true)
        // Favouriting BTC again changes nothing, so ETH, added after the first BTC, stays in
        // front.
        repository.setFavorite(MarketItem(ticker = "BTC", exchange = "CRYPTO"), true)
        assertEquals(listOf("ETH", "BTC"), repository.getFavoriteItems().map { it.ticker })
        // Favourites come back marked favorite, with the exchange they were saved with and USD as
        // currency, though no currency was given.
        assertTrue(repository.getFavoriteItems().all { it.favorite && it.currency == "USD" && it.exchange == "CRYPTO" })

        // saveFavorites sets the stored order to the order of the given list.
        repository.saveFavorites(listOf(Favorite(ticker = "SOL"), Favorite(ticker = "ETH"), Favorite(ticker = "BTC")))
        assertEquals(listOf("SOL", "ETH", "BTC"), repository.getFavoriteItems().map { it.ticker })
        // Removal works from a ticker alone, without the exchange given above.
        repository.setFavorite(MarketItem(ticker = "ETH"), false)
        assertEquals(listOf("SOL", "BTC"), database.favoriteDao().getAll().map { it.ticker })
    }

    @Test
    fun saveItemsSkipsKnownTickersAndFillsFavorites() = runBlocking {
        repository.saveItems(listOf(MarketItem(ticker = "BTC", name = "Bitcoin", currency = "USD")))
        // BTC is already stored, so this BTC named Other is skipped and the row keeps Bitcoin and
        // USD; only ETH is added.
        repository.saveItems(listOf(MarketItem(ticker = "BTC", name = "Other"), MarketItem(ticker = "ETH", name = "Ethereum")))
        repository.setFavorite(MarketItem(ticker = "ETH"), true)

        val items = repository.getItems()
        assertEquals(listOf("BTC" to "Bitcoin", "ETH" to "Ethereum"), items.map { it.ticker to it.name })
        // getItems sets favorite from the favourites table, so only ETH, favourited after saving,
        // is marked.
        assertEquals(listOf(false, true), items.map { it.favorite })
        assertEquals("USD", database.marketItemDao().getAllNames().first { it.ticker == "BTC" }.currency)

        // A description is stored on the row of the same ticker.
        val item = MarketItem(ticker = "ETH")
        repository.addDescription(item)
        item.description = "About ETH"
        repository.saveItem(item)
        // The count stays 2, so saveItem updated ETH's row instead of adding one.
        assertEquals(2, database.marketItemDao().getAllCount())
        assertEquals("About ETH", repository.getItemByTicker("ETH")!!.description)
    }

    @Test
    fun quotesAreGroupedByItemInTheOrderOfTheirFirstId() = runBlocking {
        val dao = database.marketItemQuoteDao()
        fun quote(id: Long, item: Long, time: Long) = MarketItemQuote(id = id, marketItemId = item, date = Date(time))
        dao.insert(listOf(quote(5, 1, 300), quote(2, 2, 200), quote(6, 1, 100), quote(9, 2, 50)))
        // Groups follow each item's lowest id, and rows within a group go by date ascending. Item
        // 2 has ids 2 and 9, below item 1's 5, so it comes first, with id 9 (date 50) before id 2
        // (date 200). Then come id 6 (date 100) and id 5 (date 300).
        assertEquals(listOf(9L, 2L, 6L, 5L), dao.getAll().map { it.id })
        // The first quote of item 1 is its earliest, date 100.
        assertEquals(Date(100), dao.getAllByItemId(1).first().date)
        dao.deleteByMarketIds(listOf(2))
        // Deleting item 2's quotes leaves item 1's two.
        assertEquals(2, dao.getCount())
    }

    @Test
    fun newsAreReplacedOnlyByANonEmptyList() = runBlocking {
        repository.saveNews(listOf(News(title = "a", url = "https://a"), News(title = "b")))
        // Saving an empty list keeps the stored news and returns it; titles are sorted because the
        // returned order is not checked here.
        assertEquals(listOf("a", "b"), repository.saveNews(emptyList()).mapNotNull { it.title }.sorted())
        // A non-empty list replaces all stored news, and the call returns what is stored.
        assertEquals(listOf("c"), repository.saveNews(listOf(News(title = "c", date = Date(5)))).map { it.title })
        assertEquals(Date(5), repository.getNews().single().date)
    }
}
