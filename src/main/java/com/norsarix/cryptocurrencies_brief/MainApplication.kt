/*
 * Sets up process-wide services before any screen starts: a separate WebView data directory for
 * secondary processes, AppMetrica analytics with activity tracking, the shared AppInjection, the
 * stored night mode, then ads.
 */
package com.norsarix.cryptocurrencies_brief

import android.app.Application
import android.os.Build
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import com.norsarix.cryptocurrencies_brief.injection.AppInjection
import com.norsarix.cryptocurrencies_brief.models.ads.Ads
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class MainApplication: MultiDexApplication() {
    companion object {
        /**
         * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var injection: AppInjection
    }

    override fun onCreate() {
        super.onCreate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P, processes cannot share one WebView data directory, so any process
            // other than the main one gets a suffix.
            if (packageName != Application.getProcessName()) WebView.setDataDirectorySuffix("metrica")
        }

        val config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build()
        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)

        injection = AppInjection(this)
        // Needs injection built on the line above, since the theme comes from its local storage.
        AppCompatDelegate.setDefaultNightMode(injection.localStorage.getTheme().mode)

        Ads.init(this)
    }
}
