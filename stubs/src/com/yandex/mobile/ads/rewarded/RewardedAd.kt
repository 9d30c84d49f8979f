// Stand-in for the Yandex Mobile Ads SDK: see com/yandex/mobile/ads/common/Common.kt.
package com.yandex.mobile.ads.rewarded

import android.content.Context
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

interface Reward

interface RewardedAdEventListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(adRequestError: AdRequestError)
    fun onAdShown()
    fun onAdDismissed()
    fun onAdClicked()
    fun onLeftApplication()
    fun onReturnedToApplication()
    fun onRewarded(reward: Reward)
    fun onImpression(impressionData: ImpressionData?)
}

/** Never loads, so show does nothing and no reward is given. */
class RewardedAd(context: Context) {
    private var listener: RewardedAdEventListener? = null
    val isLoaded = false

    /**
     * The id is dropped here, though the SDK needs it to request an ad.
     */
    fun setAdUnitId(adUnitId: String) {}
    fun setRewardedAdEventListener(listener: RewardedAdEventListener) {
        this.listener = listener
    }

    fun loadAd(request: AdRequest) {
        listener?.onAdFailedToLoad(AdRequestError.noAd())
    }

    fun show() {}
}
