/*
 * Nested nullable wrappers whose innermost list holds items carrying a symbol and a slug.
 */
package com.norsarix.cryptocurrencies_brief.data.remote.body.binance

class BinanceBody(
    val data: Data?
) {
    class Data(val body: Body?)

    class Body(val data: List<Item>?)

    class Item(val symbol: String?, val slug: String?)
}
