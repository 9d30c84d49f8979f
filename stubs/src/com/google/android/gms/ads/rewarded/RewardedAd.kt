// Stand-in for the Google Mobile Ads SDK (AdMob): see com/google/android/gms/ads/Ads.kt.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener

abstract class RewardedAdLoadCallback {
    open fun onAdFailedToLoad(e: LoadAdError) {}
    open fun onAdLoaded(rd: RewardedAd) {}
}

/** Never handed out: every load fails. */
abstract class RewardedAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    abstract fun show(activity: Activity, listener: OnUserEarnedRewardListener)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            // Reports no fill before load returns; the real SDK answers asynchronously, after its
            // own request.
            callback.onAdFailedToLoad(LoadAdError.noFill())
        }
    }
}
