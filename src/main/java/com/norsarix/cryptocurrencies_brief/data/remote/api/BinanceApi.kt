/*
 * Declares two Retrofit suspend endpoints on the Binance web host. One fetches a coin's page as a
 * raw String from country and ticker path segments. The other fetches a page of listings, limit
 * items from the start offset, parsed into BinanceBody.
 */
package com.norsarix.cryptocurrencies_brief.data.remote.api

import com.norsarix.cryptocurrencies_brief.data.remote.body.binance.BinanceBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BinanceApi {

    companion object {
        const val BASE_URL = "https://www.binance.com/"
    }

    @GET("{country}/price/{ticker}")
    suspend fun getDescription(
        @Path("country") country: String,
        @Path("ticker") ticker: String,
    ): String

    @GET("bapi/composite/v1/public/promo/cmc/cryptocurrency/listings/latest")
    suspend fun getItems(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
    ): BinanceBody
}
