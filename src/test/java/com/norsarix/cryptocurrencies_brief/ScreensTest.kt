/*
 * Drives the news, dynamics, map and settings activities through Robolectric against the local
 * server's data. Rows are read with rowTexts and dialog rows are picked with chooseInDialog from
 * AppTest. Lists fill from background loads, so each test first waits with waitUntil for the
 * expected item count. Sort choices, the volumes switch and the theme are checked both on screen
 * and in injection.localStorage.
 */
package com.norsarix.cryptocurrencies_brief

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.models.types.DynamicsSortType
import com.norsarix.cryptocurrencies_brief.models.types.SortOrderType
import com.norsarix.cryptocurrencies_brief.models.types.ThemeType
import com.norsarix.cryptocurrencies_brief.ui.screens.dynamics.DynamicsActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.map.MapActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.news.NewsActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.settings.SettingsActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The screens the drawer opens: news, dynamics, map and settings.
 */
class ScreensTest : AppTest() {

    /**
     * Types into the toolbar's search action view; false sets the query without submitting it, and
     * the tests expect the list to filter on that alone.
     */
    private fun search(activity: android.app.Activity, text: String) {
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        (menu.findItem(R.id.action_search).actionView as SearchView).setQuery(text, false)
    }

    @Test
    fun newsListsAllOrOneCoinsNewsAndOpensTheWebView() {
        val all = Robolectric.buildActivity(NewsActivity::class.java).setup().get()
        val list = all.findViewById<RecyclerView>(R.id.rv_news)
        waitUntil { list.adapter?.itemCount == 24 }
        // Row texts are joined with " | ", so index 1 is the second text of the first row.
        assertEquals("Bitcoin trading volume rises", rowTexts(list).first().split(" | ")[1])

        // The param_item extra narrows the screen to one coin: its name goes into the title and
        // only its two news items load.
        val intent = android.content.Intent(all, NewsActivity::class.java).putExtra("param_item", MarketItem(ticker = "BTC", name = "BTC"))
        val one = Robolectric.buildActivity(NewsActivity::class.java, intent).setup().get()
        assertEquals("BTC - news", one.title)
        val coinList = one.findViewById<RecyclerView>(R.id.rv_news)
        waitUntil { coinList.adapter?.itemCount == 2 }
        assertEquals(listOf("Bitcoin trading volume rises", "Bitcoin holders watch the weekly close"), rowTexts(coinList).map { it.split(" | ")[1] })
        // A row click starts WebViewActivity with the news url in the url extra; Robolectric
        // records the start rather than showing the screen.
        coinList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val web = shadowOf(one).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals("https://www.tradingview.com/news/btc-0/", web.getStringExtra("url"))
    }

    @Test
    fun dynamicsShowsSixPeriodsSearchesAndFlipsSavedSort() {
        val activity = Robolectric.buildActivity(DynamicsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_items)
        // 12 is the number of coins this screen gets from the server's data.
        waitUntil { list.adapter?.itemCount == 12 }
        // Sorted by capitalisation, largest first: BTC with its 1D, 1W, 1M, 3M, 6M and 1Y changes.
        assertEquals("BTC | BTC | 43250.5 $ | 1D | -4.11% | 1W | -11.18% | 1M | -18.86% | 3M | -5.24% | 6M | -1.04% | 1Y | -11.52%", rowTexts(list).first())
        val eth = list.findViewHolderForAdapterPosition(1)!!.itemView
        // In the second row the 1D change is coloured red and the 1W change green, each text
        // coloured on its own.
        assertEquals(activity.getColor(R.color.red), eth.findViewById<android.widget.TextView>(R.id.txt_1d).currentTextColor)
        assertEquals(activity.getColor(R.color.green), eth.findViewById<android.widget.TextView>(R.id.txt_1w).currentTextColor)

        // "so" matches one coin only; the empty query then brings all 12 back before sorting.
        search(activity, "so")
        assertEquals(1, list.adapter!!.itemCount)
        search(activity, "")

        // Choosing the same period twice flips the order: the row that was first after the first
        // choice is last after the second. The saved order is then UP.
        shadowOf(activity).clickMenuItem(R.id.action_sort)
        chooseInDialog(DynamicsSortType.CHANGE1Y.ordinal)
        val first = rowTexts(list).first()
        shadowOf(activity).clickMenuItem(R.id.action_sort)
        chooseInDialog(DynamicsSortType.CHANGE1Y.ordinal)
        assertEquals(first, rowTexts(list).last())
        assertEquals(DynamicsSortType.CHANGE1Y, injection.localStorage.getDynamicsSortType())
        assertEquals(SortOrderType.UP, injection.localStorage.getDynamicsSortOrderType())
    }

