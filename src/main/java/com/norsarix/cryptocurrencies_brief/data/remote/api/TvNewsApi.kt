/*
 * Fetches headlines from TradingView's news service. The default query values ask for English
 * crypto headlines for the web client. Retrofit leaves a null symbol out of the query, so the
 * results are not narrowed to one ticker.
 */
package com.norsarix.cryptocurrencies_brief.data.remote.api

import retrofit2.http.GET
import retrofit2.http.Query

interface TvNewsApi {

    companion object {
        const val BASE_URL = "https://news-headlines.tradingview.com/v2/"
    }

    @GET("headlines")
    suspend fun getNews(
        @Query("category") category: String = "crypto",
        @Query("client") client: String = "web",
        @Query("lang") lang: String = "en",
        @Query("symbol") symbol: String? = null,
    ): TvNewsBody

    class TvNewsBody(val items: List<Item>?)

    class Item(val title: String?, val source: String?, val link: String?, val published: Long?)
}
