// Stand-in for the Google Mobile Ads SDK (AdMob): see com/google/android/gms/ads/Ads.kt.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAdLoadCallback {
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdLoaded(intAd: InterstitialAd) {}
}

/** Never handed out: every load fails. */
abstract class InterstitialAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    abstract fun show(activity: Activity)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            // Fails with no fill before load returns; the real SDK calls back later,
            // asynchronously.
            callback.onAdFailedToLoad(LoadAdError.noFill())
        }
    }
}
