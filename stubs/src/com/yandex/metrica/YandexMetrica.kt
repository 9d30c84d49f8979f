// Stand-in for AppMetrica (Yandex's analytics and error reports), which no registry here serves:
// only the members the app calls. Activation returns at once; events and errors go to the Android log.
package com.yandex.metrica

import android.app.Application
import android.content.Context
import android.util.Log

class YandexMetricaConfig private constructor(val apiKey: String) {
    class Builder internal constructor(private val apiKey: String) {
        fun build() = YandexMetricaConfig(apiKey)
    }

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}

object YandexMetrica {
    private const val TAG = "AppMetrica"

    @JvmStatic
    fun activate(context: Context, config: YandexMetricaConfig) {}

    @JvmStatic
    fun enableActivityAutoTracking(application: Application) {}

    @JvmStatic
    fun reportEvent(event: String) {
        Log.i(TAG, "event: $event")
    }

    @JvmStatic
    fun reportError(message: String, error: Throwable?) {
        Log.e(TAG, message, error)
    }

    @JvmStatic
    fun reportError(groupIdentifier: String, message: String?) {
        Log.e(TAG, "$groupIdentifier: $message")
    }
}
