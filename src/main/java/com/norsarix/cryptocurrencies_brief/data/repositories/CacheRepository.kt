/*
 * Holds one in-memory market item list that expires a minute after setItems; reading it after
 * expiry clears it and returns null.
 */
package com.norsarix.cryptocurrencies_brief.data.repositories

import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import java.util.Date

class CacheRepository(
    private var items: List<MarketItem>? = null,
    private var itemsUpdateTime: Date? = null
) {
    fun haveValidItems(): Boolean {
        return itemsUpdateTime != null && Date().time - itemsUpdateTime!!.time < PARAM_CACHE_DURATION
    }

    fun setItems(items: List<MarketItem>?): List<MarketItem>? {
        this.items = items
        itemsUpdateTime = Date()
        return this.items
    }

    fun getItems(): List<MarketItem>? {
        if (!haveValidItems()) {
            items = null
            itemsUpdateTime = null
        }
        return items
    }

    companion object {
        /**
         * Milliseconds: items stored at time T stay valid while now minus T is under 60000, so
         * they are returned 59999 ms later but not 60000 ms later.
         */
        private const val PARAM_CACHE_DURATION = 60000
    }
}
