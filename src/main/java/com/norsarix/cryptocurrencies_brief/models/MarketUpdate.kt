/*
 * Pairs a Long time with a list of MarketItem rows, defaulting to zero and an empty list.
 */
package com.norsarix.cryptocurrencies_brief.models

import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem

class MarketUpdate (
        var time: Long = 0,
        var items: List<MarketItem> = listOf())
