// Stand-in for the Yandex Mobile Ads SDK: see com/yandex/mobile/ads/common/Common.kt.
package com.yandex.mobile.ads.nativeads

import android.content.Context
import com.yandex.mobile.ads.common.AdRequestError

/** Never handed out: every load fails. */
interface NativeAd

interface NativeAdLoadListener {
    fun onAdLoaded(nativeAd: NativeAd)
    fun onAdFailedToLoad(adRequestError: AdRequestError)
}

class NativeAdRequestConfiguration private constructor(val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        fun build() = NativeAdRequestConfiguration(adUnitId)
    }
}

class NativeAdLoader(context: Context) {
    private var listener: NativeAdLoadListener? = null

    fun setNativeAdLoadListener(listener: NativeAdLoadListener) {
        this.listener = listener
    }

    /**
     * The configuration and its ad unit id are ignored; only the failure is reported.
     */
    fun loadAd(configuration: NativeAdRequestConfiguration) {
        listener?.onAdFailedToLoad(AdRequestError.noAd())
    }
}
