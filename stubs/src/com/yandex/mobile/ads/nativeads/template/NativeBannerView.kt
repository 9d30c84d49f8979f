// Stand-in for the Yandex Mobile Ads SDK: see com/yandex/mobile/ads/common/Common.kt.
package com.yandex.mobile.ads.nativeads.template

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance

class NativeBannerView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Both ignore their arguments, whereas the SDK's view styles and shows the ad.
     */
    fun applyAppearance(appearance: NativeTemplateAppearance) {}
    fun setAd(nativeAd: NativeAd) {}
}
