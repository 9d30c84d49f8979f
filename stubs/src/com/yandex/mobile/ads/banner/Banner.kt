// Stand-in for the Yandex Mobile Ads SDK: see com/yandex/mobile/ads/common/Common.kt.
package com.yandex.mobile.ads.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

class AdSize private constructor(val width: Int) {
    companion object {
        @JvmStatic
        fun stickySize(width: Int) = AdSize(width)
    }
}

interface BannerAdEventListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(adRequestError: AdRequestError)
    fun onAdClicked()
    fun onLeftApplication()
    fun onReturnedToApplication()
    fun onImpression(impressionData: ImpressionData?)
}

class BannerAdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var listener: BannerAdEventListener? = null

    /**
     * Ad unit id and size are dropped here; the SDK uses them for the banner it requests.
     */
    fun setAdUnitId(adUnitId: String) {}
    fun setAdSize(adSize: AdSize) {}
    fun setBannerAdEventListener(listener: BannerAdEventListener) {
        this.listener = listener
    }

    fun loadAd(request: AdRequest) {
        listener?.onAdFailedToLoad(AdRequestError.noAd())
    }
}
