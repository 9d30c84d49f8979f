/*
 * Wraps a nullable list of news entries, each with a title, source, link and a numeric published
 * value.
 */
package com.norsarix.cryptocurrencies_brief.data.remote.body.tv

class TvNewsBody(
    val news: List<NewsBody>?
) {
    class NewsBody(
        val title: String?,
        val source: String?,
        val link: String?,
        val published: Long?
    )
}
