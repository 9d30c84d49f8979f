// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: only the members the app
// calls. No ad server is rebuilt: initialize reports done and every load fails at once through the
// SDK's own failure callback ("no ad"), so the app's failure paths run and its ad views stay empty.
package com.yandex.mobile.ads.common

import android.content.Context

class AdRequestError(val code: Int, val description: String) {
    companion object {
        const val NO_FILL = 4

        fun noAd() = AdRequestError(NO_FILL, "Ad request completed successfully, but there are no ads available.")
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

interface ImpressionData

fun interface InitializationListener {
    fun onInitializationCompleted()
}

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: InitializationListener) {
        listener.onInitializationCompleted()
    }
}
