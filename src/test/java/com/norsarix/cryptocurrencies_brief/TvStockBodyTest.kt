/*
 * Checks how TvStockBody and TvStocksBody turn scanner rows into MarketItem objects, reading each
 * value by its place in the columns the chosen TvParamsBody asks for. The symbol yields the
 * exchange, ticker and currency, and values that are absent or not numbers become zero.
 */
package com.norsarix.cryptocurrencies_brief

import com.norsarix.cryptocurrencies_brief.data.remote.body.tv.TvParamsBody
import com.norsarix.cryptocurrencies_brief.data.remote.body.tv.TvStockBody
import com.norsarix.cryptocurrencies_brief.data.remote.body.tv.TvStocksBody
import org.junit.Assert.assertEquals
import org.junit.Test

class TvStockBodyTest {

    @Test
    fun rowBecomesItemWithTickerExchangeAndQuote() {
        val params = TvParamsBody.createCrypto()
        // Columns: sector, market_cap_calc, total_value_traded, change, close.
        val item = TvStockBody("CRYPTO:BTCUSD", listOf("Currency", "846000000000", "21000000000", "-4.11", "43250.5")).toMarketItem(params)
        assertEquals("BTC", item.ticker)
        assertEquals("BTC", item.name)
        assertEquals("CRYPTO", item.exchange)
        assertEquals("USD", item.currency)
        val quote = item.quotes.single()
        assertEquals(43250.5, quote.price, 0.0)
        assertEquals(-4.11, quote.pricePercent, 0.0)
        assertEquals(2.1e10, quote.volume, 0.0)
        assertEquals(8.46e11, quote.capitalization, 0.0)
    }

    @Test
    fun periodChangesComeBeforeTheCurrentQuoteLongestFirst() {
        val params = TvParamsBody.createCryptoDynamics()
        // Columns: sector, cap, traded, close, change, 1W, 1M, 3M, 6M, 1Y.
        val row = listOf("Currency", "1", "2", "10", "0.5", "1", "2", "3", "6", "12")
        val item = TvStocksBody(1, listOf(TvStockBody("CRYPTO:ETHUSD", row))).toMarketItems(params).single()
        // With the dynamics columns, one item gets six quotes: the 1Y, 6M, 3M, 1M and 1W changes
        // in that order, then the current change together with the close.
        assertEquals(listOf(12.0, 6.0, 3.0, 2.0, 1.0, 0.5), item.quotes.map { it.pricePercent })
        assertEquals(10.0, item.lastQuote.price, 0.0)
    }

    @Test
    fun missingOrTextValuesFallBackToZero() {
        // The row has only two values for the crypto columns: "n/a" in the cap place and nothing
        // after it both give 0.0, and there is still one quote.
        val item = TvStockBody("CRYPTO:XUSD", listOf("Currency", "n/a")).toMarketItem(TvParamsBody.createCrypto())
        assertEquals(0.0, item.lastQuote.capitalization, 0.0)
        assertEquals(0.0, item.lastQuote.price, 0.0)
        assertEquals(1, item.quotes.size)
    }
}
