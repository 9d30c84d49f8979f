/*
 * App-wide settings: the Room database name and schema version, local file names, TradingView URL
 * templates filled by String.format, an exit delay, and the locale codes accepted by TradingView
 * and Binance pages.
 */
package com.norsarix.cryptocurrencies_brief

object Constants {
    const val DATABASE_NAME = "cryptocurrencies_brief"
    const val DATABASE_VERSION = 1
    const val QUICK_WIDGET_FILE = "quick-widget.json"
    const val BINANCE_FILE = "b.json"
    /**
     * Takes three format arguments in order: a locale, then two parts joined by a colon into the
     * symbol parameter.
     */
    const val TV_DESCRIPTION_URL = "https://s.tradingview.com/embed-widget/symbol-profile/?locale=%s&symbol=%s:%s"
    const val TV_ICON_URL = "https://s3-symbol-logo.tradingview.com/crypto/XTVC%s.svg"
    const val TV_NEWS_URL = "https://%s.tradingview.com/markets/cryptocurrencies/news/"
    const val EXIT_DELAY = 2000
    val TV_LANGUAGES = listOf("en","in","de_DE","fr","es","it","pl","hu_HU","sv_SE","tr","ru","br","id","ms_MY","th_TH","vi_VN","ja","kr","zh_CN","zh_TW","ar_AE","he_IL","fa_IR")
    val BINANCE_LANGUAGES = listOf("ar","ar-BH","bg","bn","cs","el","en","en-AU","en-BH","en-GB","en-IN","en-KZ","en-NG","en-NZ","en-ZA","es","es-AR","es-LA","es-MX","fr","fr-AF","id","it","ja","lv","ph","pl","pt-BR","pt-PT","ro","ru","ru-UA","sk","sl","sv","tr","uk-UA","ur","vi","zh-CN","zh-TC")
}
