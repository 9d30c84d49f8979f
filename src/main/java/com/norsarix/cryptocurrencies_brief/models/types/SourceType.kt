/*
 * Data sources, each with a literal display name rather than a resource id, plus a drawable id for
 * its icon.
 */
package com.norsarix.cryptocurrencies_brief.models.types

import com.norsarix.cryptocurrencies_brief.R

enum class SourceType(val title: String, val icon: Int) {
    TRADING_VIEW("TradingView", R.drawable.tv),
    BINANCE("Binance", R.drawable.binance),
    INVESTING("Investing", R.drawable.investingcom),
    YAHOO("Yahoo", R.drawable.yahoo),
    CURRENCIO("Currencio", R.drawable.currencio)
}
