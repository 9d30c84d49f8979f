/*
 * Fetches news headlines from TvNewsApi in the device's language and maps them to News models,
 * either the general feed or one coin's feed when a MarketItem is given. Every failure, in the
 * request or in the mapping, is logged and turned into an empty list, so callers never see an
 * exception.
 */
package com.norsarix.cryptocurrencies_brief.data.repositories

import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.data.database.models.News
import com.norsarix.cryptocurrencies_brief.data.remote.api.TvNewsApi
import com.norsarix.cryptocurrencies_brief.utils.Logger
import java.util.Date
import java.util.Locale

class NewsRepository(
    private val logger: Logger, private val newsApi: TvNewsApi
) {

    suspend fun loadNews(item: MarketItem? = null): List<News> {
        try {
            // The first two request parameters keep their API defaults
            val response = newsApi.getNews(
                lang = Locale.getDefault().language.lowercase(),
                symbol = item?.ticker?.let { "CRYPTOCAP:$it" }
            )

            return try {
                val result = response.toNews(item)
                logger.d("Loaded ${result.size} news")

                result
            } catch (e: Exception) {
                logger.e(e)
                emptyList()
            }
        } catch (e: Exception) {
            logger.e(e)
        }

        return emptyList()
    }

    private fun TvNewsApi.TvNewsBody.toNews(item: MarketItem?): List<News> {
        // A null items list gives an empty list, and each News takes the requested item's icon, or
        // none for the general feed.
        return items?.map {
            News(
                title = it.title,
                date = Date((it.published ?: 0L) * 1000),
                url = it.link,
                icon = item?.iconPath,
                source = it.source,
            )
        } ?: emptyList()
    }
}
