/*
 * Wraps the Yandex Mobile Ads SDK behind the app's Ads base class for banner, native template,
 * interstitial and rewarded formats. Each full-screen format follows the same order: an init
 * method creates the ad object and attaches its listener, a load method requests content, and a
 * show method displays it. These objects live in nullable fields, so init must run first; before
 * that, the null-safe load and show calls do nothing. SDK calls in the instance methods sit inside
 * try/catch, and failures are only logged, never rethrown. The companion init starts the SDK
 * itself from a context.
 */
package com.norsarix.cryptocurrencies_brief.models.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.utils.Logger
import com.yandex.mobile.ads.banner.AdSize
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.template.NativeBannerView
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener

class YandexAds(private val activity: Activity, private val logger: Logger): Ads() {
    /**
     * Replaced on each initInterstitial call, and null until the first one.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Counts calls to showInterstitialWithCounter for the lifetime of this object and is never
     * reset.
     */
    private var interstitialCounter = 0
    private var rewardedAd: RewardedAd? = null
    /**
     * The last banner view that got an ad unit and size, kept so repeat initBanner calls on that
     * same view skip reconfiguring it.
     */
    private var bannerInitView: BannerAdView? = null

    override fun initBanner(parent: View?) {
        try {
            // Looks in parent first and falls back to the activity when parent is null or lacks
            // the view; if neither has it, the next line throws and the catch logs it.
            val bannerAdView =
                parent?.findViewById<BannerAdView>(R.id.banner_ad_view) ?: activity.findViewById(R.id.banner_ad_view)
            bannerAdView.visibility = View.VISIBLE
            // Ad unit and size are set only on the first call for this banner view. Later calls
            // on the same view reuse them and only reload.
            if (bannerInitView != bannerAdView) {
                bannerAdView.setAdUnitId(activity.getString(R.string.yandex_banner_id))
                bannerAdView.setAdSize(AdSize.stickySize(-1))
            }

            bannerInitView = bannerAdView

            // The listener is replaced on every call and is set before loadAd, so the result of
            // this load reaches it.
            bannerAdView.setBannerAdEventListener(object : BannerAdEventListener {
                override fun onAdLoaded() {
                    logger.d("Banner onAdLoaded")
                }

                override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                    logger.d("Banner onAdFailedToLoad ${adRequestError.code}:${adRequestError.description}")
                }

                override fun onAdClicked() {
                }

                override fun onLeftApplication() {
                }

                override fun onReturnedToApplication() {
                }

                override fun onImpression(impressionData: ImpressionData?) {
                }

            })
            bannerAdView.loadAd(AdRequest.Builder().build())
        } catch (e: Exception) {
            logger.e(e)
        }
    }

    override fun initNative(parent: View?) {
        initNative(parent, R.id.native_banner_ad_view)
    }

    /**
     * Shared by the public overload; id picks which NativeBannerView to fill, searched in parent
     * first and then in the activity.
     */
    private fun initNative(parent: View?, id: Int) {
        try {
            val nativeView =
                parent?.findViewById<NativeBannerView>(id) ?: activity.findViewById(id)

            // The transparent-border appearance goes onto the view before any ad is requested, so
            // it is already in place when setAd binds content.
            val bannerAppearance = BannerAppearance.Builder().setBorderColor(
                Color.TRANSPARENT
            ).build()
            val nativeTemplateAppearance = NativeTemplateAppearance.Builder()
                .withBannerAppearance(bannerAppearance)
                .build()
            nativeView.applyAppearance(nativeTemplateAppearance)

            // A fresh loader is built from the application context on every call, and no field
            // keeps a reference to it.
            val nativeAdLoader = NativeAdLoader(activity.applicationContext)
            nativeAdLoader.setNativeAdLoadListener(object : NativeAdLoadListener {
                override fun onAdLoaded(nativeAd: NativeAd) {
                    // This callback runs after initNative has returned, outside the outer try, so
                    // it needs its own catch.
                    try {
                        // The view is shown only on a successful load; on failure it keeps
                        // whatever visibility it had.
                        nativeView.visibility = View.VISIBLE
                        nativeView.setAd(nativeAd)
                    } catch (e: Exception) {
                        logger.e(e)
                    }
                    logger.d("Native onAdLoaded")
                }

                override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                    logger.d("Native onAdFailedToLoad ${adRequestError.code}:${adRequestError.description}")
                }
            })
            nativeAdLoader.loadAd(
                NativeAdRequestConfiguration.Builder(activity.getString(R.string.yandex_native_id))
                    .build()
            )
        } catch (e: Exception) {
            logger.e(e)
        }
    }

    override fun initInterstitial() {
        try {
            // Replaces any earlier interstitial and its listener; nothing is requested here, so
            // loadInterstitial must follow before a show has content.
            interstitialAd = InterstitialAd(activity)
            interstitialAd?.setAdUnitId(activity.getString(R.string.yandex_interstitial_id))
            interstitialAd?.setInterstitialAdEventListener(object : InterstitialAdEventListener {
                override fun onAdLoaded() {
                    logger.d("Interstitial onAdLoaded")
                }

                override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                    logger.d("Interstitial onAdFailedToLoad ${adRequestError.code}:${adRequestError.description}")
                }

                override fun onAdShown() {
                    // Called when ad is shown.
                    logger.d("Interstitial was shown.")
                    // Requests the next ad as soon as one is shown, so a later show does not need
                    // another explicit load.
                    loadInterstitial()
                }

                override fun onAdDismissed() {
                    // Called when ad is dismissed.
                }

                override fun onAdClicked() {
                    // Called when a click is recorded for an ad.
                }

                override fun onLeftApplication() {
                    // Called when user is about to leave application (e.g., to go to the browser), as a result of clicking on the ad.
                }

                override fun onReturnedToApplication() {
                    // Called when user returned to application after click.
                }

                override fun onImpression(impressionData: ImpressionData?) {
                    // Called when an impression is recorded for an ad.
                }
            })
        } catch (e: Exception) {
            logger.e(e)
        }
    }

    override fun loadInterstitial() {
        try {
            // With a null interstitialAd, isLoaded yields null and counts as not loaded, and the
            // safe call then does nothing; an ad that is already loaded is not requested again.
            if (!(interstitialAd?.isLoaded ?: false)) {
                interstitialAd?.loadAd(AdRequest.Builder().build())
            }
        } catch (e: Exception) {
            logger.e(e)
        }
    }

    override fun showInterstitial() {
        try {
            interstitialAd?.show()
        } catch (e: Exception) {
            logger.e(e)
        }
    }

    override fun showInterstitialWithCounter(count: Int, withFirst: Boolean) {
        logger.d("Interstitial ad counter $interstitialCounter")
        // The counter always increments, because the post-increment is the left operand of && and
        // or does not short-circuit; the log above shows the value before this call. With count 3
        // and withFirst true, calls 1, 3, 6 and 9 show; with withFirst false, calls 3, 6 and 9 do.
        // count must be non-zero, since the modulo would throw ArithmeticException outside the
        // try.
        if ((interstitialCounter++ == 0 && withFirst) or (interstitialCounter % count == 0)) {
            try {
                interstitialAd?.show()
            } catch (e: Exception) {
                logger.e(e)
            }
        }
    }

    /**
     * onSuccess is captured by this call's listener and runs only from onRewarded; a later call
     * replaces the object and the callback, and no ad is requested here.
     */
    override fun initRewarded(onSuccess: () -> Unit) {
        try {
            rewardedAd = RewardedAd(activity)
            rewardedAd?.setAdUnitId(activity.getString(R.string.yandex_rewarded_id))
            rewardedAd?.setRewardedAdEventListener(object : RewardedAdEventListener {
                override fun onAdLoaded() {
                    logger.d("Rewarded onAdLoaded")
                }

                override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                    logger.d("Rewarded onAdFailedToLoad ${adRequestError.code}:${adRequestError.description}")
                }

                override fun onAdShown() {
                    // Called when ad is shown.
                    logger.d("Rewarded was shown.")
                    // Preloads the next rewarded ad once this one is shown.
                    loadRewarded()
                }

                override fun onAdDismissed() {
                    // Called when ad is dismissed.
                }

                override fun onAdClicked() {
                    // Called when a click is recorded for an ad.
                }

                override fun onLeftApplication() {
                    // Called when user is about to leave application (e.g., to go to the browser), as a result of clicking on the ad.
                }

                override fun onReturnedToApplication() {
                    // Called when user returned to application after click.
                }

                override fun onRewarded(reward: Reward) {
                    // Called when the user can be rewarded.
                    logger.d("Rewarded was rewarded.")
                    onSuccess()
                }

                override fun onImpression(impressionData: ImpressionData?) {
                    // Called when an impression is recorded for an ad.
                }
            })
        } catch (e: Exception) {
            logger.e(e)
        }
    }

    override fun loadRewarded() {
        try {
            // Same guard as loadInterstitial: it skips an ad that is already loaded and does
            // nothing before initRewarded.
            if (!(rewardedAd?.isLoaded ?: false)) {
                rewardedAd?.loadAd(AdRequest.Builder().build())
            }
        } catch (e: Exception) {
            logger.e(e)
        }
    }

    override fun showRewarded() {
        try {
            rewardedAd?.show()
        } catch (e: Exception) {
            logger.e(e)
        }
    }

    companion object {
        /**
         * Needs no instance, so it builds its own Logger; the completion callback only logs.
         */
        fun init(context: Context) {
            MobileAds.initialize(context) {
                Logger().d("Yandex ads initialized")
            }
        }
    }
}
