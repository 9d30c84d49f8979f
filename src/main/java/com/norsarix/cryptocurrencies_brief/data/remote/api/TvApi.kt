/*
 * POSTs a TvParamsBody to the TradingView scanner at {request}/scan, where the caller's request
 * string forms the first path segment, and parses the reply into TvStocksBody.
 */
package com.norsarix.cryptocurrencies_brief.data.remote.api

import com.norsarix.cryptocurrencies_brief.data.remote.body.tv.TvParamsBody
import com.norsarix.cryptocurrencies_brief.data.remote.body.tv.TvStocksBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface TvApi {

    companion object {
        const val BASE_URL = "https://scanner.tradingview.com/"
    }

    @POST("{request}/scan")
    suspend fun getItems(
        @Path("request") request: String,
        @Body body: TvParamsBody
    ): TvStocksBody
}
