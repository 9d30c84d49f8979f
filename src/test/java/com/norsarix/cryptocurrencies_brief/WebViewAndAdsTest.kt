/*
 * Checks the web screen that news rows open, and which ad network each locale gets. The web test
 * loads a url and sends Back first to the page history and then to finishing the activity. It also
 * opens the url outside the app through a chooser once a browser is registered with the shadow
 * package manager. The ad tests run the same places under the default and the Russian qualifiers.
 */
package com.norsarix.cryptocurrencies_brief

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.norsarix.cryptocurrencies_brief.models.ads.AdmobAds
import com.norsarix.cryptocurrencies_brief.models.ads.YandexAds
import com.norsarix.cryptocurrencies_brief.ui.screens.news.NewsActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.settings.SettingsActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

class WebViewAndAdsTest : AppTest() {

    private val url = "https://www.tradingview.com/news/btc-0/"

    /**
     * Started with the url extra, the same way a news row starts it.
     */
    private fun openWebView() = Robolectric.buildActivity(
        WebViewActivity::class.java,
        Intent(injection.context, WebViewActivity::class.java).putExtra("url", url)
    ).setup().get()

    @Test
    fun webViewLoadsUrlGoesBackAndOpensBrowser() {
        val activity = openWebView()
        val webView = activity.findViewById<WebView>(R.id.webview)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals(url, activity.title)

        // With canGoBack true, Back steps the page back once instead of closing. The flag is reset
        // afterwards so that the last Back can finish the activity.
        shadowOf(webView).setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        shadowOf(webView).setCanGoBack(false)

        shadowOf(activity).clickMenuItem(R.id.action_browser)
        // While no activity resolves a view intent for the url, the menu action only shows the
        // message_no_browser toast.
        assertEquals(activity.getString(R.string.message_no_browser), ShadowToast.getTextOfLatestToast())

        val view = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Once a resolver is registered for the same view intent, the menu action starts a chooser
        // that wraps it.
        shadowOf(activity.packageManager).addResolveInfoForIntent(view, ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "org.browser"; name = "Browser" }
        })
        shadowOf(activity).clickMenuItem(R.id.action_browser)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(url, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.dataString)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /** Opens a banner, a native and an interstitial place; each load fails and leaves its place as the code sets it. */
    private fun adPlacesRun(network: Class<*>, banner: Int, otherBanner: Int, native: Int) {
        val news = Robolectric.buildActivity(NewsActivity::class.java).setup().get()
        // The ads object's class shows which network the activity picked for the locale.
        assertTrue(network.isInstance(news.ads))
        // Only the chosen network's banner view is visible; the other network's banner is gone.
        assertEquals(View.VISIBLE, news.findViewById<View>(banner).visibility)
        assertEquals(View.GONE, news.findViewById<View>(otherBanner).visibility)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(View.GONE, settings.findViewById<View>(native).visibility)
        openWebView().onBackPressed()
    }

    @Test
    fun admobPlacesRunOnEnglishLocale() = adPlacesRun(AdmobAds::class.java, R.id.ad_view, R.id.banner_ad_view, R.id.native_ad_view)

    @Test
    @Config(qualifiers = "ru-rRU")
    fun yandexPlacesRunOnRussianLocale() = adPlacesRun(YandexAds::class.java, R.id.banner_ad_view, R.id.ad_view, R.id.native_banner_ad_view)
}
