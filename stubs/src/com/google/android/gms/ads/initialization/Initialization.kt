// Stand-in for the Google Mobile Ads SDK (AdMob): see com/google/android/gms/ads/Ads.kt.
package com.google.android.gms.ads.initialization

interface InitializationStatus

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
