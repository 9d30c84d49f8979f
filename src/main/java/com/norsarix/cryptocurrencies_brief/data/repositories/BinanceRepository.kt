/*
 * Maps market items to Binance coin slugs and fetches coin descriptions from Binance pages. Slugs
 * come from a table of two position-aligned lists: loadTickers downloads one and saves it under
 * filesDir, while getBinanceTicker reads one from an asset file. loadDescription needs that slug
 * to request the page, and it stores the cleaned text on the item through DbRepository.
 */
package com.norsarix.cryptocurrencies_brief.data.repositories

import com.squareup.moshi.Moshi
import com.norsarix.cryptocurrencies_brief.Constants
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.data.remote.api.BinanceApi
import com.norsarix.cryptocurrencies_brief.data.remote.body.binance.BinanceBody
import com.norsarix.cryptocurrencies_brief.models.ItemValues
import com.norsarix.cryptocurrencies_brief.utils.AssetsUtils
import com.norsarix.cryptocurrencies_brief.utils.Logger
import java.io.File

class BinanceRepository(
        private val logger: Logger,
        private val assetsUtils: AssetsUtils,
        private val binanceApi: BinanceApi,
        private val moshi: Moshi,
        private val filesDir: String,
        private val dbRepository: DbRepository
) {
    /**
     * Returns the item's description if it is set after dbRepository.addDescription runs.
     * Otherwise it fetches the page; on any failure it logs the error and returns null without
     * saving.
     */
    suspend fun loadDescription(item: MarketItem): String? {
        dbRepository.addDescription(item)

        item.description?.let {
            return it
        }

        return try {
            val ticker = getBinanceTicker(item) ?: return null

            // Pull the description paragraph out of the coin page HTML and strip the markup
            val html = binanceApi.getDescription(item.binanceSiteLanguage, ticker)
            val matchResult = "</style><span data-bn-type=\"text\" class=\"[^\"]*6hm6tl\">(.+?)</p></div></div>".toRegex().find(html) ?: return null

            matchResult.groupValues.getOrNull(1) ?: return null
            // Keeps the text before the first paragraph end, turns span ends into blank lines, and
            // drops style blocks and tags; for example, <span>A</span><span>B</span> becomes A, a
            // blank line, then B.
            item.description = matchResult.groupValues.getOrNull(1)?.split("</p>")?.first()
                    ?.replace("</span>", "\n\n")
                    ?.replace("<style[^>]+>[^<]+</style>".toRegex(), "")
                    ?.replace("<[^>]+>".toRegex(), "")
                    ?.trim()

            dbRepository.saveItem(item)
            item.description
        } catch (e: Exception) {
            logger.e(e)
            null
        }
    }

    fun addTicker(item: MarketItem?) {
        // A null item is ignored, and an unknown ticker falls back to the bitcoin slug.
        item?.let { it.binanceTicker = getBinanceTicker(it) ?: "bitcoin" }
    }

    private fun getBinanceTicker(item: MarketItem): String? {
        val tickers = getSavedTickers(Constants.BINANCE_FILE)
        // The slug sits at the symbol's position in keys: keys [BTC, ETH] with values [bitcoin,
        // ethereum] give ethereum for ETH. A missing symbol or table gives -1 and so null.
        val index = tickers?.keys?.indexOf(item.ticker) ?: -1
        return tickers?.values?.getOrNull(index)
    }

    suspend fun loadTickers() {
        val itemValues = ItemValues()

        try {
            // Items are fetched in two pages of 5000
            val response1 = binanceApi.getItems(1, 5000)
            addItems(response1, itemValues)

            val response2 = binanceApi.getItems(5001, 5000)
            addItems(response2, itemValues)

            // Both pages are merged before writing, so a failure in either request skips saving
            // and is only logged.
            saveTickers("tickers.json", itemValues)
        } catch (e: Exception) {
            logger.e(e)
        }
    }

    private fun addItems(response: BinanceBody, itemValues: ItemValues) {
        response.data?.body?.data?.forEach {
            val symbol = it.symbol
            val slug = it.slug

            // Entries lacking a symbol or slug are skipped, so both lists stay the same length and
            // aligned.
            if (symbol != null && slug != null) {
                itemValues.keys += symbol
                itemValues.values += slug
            }
        }
    }

    private fun getSavedTickers(fileName: String): ItemValues? {
        try {
            // A missing asset string is replaced before parsing; any read or parse error is logged
            // and null is returned.
            val jsonString = assetsUtils.getString(fileName) ?: ""
            val jsonAdapter = moshi.adapter(ItemValues::class.java)

            return jsonAdapter.fromJson(jsonString)
        } catch (e: Exception) {
            logger.e(e)
        }

        return null
    }

    private fun saveTickers(fileName: String, values: ItemValues) {
        val path = filesDir + "/" + fileName

        try {
            moshi.adapter(ItemValues::class.java).toJson(values)?.let {
                File(path).writeText(it)
            }

            logger.d("Saved tickers to " + path)
        } catch (e: Exception) {
            logger.e(e)
        }
    }
}
