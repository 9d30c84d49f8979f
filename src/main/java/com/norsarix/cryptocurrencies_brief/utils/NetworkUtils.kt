/*
 * Builds OkHttp clients and runs one blocking request, returning the raw Response, which the
 * caller must close. By default each call builds a new client, so passing a client in lets calls
 * share it.
 */
package com.norsarix.cryptocurrencies_brief.utils

import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.http.HttpMethod
import okhttp3.logging.HttpLoggingInterceptor

object NetworkUtils {

    fun getClient(): OkHttpClient {
        val logging: HttpLoggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)
        return OkHttpClient.Builder()
            .addInterceptor(logging)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()
    }

    fun getDataResponse(
        url: String,
        method: String = "GET",
        headers: Map<String, String> = mapOf(),
        body: String? = null,
        okHttpClient: OkHttpClient = getClient()
    ): Response {
        // Methods that require a body, such as POST, get the given body or an empty one. For every
        // other method the body is dropped, because OkHttp's builder rejects a missing body for
        // the first group and a body on GET.
        val requestBodyContent = if (HttpMethod.requiresRequestBody(method)) {
            body?.toRequestBody() ?: "".toRequestBody()
        } else null
        val request = Request.Builder()
            .url(url)
            .method(method, requestBodyContent)
            .headers(headers.toHeaders())
            .build()
        return okHttpClient.newCall(request).execute()
    }
}
