/*
 * Holds a ticker, description, site and country as mutable, nullable fields that default to null.
 */
package com.norsarix.cryptocurrencies_brief.data.remote.body.tinkoff

class InfoBody(
    var ticker: String? = null,
    var description: String? = null,
    var site: String? = null,
    var country: String? = null
)
