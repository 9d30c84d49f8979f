/*
 * Holds a total count and the rows, and maps every row with the same params. A null data list
 * gives an empty result.
 */
package com.norsarix.cryptocurrencies_brief.data.remote.body.tv

import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem

class TvStocksBody(
    val totalCount: Int?,
    val data: List<TvStockBody>?
) {
    fun toMarketItems(params: TvParamsBody): List<MarketItem> = data?.map { it.toMarketItem(params) } ?: emptyList()
}
