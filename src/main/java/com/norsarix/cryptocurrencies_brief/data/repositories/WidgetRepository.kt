/*
 * Keeps one JSON snapshot of market items on disk for each app widget. The callback form of
 * updateSharesData reads the widget's filter type from localStorage and loads items through
 * tvRepository on an IO coroutine. It then writes them, stamped with the current time, through the
 * synchronous overload. getUpdatedSharesData reads that file back, and deleteWidgetData removes
 * both the file and the stored filter type.
 */
package com.norsarix.cryptocurrencies_brief.data.repositories

import com.squareup.moshi.Moshi
import com.norsarix.cryptocurrencies_brief.Constants
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.data.local.LocalStorage
import com.norsarix.cryptocurrencies_brief.models.MarketUpdate
import com.norsarix.cryptocurrencies_brief.models.types.GroupType
import com.norsarix.cryptocurrencies_brief.utils.Logger
import java.io.File
import java.io.IOException
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WidgetRepository (
    private val logger: Logger,
    private val filesDir: String,
    private val moshi: Moshi,
    private val localStorage: LocalStorage,
    private val tvRepository: TvRepository,
) {

    private val quickWidgetFilePath: String = "$filesDir/${Constants.QUICK_WIDGET_FILE}"

    private fun getWidgetFilePath(appWidgetId: Int): String {
        // Every ".json" in the shared path is replaced with the id followed by ".json", so a name
        // like w.json becomes w7.json for widget 7.
        return quickWidgetFilePath.replace(".json", "$appWidgetId.json")
    }

    fun updateSharesData(appWidgetId: Int, onUpdate: (date: Date?) -> Unit) {
        var date: Date? = null
        val type: GroupType = localStorage.getWidgetFilterType(appWidgetId).toGroupType()
        // onUpdate is posted even after an exception, so the caller always gets a callback, with a
        // null date on failure.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val shares = tvRepository.loadItems(this, type)
                // An empty result leaves date null and skips the write, so the widget's previous
                // snapshot stays on disk.
                if (shares.isNotEmpty()) {
                    date = Date()
                    updateSharesData(appWidgetId, date!!, shares)
                }
            } catch (e: Exception) {
                logger.e(e)
            }
            // Reports the update time on the main thread; null when nothing was loaded
            GlobalScope.launch(Dispatchers.Main) {
                onUpdate(date)
            }
        }
    }

    /**
     * The IOException from writeText propagates here; the callback overload catches it.
     */
    @Throws(IOException::class)
    fun updateSharesData(appWidgetId: Int, date: Date, stocks: List<MarketItem>) {
        val marketUpdate = MarketUpdate(date.time, stocks)
        val content = moshi.adapter(MarketUpdate::class.java).toJson(marketUpdate)
        File(getWidgetFilePath(appWidgetId)).writeText(content)
    }

    fun getUpdatedSharesData(appWidgetId: Int): MarketUpdate {
        try {
            val file = File(getWidgetFilePath(appWidgetId))
            if (file.exists()) {
                // A missing file, unreadable JSON or a null parse result all fall back to an empty
                // MarketUpdate() instead of throwing.
                return moshi.adapter(MarketUpdate::class.java).fromJson(file.readText()) ?: MarketUpdate()
            }
        } catch (e: Exception) {
            logger.e(e)
        }
        return MarketUpdate()
    }

    fun deleteWidgetData(appWidgetId: Int) {
        val file = File(getWidgetFilePath(appWidgetId))
        // The result of delete is ignored, so the filter type is removed even when no file
        // existed.
        file.delete()
        localStorage.removeWidgetFilterType(appWidgetId)
    }
}
