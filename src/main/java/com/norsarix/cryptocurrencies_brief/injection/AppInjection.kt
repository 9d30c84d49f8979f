/*
 * Builds the app's shared objects in property order: storage, database, Moshi and one OkHttpClient
 * come first, then a Retrofit API per remote service is made on that client and handed to a
 * repository. Kotlin runs these initializers top to bottom. So moshi and okHttpClient must stay
 * above the repository fields that call createApi, and dbRepository and tvRepository must stay
 * above the repositories that take them. Every API shares the same client, so its interceptors
 * apply to all remote calls, including those TvRepository makes with okHttpClient directly.
 */
package com.norsarix.cryptocurrencies_brief.injection

import android.content.Context
import com.norsarix.cryptocurrencies_brief.data.database.AppDatabase
import com.norsarix.cryptocurrencies_brief.data.local.LocalStorage
import com.norsarix.cryptocurrencies_brief.data.remote.api.BinanceApi
import com.norsarix.cryptocurrencies_brief.data.remote.api.TvApi
import com.norsarix.cryptocurrencies_brief.data.remote.api.TvNewsApi
import com.norsarix.cryptocurrencies_brief.data.remote.api.YahooApi
import com.norsarix.cryptocurrencies_brief.data.remote.interceptors.UserAgentInterceptor
import com.norsarix.cryptocurrencies_brief.data.repositories.BinanceRepository
import com.norsarix.cryptocurrencies_brief.data.repositories.DbRepository
import com.norsarix.cryptocurrencies_brief.data.repositories.NewsRepository
import com.norsarix.cryptocurrencies_brief.data.repositories.TvRepository
import com.norsarix.cryptocurrencies_brief.data.repositories.WidgetRepository
import com.norsarix.cryptocurrencies_brief.data.repositories.YahooRepository
import com.norsarix.cryptocurrencies_brief.utils.AssetsUtils
import com.norsarix.cryptocurrencies_brief.utils.Logger
import com.norsarix.cryptocurrencies_brief.utils.NetworkUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds the app's single instances; MainApplication creates it once in onCreate.
 */
class AppInjection(val context: Context) {

    companion object {
        /**
         * System property naming a server that takes every request in place of the real hosts,
         * with the original host as its first path segment. Unset, the app talks to the real hosts.
         */
        const val API_URL = "api.url"
    }

    val logger = Logger()
    val localStorage = LocalStorage(context)

    private val filesDir = context.filesDir.path
    private val assetsUtils = AssetsUtils(context, logger)
    private val database = AppDatabase.create(context)

    /**
     * Dates in JSON are read as RFC 3339 strings, and nullSafe lets a JSON null become a null
     * Date. The Date adapter is added before the reflective Kotlin factory, and Moshi asks
     * adapters in the order they were added, so it wins for Date fields.
     */
    private val moshi = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * Built from the base client with newBuilder, so its settings carry over. The user-agent
     * interceptor is added first, and the redirect only when the API_URL property is set;
     * toHttpUrl throws if that value is not a valid URL.
     */
    val okHttpClient = NetworkUtils.getClient().newBuilder()
        .addInterceptor(UserAgentInterceptor(UserAgentInterceptor.getDefaultUserAgent(context)))
        .apply { System.getProperty(API_URL)?.let { addInterceptor(redirectTo(it.toHttpUrl())) } }
        .build()

    /**
     * Changes only the URL, keeping method, headers and body. A request for /v1/list?a=1 on host H
     * becomes server/H/v1/list?a=1, with scheme and port taken from the server. The leading slash
     * is removed before the path is appended after the host segment.
     */
    private fun redirectTo(server: HttpUrl) = Interceptor { chain ->
        val url = chain.request().url
        val redirected = server.newBuilder()
            .addPathSegment(url.host)
            .addEncodedPathSegments(url.encodedPath.removePrefix("/"))
            .encodedQuery(url.encodedQuery)
            .build()
        chain.proceed(chain.request().newBuilder().url(redirected).build())
    }

    /**
     * Scalars is added before Moshi, and Retrofit uses the first converter that accepts a type. So
     * String and primitive bodies are taken as plain text, and all other types go through Moshi.
     */
    private fun <T> createApi(baseUrl: String, api: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
        .create(api)

    val dbRepository = DbRepository(database)
    val tvRepository = TvRepository(logger, createApi(TvApi.BASE_URL, TvApi::class.java), okHttpClient, dbRepository)
    val newsRepository = NewsRepository(logger, createApi(TvNewsApi.BASE_URL, TvNewsApi::class.java))
    val binanceRepository = BinanceRepository(logger, assetsUtils, createApi(BinanceApi.BASE_URL, BinanceApi::class.java), moshi, filesDir, dbRepository)
    val yahooRepository = YahooRepository(logger, createApi(YahooApi.BASE_URL, YahooApi::class.java))
    val widgetRepository = WidgetRepository(logger, filesDir, moshi, localStorage, tvRepository)
}
