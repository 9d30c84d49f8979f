/*
 * Checks what a MarketItem derives from its quotes for display: the map tile colour, the percent
 * text and colour of a chosen period, short volume text and the info rows. The item helper makes
 * one quote per given percent, all with the same volume and capitalization. A period is therefore
 * chosen by its place in that list.
 */
package com.norsarix.cryptocurrencies_brief

import android.graphics.Color
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItemQuote
import com.norsarix.cryptocurrencies_brief.models.types.DynamicsSortType
import org.junit.Assert.assertEquals
import org.junit.Test

class MarketItemTest : AppTest() {

    private fun item(vararg percents: Double, volume: Double = 0.0) = MarketItem(ticker = "BTC", currency = "USD").apply {
        quotes = percents.map { MarketItemQuote(pricePercent = it, volume = volume, capitalization = volume) }
    }

    @Test
    fun mapColourDeepensWithTheMoveOfTheChosenPeriod() {
        // Quotes run 1Y, 6M, 3M, 1M, 1W, then the current one.
        val item = item(-5.0, 0.0, 0.0, 0.0, 5.0, 0.0)
        assertEquals(Color.parseColor("#9b0000"), item.getMapColor(DynamicsSortType.CHANGE1Y))
        assertEquals(Color.parseColor("#009b00"), item.getMapColor(DynamicsSortType.CHANGE1W))
        assertEquals(Color.parseColor("#64ff64"), item.getMapColor(DynamicsSortType.CHANGE))
        assertEquals("-5.00%", item.getDynamicPercent(DynamicsSortType.CHANGE1Y))
        assertEquals(R.color.red, item.getDynamicPercentColor(DynamicsSortType.CHANGE1Y))
    }

    @Test
    fun volumesShowInWholeBillionsOrMillionsAndEmptyInfoRowsAreLeftOut() {
        // 2.5e9 shows as 2 B and 1.25e7 as 12 M, so the fraction is cut off, not rounded.
        assertEquals("2 B $", item(1.0, volume = 2.5e9).formattedVolume)
        assertEquals("12 M $", item(1.0, volume = 1.25e7).formattedVolume)
        assertEquals("999 $", item(1.0, volume = 999.0).formattedVolume)
        // With volume and capitalization at zero, only the ticker row is left.
        val info = item(1.0).getInfo(injection.context)
        assertEquals(listOf(listOf("Ticker", "BTC")), info)
    }
}
