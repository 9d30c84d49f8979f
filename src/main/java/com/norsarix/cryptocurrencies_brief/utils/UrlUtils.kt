/*
 * String helpers for URLs: the last path segment, the extension, a scheme check, and resolving
 * relative links, which logs a failure and falls back to the relative link.
 */
package com.norsarix.cryptocurrencies_brief.utils

import android.webkit.MimeTypeMap
import java.net.URL

class UrlUtils(
    private val logger: Logger
) {

    fun getUrlName(url: String): String {
        return url
            .replace("/?", "?")
            .split("?")
            .first()
            .split("/")
            .last { it.isNotEmpty() }
    }

    fun getUrlExtension(url: String): String {
        return MimeTypeMap.getFileExtensionFromUrl(url)?.ifEmpty { null } ?: "-"
    }

    fun isUrl(url: String?): Boolean {
        return url?.contains("://") ?: false
    }

    fun getFullLink(baseLink: String, relativeLink: String): String {
        return try {
            val url = URL(baseLink)
            URL(url, relativeLink).toString()
        } catch (e: Exception) {
            logger.d(e)
            relativeLink
        }
    }
}
