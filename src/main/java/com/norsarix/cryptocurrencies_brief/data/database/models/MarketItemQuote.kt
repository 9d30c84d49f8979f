package com.norsarix.cryptocurrencies_brief.data.database.models

import java.io.Serializable
import java.util.Date

/**
 * Numeric fields default to zero, which is what the empty fallback quote reports.
 */
class MarketItemQuote(
    var id: Long = 0,
    var marketItemId: Long = 0,
    var date: Date? = null,
    var price: Double = 0.0,
    var pricePercent: Double = 0.0,
    var volume: Double = 0.0,
    var capitalization: Double = 0.0
) : Serializable
