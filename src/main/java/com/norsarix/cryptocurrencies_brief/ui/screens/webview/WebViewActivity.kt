/*
 * Shows one web page passed in through an intent extra, with pull-to-refresh, in-page search,
 * opening in an external browser and back navigation through the page history. launch puts the URL
 * into the intent. onCreate reads it in initData before initViews configures the WebView, then
 * calls onRefresh to do the first load. The WebViewClient turns the refresh spinner on and off as
 * pages start and finish, and retitles the screen from the loaded page. An interstitial ad is
 * prepared on create and shown when back leaves the activity.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.SearchView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.extensions.openInBrowser
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseActivity

class WebViewActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    private val webView: WebView by lazy { findViewById(R.id.webview) }
    private val swipeRefresh: SwipeRefreshLayout by lazy { findViewById(R.id.swipe_refresh) }


    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        initToolbar(true)
        initData()
        initViews()

        // This is also the first load: webView.url is still null here, so onRefresh falls back to
        // the URL from the extra.
        onRefresh()

        ads?.initInterstitial()
        ads?.loadInterstitial()
    }

    private fun initData() {
        url = intent.getStringExtra(PARAM_URL)
        // The raw URL is shown until onPageFinished replaces it with the page title; the app name
        // is used when no URL was passed.
        title = url ?: getString(R.string.app_name)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initViews() {
        swipeRefresh.setOnRefreshListener(this)

        // JavaScript is on for every URL except those containing "ru.investing.com"; a null url
        // also turns it on, because null != true.
        webView.settings.javaScriptEnabled = url?.contains("ru.investing.com") != true
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        webView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                swipeRefresh.isRefreshing = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Falls back to the URL, then an empty string, when the page has no title.
                title = view?.title ?: url ?: ""
                swipeRefresh.isRefreshing = false
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_webview, menu)

        (menu.findItem(R.id.action_search).actionView as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = true
            override fun onQueryTextChange(newText: String?): Boolean {
                // Each keystroke reruns the search, so matches are highlighted as the query
                // changes; submit is consumed with no further action.
                newText?.let { webView.findAllAsync(it) }
                return true
            }
        })

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_browser -> {
                webView.url?.let { openInBrowser(it) }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Back walks the WebView history first; only when none is left does the activity close and
        // the interstitial appear.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
            ads?.showInterstitial()
        }
    }

    /**
     * Prefers the page currently shown over the original URL, so after navigating a refresh
     * reloads the current page.
     */
    override fun onRefresh() {
        swipeRefresh.isRefreshing = true

        (webView.url ?: url)?.let { webView.loadUrl(it) }

        // With no URL nothing loads, so onPageFinished never runs to clear the spinner; it is
        // cleared here instead.
        if (url == null)
            swipeRefresh.isRefreshing = false
    }

    companion object {

        private const val PARAM_URL = "url"

        fun launch(context: Context, url: String?) {
            val i = Intent(context, WebViewActivity::class.java)
            i.putExtra(PARAM_URL, url)
            context.startActivity(i)
        }
    }
}
