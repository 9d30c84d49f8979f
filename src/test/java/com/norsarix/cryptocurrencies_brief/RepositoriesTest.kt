/*
 * Calls the news, Binance, Yahoo, database and TradingView repositories from the app's injection
 * against the local market-data server, and checks how each maps the answers. It covers news urls,
 * icons and dates, coin descriptions and where they are stored, chart points, and the order and
 * quotes of favourites.
 */
package com.norsarix.cryptocurrencies_brief

import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.models.types.GroupType
import com.norsarix.cryptocurrencies_brief.ui.views.finance_chart.FinanceChartView
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The repositories' rules, on the stand-in's data.
 */
class RepositoriesTest : AppTest() {

    @Test
    fun newsMapLinkIconAndDate() = runBlocking {
        val btc = MarketItem(ticker = "BTC")
        val news = injection.newsRepository.loadNews(btc)
        assertEquals(2, news.size)
        assertEquals("https://www.tradingview.com/news/btc-0/", news[0].url)
        assertEquals(btc.iconPath, news[0].icon)
        // The published time arrives in seconds and becomes a Date in milliseconds; the expected
        // value is 1764547200 s less one hour.
        assertEquals(Date(1764547200L * 1000 - 3600 * 1000), news[0].date)
        // Without an item, the news of every coin comes back, 24 items in all, and none gets an
        // icon because there is no item to take one from.
        val all = injection.newsRepository.loadNews()
        assertEquals(24, all.size)
        assertTrue(all.all { it.icon == null })
    }

    @Test
    fun descriptionIsCutFromTheCoinPageAndStored() = runBlocking {
        val sol = MarketItem(ticker = "SOL")
        assertEquals("Solana (SOL) is a cryptocurrency in the smart contract platforms sector.", injection.binanceRepository.loadDescription(sol))
        // loadDescription also writes the text into the item and into the database, which is read
        // back here by ticker.
        assertEquals(sol.description, injection.dbRepository.getItemByTicker("SOL")!!.description)
        // A coin without a Binance page gets none, and the Binance links fall back to bitcoin.
        val unknown = MarketItem(ticker = "XYZ")
        assertNull(injection.binanceRepository.loadDescription(unknown))
        injection.binanceRepository.addTicker(unknown)
        assertEquals("bitcoin", unknown.binanceTicker)
    }

    @Test
    fun historyMapsSecondsToDatesAndKeepsPricesAndVolumes() = runBlocking {
        val eth = MarketItem(ticker = "ETH", currency = "USD")
        val month = injection.yahooRepository.loadHistory(eth, FinanceChartView.ChartPeriodType.MONTH1)
        // A one-month load gives 31 points, the last at 1764547200 s, and each keeps a volume
        // above zero.
        assertEquals(31, month.size)
        assertEquals(Date(1764547200L * 1000), month.last().date)
        assertEquals(2280.25, month.last().price, 0.0)
        assertTrue(month.all { it.volume > 0 })
        assertTrue(injection.yahooRepository.loadHistory(MarketItem(ticker = "XYZ", currency = "USD"), FinanceChartView.ChartPeriodType.MONTH1).isEmpty())
    }

    @Test
    fun favoritesLoadInStoredOrderWithFreshQuotes() = runBlocking {
        listOf("ETH", "BTC").forEach { injection.dbRepository.setFavorite(MarketItem(ticker = it, exchange = "CRYPTO"), true) }
        injection.dbRepository.setFavorite(MarketItem(ticker = "GONE", exchange = "CRYPTO"), true)
        val items = injection.tvRepository.loadFavoriteItems(this)
        // GONE has no row on the server, yet it is kept, with a 0.0 price. Here the list comes
        // back in the reverse of the order in which setFavorite was called.
        assertEquals(listOf("GONE", "BTC", "ETH"), items.map { it.ticker })
        assertEquals(listOf(0.0, 43250.5, 2280.25), items.map { it.lastQuote.price })
        assertTrue(items.all { it.favorite })
        // needRefreshFavorites is false for the list just loaded and true for the same list with
        // its first item dropped.
        assertFalse(injection.tvRepository.needRefreshFavorites(items))
        assertTrue(injection.tvRepository.needRefreshFavorites(items.drop(1)))

        // The quick view's favourites group: largest change first, the unknown one at no change.
        assertEquals(listOf("GONE", "ETH", "BTC"), injection.tvRepository.loadItems(this, GroupType.FAVORITES).map { it.ticker })
    }
}
