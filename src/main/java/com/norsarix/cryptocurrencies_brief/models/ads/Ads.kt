/*
 * Declares the ad operations each network class provides, and in the companion starts both SDKs
 * and picks one implementation per activity. Callers run init once with a context, then create
 * with an activity.
 */
package com.norsarix.cryptocurrencies_brief.models.ads

import android.app.Activity
import android.content.Context
import android.view.View
import com.norsarix.cryptocurrencies_brief.utils.Logger
import java.util.Locale

abstract class Ads {

    companion object {
        fun init(context: Context) {
            AdmobAds.init(context)
            YandexAds.init(context)
        }

        // Picks the ad network by the device's default locale
        fun create(activity: Activity, logger: Logger): Ads {
            // For example, locale en_KZ picks Yandex by country, ru_DE picks it by language, and
            // en_US falls back to AdMob.
            val regionsForYandex = listOf("RU", "KZ", "BY")
            val languagesForYandex = listOf("ru")
            val country = Locale.getDefault().country
            val language = Locale.getDefault().language
            return if (regionsForYandex.contains(country) ||
                languagesForYandex.contains(language)) {
                YandexAds(activity, logger)
            } else AdmobAds(activity, logger)
        }
    }

    abstract fun initBanner(view: View? = null)
    abstract fun initNative(view: View? = null)
    abstract fun initInterstitial()
    abstract fun loadInterstitial()
    abstract fun showInterstitial()
    /**
     * withFirst defaults to true, so the first call shows an ad unless told otherwise.
     */
    abstract fun showInterstitialWithCounter(count: Int, withFirst: Boolean = true)
    abstract fun initRewarded(onSuccess: () -> Unit)
    abstract fun loadRewarded()
    abstract fun showRewarded()
}
