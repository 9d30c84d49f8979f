/*
 * Converts one screener response row into a MarketItem. The symbol is split on the colon into an
 * exchange and a ticker with any trailing USD removed. Numeric fields are read from the string
 * values by the index of their column in the request body.
 */
package com.norsarix.cryptocurrencies_brief.data.remote.body.tv

import com.squareup.moshi.Json
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItemQuote

class TvStockBody(
    @Json(name = "s")
    val symbol: String?,
    @Json(name = "d")
    val values: List<String>
) {
    /**
     * params must be the body that produced this row, since column positions come from it. For s =
     * A:BTCUSD, name and ticker are BTC and exchange is A.
     */
    fun toMarketItem(params: TvParamsBody) = MarketItem(
        name = symbol?.split(":")?.lastOrNull()?.replace(Regex("USD$"), ""),
        ticker = symbol?.split(":")?.lastOrNull()?.replace(Regex("USD$"), ""),
        exchange = symbol?.split(":")?.firstOrNull(),
        currency = "USD"
    ).apply {
        // A column that is absent or not a number gives 0.0 for the current quote, rather than
        // being skipped.
        quotes = mutableListOf(
            MarketItemQuote(
                price = columnValue(values, params, TvParamsBody.ColumnType.CLOSE) ?: 0.0,
                pricePercent = columnValue(values, params, TvParamsBody.ColumnType.CHANGE) ?: 0.0,
                volume = columnValue(values, params, TvParamsBody.ColumnType.TOTAL_VALUE_TRADED) ?: 0.0,
                capitalization = columnValue(values, params, TvParamsBody.ColumnType.MARKET_CAP_CALC) ?: 0.0
            )
        ).apply {
            // Period changes go before the current quote, longest period first.
            columnValue(values, params, TvParamsBody.ColumnType.CHANGE1W)?.let {
                // Each add at index 0 shifts earlier entries right, so with all five present the
                // list ends as 1Y, 6M, 3M, 1M, 1W, current. A missing column is simply skipped.
                add(0, MarketItemQuote(pricePercent = it))
            }
            columnValue(values, params, TvParamsBody.ColumnType.CHANGE1M)?.let {
                add(0, MarketItemQuote(pricePercent = it))
            }
            columnValue(values, params, TvParamsBody.ColumnType.CHANGE3M)?.let {
                add(0, MarketItemQuote(pricePercent = it))
            }
            columnValue(values, params, TvParamsBody.ColumnType.CHANGE6M)?.let {
                add(0, MarketItemQuote(pricePercent = it))
            }
            columnValue(values, params, TvParamsBody.ColumnType.CHANGE1Y)?.let {
                add(0, MarketItemQuote(pricePercent = it))
            }
        }
    }

    /**
     * Returns null when the column was not requested, because an index of -1 makes getOrNull
     * return null, or when the string does not parse as a double.
     */
    private fun columnValue(values: List<String>, params: TvParamsBody, type: TvParamsBody.ColumnType) =
        values.getOrNull(columnIndex(params, type))?.toDoubleOrNull()

    /**
     * Gives -1 when columns is null or does not contain this type's value.
     */
    private fun columnIndex(params: TvParamsBody, type: TvParamsBody.ColumnType) =
        params.columns?.indexOf(type.value) ?: -1
}
