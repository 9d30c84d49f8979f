/*
 * Fills and audits the coin descriptions and site links stored in the database, using lists of
 * InfoBody records read from bundled asset JSON and written to the app's files directory. Moshi
 * converts between JSON text and List<InfoBody> through a parameterized list type. Records are
 * matched to stored MarketItem rows by ticker and saved through DbRepository. Failures are logged
 * and swallowed, so callers get an empty list or no effect.
 */
package com.norsarix.cryptocurrencies_brief.data.repositories

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.data.local.LocalStorage
import com.norsarix.cryptocurrencies_brief.data.remote.body.tinkoff.InfoBody
import com.norsarix.cryptocurrencies_brief.utils.AssetsUtils
import com.norsarix.cryptocurrencies_brief.utils.Logger
import java.io.File
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

class InfoRepository(
    private val logger: Logger,
    private val assetsUtils: AssetsUtils,
    private val okHttpClient: OkHttpClient,
    private val dbRepository: DbRepository,
    private val filesDir: String,
    private val moshi: Moshi,
    private val localStorage: LocalStorage
) {

    fun checkInfos() {
        // The call returns at once; the database read runs later on the IO dispatcher, and its
        // result only reaches the log.
        GlobalScope.launch(Dispatchers.IO) {
            val items = dbRepository.getItems()
            // Null and whitespace-only descriptions both count as missing; e.g. BTC with text and
            // ETH with "  " report one ticker, ETH.
            val notFound = items.filter { it.description.isNullOrBlank() }.map { it.ticker }
            logger.d("Not found ${notFound.size} descriptions: ${notFound.joinToString(", ")}")
        }
    }

    private suspend fun updateDescription(info: InfoBody) {
        // Records without a ticker, or whose ticker has no stored row, are skipped without
        // logging.
        val ticker = info.ticker ?: return
        val dbItem: MarketItem = dbRepository.getItemByTicker(ticker) ?: return

        // Both fields are replaced outright, so a null in the record clears an existing value.
        dbItem.site = info.site
        dbItem.description = info.description

        dbRepository.updateItem(dbItem)
        logger.d("Added info ${dbItem.ticker}")
    }

    private fun getAssetsInfo(file: String): List<InfoBody> {
        try {
            // A missing asset becomes an empty string; that parse failure, any other exception, or
            // a null result all end in the empty list below.
            val dataString = assetsUtils.getString(file) ?: ""
            val type: ParameterizedType = Types.newParameterizedType(List::class.java, InfoBody::class.java)
            val list = moshi.adapter<List<InfoBody>>(type).fromJson(dataString)
            if (list != null) {
                return list
            }
        } catch (e: Exception) {
            logger.e(e)
        }

        return emptyList()
    }

    private fun saveInfos(file: String, info: List<InfoBody>) {
        val path = "$filesDir/$file"
        try {
            val type: ParameterizedType = Types.newParameterizedType(List::class.java, InfoBody::class.java)
            val json: String? = moshi.adapter<List<InfoBody>>(type).toJson(info)
            if (json != null) {
                // writeText replaces any existing file at this path.
                File(path).writeText(json)
            }
            logger.d("Saved infos to $path")
        } catch (e: Exception) {
            logger.e(e)
        }
    }
}
