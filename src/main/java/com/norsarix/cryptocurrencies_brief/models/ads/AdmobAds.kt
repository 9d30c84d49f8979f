/*
 * Shows AdMob banner, native, interstitial and rewarded ads inside one activity. Banner and native
 * ads are requested straight into views found by id. Interstitial and rewarded ads follow a
 * three-step cycle: the init call builds the callbacks, the load call fetches an ad into a
 * nullable field, and the show call displays whatever that field holds. Once an ad has shown, its
 * field is cleared and the next load starts, so a shown ad is not reused.
 */
package com.norsarix.cryptocurrencies_brief.models.ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.utils.Logger

class AdmobAds(private val activity: Activity,
               private val logger: Logger) : Ads() {

    companion object {
        /**
         * Starts the Mobile Ads SDK; an exception during start is logged instead of thrown, and
         * completion is only logged.
         */
        fun init(context: Context) {
            try {
                MobileAds.initialize(context) {
                    Logger().d("Admob ads initialized")
                }
            } catch (ex: Exception) {
                Logger().e(ex)
            }
        }
    }

    /**
     * Null until a load succeeds and again after the ad shows or a load fails; the show methods do
     * nothing while it is null.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Counts every call to showInterstitialWithCounter for the life of this instance, whether or
     * not an ad was shown.
     */
    private var interstitialCounter = 0
    /**
     * Both callbacks are set only in initInterstitial, so calling loadInterstitial first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var interstitialAdLoadCallback: InterstitialAdLoadCallback
    private lateinit var fullScreenContentCallback: FullScreenContentCallback

    private var rewardedAd: RewardedAd? = null
    /**
     * Set only in initRewarded, so calling loadRewarded or showRewarded first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rewardedAdLoadCallback: RewardedAdLoadCallback
    private lateinit var onUserEarnedRewardListener: OnUserEarnedRewardListener

    /**
     * Searches the passed view for ad_view and falls back to the activity's layout when no view is
     * given or the view has no such child.
     */
    override fun initBanner(view: View?) {
        val adView = view?.findViewById<AdView>(R.id.ad_view)
                ?: activity.findViewById<AdView>(R.id.ad_view)
        adView.visibility = View.VISIBLE
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    override fun initNative(view: View?) {
        initNative(view, R.id.native_ad_view)
    }

    /**
     * The view is looked up with the same fallback as the banner; it becomes visible and is filled
     * only when an ad arrives, and a failed load is just logged.
     */
    private fun initNative(view: View?, id: Int) {
        val nativeAdView = view?.findViewById<NativeAdView>(id)
                ?: activity.findViewById<NativeAdView>(id)
        val adUnitId = activity.getString(R.string.admob_native_id)
        val builder = AdLoader.Builder(activity, adUnitId)
        builder.forNativeAd { nativeAd ->
            nativeAdView.visibility = View.VISIBLE
            populateNativeAdView(nativeAd, nativeAdView)
            logger.d("Native onAdLoaded")
        }
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                logger.d("Native onAdFailedToLoad ${adError.code}:${adError.message}")
            }
        }).withNativeAdOptions(NativeAdOptions.Builder().build()).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    override fun initInterstitial() {
        // Attached to each loaded interstitial; on showing, it drops the spent ad and requests a
        // new one, so the next call to show has an ad again.
        fullScreenContentCallback = object: FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                logger.d("Ad was showed.")
                interstitialAd = null
                loadInterstitial()
            }
        }
        interstitialAdLoadCallback = object: InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                logger.e(adError.message)
                interstitialAd = null
            }
            // Stores the ad and attaches the show callback.
            override fun onAdLoaded(ad: InterstitialAd) {
                logger.d("Ad was loaded.")
                interstitialAd = ad
                interstitialAd?.fullScreenContentCallback = fullScreenContentCallback
            }
        }
    }

    /**
     * Each call issues a fresh request; the result arrives later through
     * interstitialAdLoadCallback.
     */
    override fun loadInterstitial() {
        val adRequest = AdRequest.Builder().build()
        val adUnitId = activity.getString(R.string.admob_interstitial_id)
        InterstitialAd.load(activity, adUnitId, adRequest, interstitialAdLoadCallback)
    }

    override fun showInterstitial() {
        interstitialAd?.show(activity)
    }

    /**
     * With count 3 and withFirst true, the first call sees counter 0 and shows; counter then
     * reaches 3 on the third call, and 3 % 3 == 0, so ads show on calls 1, 3, 6, 9 and so on. With
     * withFirst false, only calls 3, 6, 9 show. A count of 0 throws ArithmeticException.
     */
    override fun showInterstitialWithCounter(count: Int, withFirst: Boolean) {
        logger.d("Interstitial ad counter $interstitialCounter")
        val showFirst = interstitialCounter == 0 && withFirst
        // The counter advances even when no ad is loaded, so a skipped slot is not retried.
        interstitialCounter++
        val showAfter = interstitialCounter % count == 0
        if (showFirst || showAfter) {
            interstitialAd?.show(activity)
        }
    }

    /**
     * onSuccess is kept in the reward listener and runs each time a shown ad grants its reward.
     */
    override fun initRewarded(onSuccess: () -> Unit) {
        rewardedAdLoadCallback = object: RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(e: LoadAdError) {
                logger.e("ADS: onRewardedAdFailedToLoad (" + e.message + ")")
                rewardedAd = null
            }
            override fun onAdLoaded(ad: RewardedAd) {
                logger.d("ADS: onRewardedAdLoaded")
                rewardedAd = ad
                // A shown ad is spent whether or not the reward is earned, so it is cleared and
                // the next one loads as soon as it shows.
                ad.fullScreenContentCallback = object: FullScreenContentCallback() {
                    override fun onAdShowedFullScreenContent() {
                        rewardedAd = null
                        loadRewarded()
                    }
                }
            }
        }
        onUserEarnedRewardListener = OnUserEarnedRewardListener {
            logger.d("ADS: Ad was rewarded.")
            onSuccess()
        }
    }

    /**
     * Needs initRewarded first; the loaded ad reaches rewardedAd through rewardedAdLoadCallback.
     */
    override fun loadRewarded() {
        val adRequest = AdRequest.Builder().build()
        val adUnitId = activity.getString(R.string.admob_rewarded_id)
        RewardedAd.load(activity, adUnitId, adRequest, rewardedAdLoadCallback)
    }

    override fun showRewarded() {
        rewardedAd?.show(activity, onUserEarnedRewardListener)
    }

    /**
     * Registers each asset view by its id before filling it. A missing media or icon is set to
     * GONE so it frees its space, while a missing body, call to action, rating or advertiser is
     * set to INVISIBLE so the layout keeps its shape.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView?) {
        adView?.mediaView = adView?.findViewById(R.id.ad_media)
        adView?.headlineView = adView?.findViewById(R.id.ad_headline)
        adView?.bodyView = adView?.findViewById(R.id.ad_body)
        adView?.callToActionView = adView?.findViewById(R.id.ad_call_to_action)
        adView?.iconView = adView?.findViewById(R.id.ad_app_icon)
        adView?.starRatingView = adView?.findViewById(R.id.ad_stars)
        adView?.advertiserView = adView?.findViewById(R.id.ad_advertiser)
        (adView?.headlineView as? TextView)?.text = nativeAd.headline
        adView?.mediaView?.visibility = if (nativeAd.mediaContent != null) View.VISIBLE else View.GONE
        nativeAd.mediaContent?.let { adView?.mediaView?.setMediaContent(it) }
        if (nativeAd.body == null) {
            adView?.bodyView?.visibility = View.INVISIBLE
        } else {
            adView?.bodyView?.visibility = View.VISIBLE
            (adView?.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView?.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView?.callToActionView?.visibility = View.VISIBLE
            (adView?.callToActionView as Button).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView?.iconView?.visibility = View.GONE
        } else {
            (adView?.iconView as? ImageView)?.setImageDrawable(nativeAd.icon?.drawable)
            adView?.iconView?.visibility = View.VISIBLE
        }
        if (nativeAd.starRating == null) {
            adView?.starRatingView?.visibility = View.INVISIBLE
        } else {
            (adView?.starRatingView as? RatingBar)?.rating = nativeAd.starRating!!.toFloat()
            adView?.starRatingView?.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView?.advertiserView?.visibility = View.INVISIBLE
        } else {
            (adView?.advertiserView as? TextView)?.text = nativeAd.advertiser
            adView?.advertiserView?.visibility = View.VISIBLE
        }
        // Called after all asset views are set, so the ad is bound to a fully populated view.
        adView?.setNativeAd(nativeAd)
    }
}