    @Test
    fun mapColoursTilesByTheSavedPeriodInVolumeOrder() {
        val controller = Robolectric.buildActivity(MapActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_items)
        waitUntil { list.adapter?.itemCount == 12 }
        // The first three tiles are BTC, ETH and SOL, read from the first text of each row.
        assertEquals(listOf("BTC", "ETH", "SOL"), rowTexts(list).take(3).map { it.split(" | ")[0] })

        shadowOf(activity).clickMenuItem(R.id.action_sort)
        chooseInDialog(DynamicsSortType.CHANGE1Y.ordinal)
        // The map saves its period under its own key, apart from the dynamics screen's sort.
        assertEquals(DynamicsSortType.CHANGE1Y, injection.localStorage.getMapSortType())
        assertEquals("BTC | 43250.5 $ | -11.52%", rowTexts(list).first())
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CardView>(R.id.card_map)
        // The expected colour is computed from the quotes of the adapter's first item. The check
        // is therefore that the card uses getMapColor for the saved period, not a fixed colour
        // value.
        val btc = MarketItem(ticker = "BTC").apply { quotes = (list.adapter as com.norsarix.cryptocurrencies_brief.ui.screens.map.MapAdapter).getData()[0].quotes }
        assertEquals(btc.getMapColor(DynamicsSortType.CHANGE1Y), card.cardBackgroundColor.defaultColor)

        search(activity, "xr")
        // A tile shows ticker, price and the chosen period's change; XRP is the only match for
        // "xr".
        assertEquals(listOf("XRP | 0.62 $ | 40.43%"), rowTexts(list))

        // A period dialog open when the screen is recreated can't reach the new screen, so it closes.
        shadowOf(activity).clickMenuItem(R.id.action_sort)
        // recreate() destroys and rebuilds the activity, and idling the looper lets the dialog's
        // removal run before the new fragment manager is searched.
        val recreated = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, recreated.supportFragmentManager.findFragmentByTag("select_item"))
    }

    @Test
    fun settingsSaveVolumesAndApplyTheme() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val volumes = activity.findViewById<SwitchMaterial>(R.id.switch_show_volumes)
        // Volumes start off, and one click both toggles the switch and saves the setting.
        assertEquals(false, volumes.isChecked)
        volumes.performClick()
        assertEquals(true, injection.localStorage.isShowVolumes())

        activity.findViewById<View>(R.id.layout_theme).performClick()
        // Picked without running the looper after: the activity recreation the new mode posts is
        // left out, as Robolectric can't recreate activities of earlier tests that AppCompat still holds.
        chooseInDialog(ThemeType.DARK.ordinal, idleAfter = false)
        assertEquals(ThemeType.DARK, injection.localStorage.getTheme())
        // Picking DARK sets AppCompat's process-wide default night mode to MODE_NIGHT_YES and
        // updates the theme label.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(activity.getString(R.string.label_dark), activity.findViewById<android.widget.TextView>(R.id.txt_theme).text)
        // The mode is process-wide: back to the app's default for the tests after this one.
        AppCompatDelegate.setDefaultNightMode(ThemeType.SYSTEM.mode)
    }
}
