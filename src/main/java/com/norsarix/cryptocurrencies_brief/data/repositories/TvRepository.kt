/*
 * Loads market items from a remote API and hands them to DbRepository for local data. loadItems
 * starts a crypto load and a favorites load as coroutines in the caller's scope, then merges them
 * by ticker and sorts them. Favorites are read from the database, fetched again by exchange,
 * ticker and currency, and swapped for the fresh copies where one is found. A description is taken
 * from a fetched HTML page with a regex.
 */
package com.norsarix.cryptocurrencies_brief.data.repositories

import com.norsarix.cryptocurrencies_brief.Constants
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItemQuote
import com.norsarix.cryptocurrencies_brief.data.remote.api.TvApi
import com.norsarix.cryptocurrencies_brief.data.remote.body.tv.TvParamsBody
import com.norsarix.cryptocurrencies_brief.models.types.GroupType
import com.norsarix.cryptocurrencies_brief.ui.views.finance_chart.FinanceChartView
import com.norsarix.cryptocurrencies_brief.utils.Logger
import com.norsarix.cryptocurrencies_brief.utils.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import okhttp3.OkHttpClient

class TvRepository(
    private val logger: Logger,
    private val tvApi:  TvApi,
    private val okHttpClient: OkHttpClient,
    private val dbRepository: DbRepository
) {
    suspend fun loadHistory(item: MarketItem, periodType: FinanceChartView.ChartPeriodType): List<MarketItemQuote> {
        return emptyList()
    }

    /**
     * Each branch returns an empty list unless the group type matches, so the result holds the
     * crypto list for CRYPTOS, favorites for FAVORITES, and nothing for other types.
     */
    suspend fun loadItems(scope: CoroutineScope, type: GroupType): List<MarketItem> {
        val resultAll = listOf(
            scope.async {
                if (type == GroupType.CRYPTOS) loadCryptos()
                else emptyList()
            },
            scope.async {
                if (type == GroupType.FAVORITES) loadFavoriteItems(scope)
                else emptyList()
            }
        ).awaitAll()

        val resultItems = arrayListOf<MarketItem>()
        for (result in resultAll){
            // only items whose ticker is not yet taken from an earlier source
            val newItems = result.filter { item -> resultItems.none { it.ticker == item.ticker } }
            for (item in newItems)
                resultItems.add(item)
        }

        // Items are ordered by price change, largest first, so percents 5.2, -3.4 and 1.0 come out
        // as 5.2, 1.0, -3.4.
        return dbRepository.fillData(resultItems.sortedByDescending { it.lastQuote.pricePercent })
    }

    suspend fun loadFavoriteItems(scope: CoroutineScope): List<MarketItem> {
        val favoriteItems = dbRepository.getFavoriteItems()
        // Gives keys like "EX:BTCUSD" for exchange "EX", ticker "BTC" and currency "USD".
        val tickers = favoriteItems.map { "${it.exchange}:${it.ticker}${it.currency}" }

        val resultItems = arrayListOf<MarketItem>()

        val resultAll = listOf(
            scope.async { if (tickers.isEmpty()) emptyList() else loadCryptos(tickers) }
        ).awaitAll()

        for (result in resultAll) resultItems.addAll(result)
        // Keeps the stored order and count. A favorite with no ticker match in the response stays
        // as its stored item, and a matched one is replaced by the fresh item with favorite set to
        // true.
        return favoriteItems.map { fItem ->
            val rItem = resultItems.firstOrNull { it.ticker == fItem.ticker }
            if (rItem == null) fItem
            else rItem.also { it.favorite = true }
        }
    }

    /**
     * Returns true when the counts differ or any stored favorite's ticker is missing from items.
     */
    suspend fun needRefreshFavorites(items: List<MarketItem>): Boolean {
        val favoriteItems = dbRepository.getFavoriteItems()
        if (items.size != favoriteItems.size) return true
        for (dbItem in favoriteItems){
            if (items.none { it.ticker == dbItem.ticker }) return true
        }
        return false
    }

    suspend fun loadCryptos(tickers: List<String> = emptyList()): List<MarketItem> {
        // Any exception is logged and yields an empty list, so a failure looks the same as an
        // empty result.
        try {
            val params = TvParamsBody.createCrypto(tickers)
            return tvApi.getItems("crypto", params).toMarketItems(params)
        } catch (e: Exception) {
            logger.e(e)
        }
        return emptyList()
    }

    suspend fun loadDynamics(): List<MarketItem> {
        try {
            val params = TvParamsBody.createCryptoDynamics()
            return tvApi.getItems("crypto", params).toMarketItems(params)
        } catch (e: Exception) {
            logger.e(e)
        }
        return emptyList()
    }

    suspend fun loadDescription(item: MarketItem): String? {
        try {
            // The URL template is filled in order with the site language, the exchange, and the
            // ticker joined to the currency.
            val url = Constants.TV_DESCRIPTION_URL.format(
                item.tvSiteLanguage,
                item.exchange,
                "${item.ticker}${item.currency}")
            return NetworkUtils.getDataResponse(
                url,
                okHttpClient = okHttpClient

            ).body?.string()?.parseDescription()
        } catch (e: Exception) {
            logger.e(e)
        }
        return null
    }

    private fun String.parseDescription(): String? {
        // Captures the text of the first inner div after the description class. If nothing
        // matches, or if that div contains a tag, the result is null.
        val regex = Regex("<div class=\"tv-symbol-profile__description\">\\s*<div>([^<]+)</div>")
        val matchResult = regex.find(this)
        return matchResult?.groupValues?.getOrNull(1)
    }
}
