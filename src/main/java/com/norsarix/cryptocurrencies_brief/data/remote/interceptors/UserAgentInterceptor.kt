/*
 * Adds a fixed User-Agent header to each request passing through OkHttp, or passes the request on
 * untouched when the value is null.
 */
package com.norsarix.cryptocurrencies_brief.data.remote.interceptors

import android.content.Context
import android.webkit.WebView
import com.norsarix.cryptocurrencies_brief.utils.Logger
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(private val userAgent: String?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = if (userAgent == null) {
            chain.request()
        } else {
            chain.request().newBuilder()
                    .header("User-Agent", userAgent)
                    .build()
        }

        return chain.proceed(request)
    }

    companion object {
        /**
         * Takes the default user agent from a new WebView; if that throws, the error is logged and
         * null is returned, which makes the interceptor a pass-through.
         */
        fun getDefaultUserAgent(context: Context) = try {
            WebView(context).settings.userAgentString
        } catch (e: Exception) {
            Logger().e(e)
            null
        }
    }
}
