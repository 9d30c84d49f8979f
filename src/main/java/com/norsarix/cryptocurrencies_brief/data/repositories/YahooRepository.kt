/*
 * Fetches price history for one market item from the Yahoo API and turns it into a list of
 * MarketItemQuote points for a chart. The chart period picks both a bar interval and a time range,
 * which go into a single getHistory call. toQuotes then turns the response's parallel timestamp,
 * close and volume arrays into one point per timestamp. Any exception is logged and gives an empty
 * list, so callers never see a failure.
 */
package com.norsarix.cryptocurrencies_brief.data.repositories

import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItemQuote
import com.norsarix.cryptocurrencies_brief.data.remote.api.YahooApi
import com.norsarix.cryptocurrencies_brief.data.remote.body.yahoo.YahooHistoryBody
import com.norsarix.cryptocurrencies_brief.ui.views.finance_chart.FinanceChartView
import com.norsarix.cryptocurrencies_brief.utils.Logger
import java.util.Date

class YahooRepository(
    private val logger: Logger,
    private val yahooApi: YahooApi,
) {

    suspend fun loadHistory(item: MarketItem, periodType: FinanceChartView.ChartPeriodType): List<MarketItemQuote> {
        // A null ticker or currency is sent as an empty string rather than skipping the request.
        val ticker = item.ticker ?: ""
        val currency = item.currency ?: ""
        try {
            val history = yahooApi.getHistory(ticker, currency, toInterval(periodType), toRange(periodType))
            val quotes = toQuotes(history)
            logger.d("Loaded ${quotes.size} $ticker-$currency history items")
            return quotes
        } catch (e: Exception) {
            logger.e(e)
        }
        return listOf()
    }

    /**
     * Pairs with toRange for each period; for example, DAY1 asks for 5-minute bars over one day,
     * so at most 288 points.
     */
    private fun toInterval(periodType: FinanceChartView.ChartPeriodType) = when (periodType) {
        FinanceChartView.ChartPeriodType.DAY1 -> "5m"
        FinanceChartView.ChartPeriodType.DAY5 -> "30m"
        FinanceChartView.ChartPeriodType.MONTH1 -> "90m"
        FinanceChartView.ChartPeriodType.MONTH3 -> "1d"
        FinanceChartView.ChartPeriodType.MONTH6 -> "1d"
        FinanceChartView.ChartPeriodType.YEAR1 -> "1d"
        FinanceChartView.ChartPeriodType.YEAR3 -> "1wk"
        FinanceChartView.ChartPeriodType.YEAR5 -> "1wk"
        FinanceChartView.ChartPeriodType.ALL -> "3mo"
    }

    private fun toRange(periodType: FinanceChartView.ChartPeriodType) = when (periodType) {
        FinanceChartView.ChartPeriodType.DAY1 -> "1d"
        FinanceChartView.ChartPeriodType.DAY5 -> "5d"
        FinanceChartView.ChartPeriodType.MONTH1 -> "1mo"
        FinanceChartView.ChartPeriodType.MONTH3 -> "3mo"
        FinanceChartView.ChartPeriodType.MONTH6 -> "6mo"
        FinanceChartView.ChartPeriodType.YEAR1 -> "1y"
        FinanceChartView.ChartPeriodType.YEAR3 -> "2y"
        FinanceChartView.ChartPeriodType.YEAR5 -> "5y"
        FinanceChartView.ChartPeriodType.ALL -> "max"
    }

    private fun toQuotes(yahooHistoryBody: YahooHistoryBody): List<MarketItemQuote> {
        // Only the first result and the first quote series are read; any null along the path gives
        // an empty list.
        val result = yahooHistoryBody.chart?.result?.getOrNull(0)
        val timestamps = result?.timestamp
        val quotes = result?.indicators?.quote
        val closePrices = quotes?.getOrNull(0)?.close
        val volumes = quotes?.getOrNull(0)?.volume

        val res = arrayListOf<MarketItemQuote>()
        // Timestamps drive the loop and are in seconds, so they are multiplied by 1000 for Date,
        // e.g. 1700 becomes 1700000 ms. A close or volume array shorter than the timestamps fills
        // the missing slots with 0.0.
        timestamps?.forEachIndexed { idx, it ->
            res.add(
                MarketItemQuote(
                    date = Date(it * 1000),
                    price = closePrices?.getOrNull(idx) ?: 0.0,
                    volume = volumes?.getOrNull(idx) ?: 0.0
                )
            )
        }
        // Points with a 0.0 price are dropped, which removes gaps where no close was reported; a
        // zero volume is kept.
        return res.filter { it.price != 0.0 }
    }
}
