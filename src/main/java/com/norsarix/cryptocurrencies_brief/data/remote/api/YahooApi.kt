/*
 * Requests chart history from Yahoo Finance. The ticker and currency are joined by a hyphen into
 * one path segment, so BTC and USD give v8/finance/chart/BTC-USD, while interval and range go as
 * query strings.
 */
package com.norsarix.cryptocurrencies_brief.data.remote.api

import com.norsarix.cryptocurrencies_brief.data.remote.body.yahoo.YahooHistoryBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface YahooApi {

    companion object {
        const val BASE_URL = "https://query1.finance.yahoo.com/"
    }

    @GET("v8/finance/chart/{ticker}-{currency}")
    suspend fun getHistory(
        @Path("ticker") ticker: String,
        @Path("currency") currency: String,
        @Query("interval") interval: String,
        @Query("range") range: String,
    ): YahooHistoryBody
}
