/*
 * Opens ItemActivity for ETH under Robolectric and checks what it shows and starts: chart points
 * per period, info rows and copying, source links, the news button and the favourite star. Loads
 * run in the background, so each check on loaded data first waits with waitUntil.
 */
package com.norsarix.cryptocurrencies_brief

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.CombinedChart
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.ui.screens.item.ItemActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.news.NewsActivity
import com.norsarix.cryptocurrencies_brief.ui.views.finance_chart.FinanceChartView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ItemActivityTest : AppTest() {

    private fun open(): ItemActivity {
        // The item is taken from the repository's crypto list, so it carries the fields the screen
        // reads.
        val item = runBlocking { injection.tvRepository.loadCryptos() }.first { it.ticker == "ETH" }
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ItemActivity.launch(host, item)
        return startedActivity(host)
    }

    private fun chartPoints(activity: ItemActivity) =
        activity.findViewById<CombinedChart>(R.id.chart).data?.lineData?.dataSets?.first()?.entries?.size ?: 0

    @Test
    fun showsChartInfoDescriptionAndSources() {
        val activity = open()
        assertEquals("ETH", activity.title)
        // Three months of the stand-in's history: a point every six days, then daily for a month.
        waitUntil { chartPoints(activity) > 0 }
        assertEquals(41, chartPoints(activity))
        val description = activity.findViewById<TextView>(R.id.txt_description)
        waitUntil { description.text.isNotEmpty() }
        assertEquals("Ethereum (ETH) is a cryptocurrency in the smart contract platforms sector.", description.text.toString())

        // Choosing a period saves it and loads that history.
        val periods = activity.findViewById<RecyclerView>(R.id.rv_chart_periods)
        // The period list is in enum order, so the YEAR1 row sits at its ordinal.
        periods.findViewHolderForAdapterPosition(FinanceChartView.ChartPeriodType.YEAR1.ordinal)!!.itemView.performClick()
        assertEquals(FinanceChartView.ChartPeriodType.YEAR1, injection.localStorage.getChartPeriod())
        // A year of history draws 86 points, so reaching that count shows the chart was redrawn
        // for the new period.
        waitUntil { chartPoints(activity) == 86 }

        val info = activity.findViewById<RecyclerView>(R.id.rv_info)
        // Only the rows that getInfo gives a value appear.
        assertEquals(listOf("Ticker | ETH", "Volume | 9 B $", "Capitalization | 274 B $"), rowTexts(info))
        info.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.label_copied) }
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Tapping the Ticker row put ETH on the clipboard.
        assertEquals("ETH", clipboard.primaryClip!!.getItemAt(0).text)

        val sources = activity.findViewById<RecyclerView>(R.id.rv_sources)
        sources.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Row 1 is the second SourceType; openUrl starts an activity that carries the address in a
        // url extra.
        assertEquals("https://www.binance.com/en/price/ethereum", shadowOf(activity).nextStartedActivity.getStringExtra("url"))

        activity.findViewById<View>(R.id.btn_news_more).performClick()
        val news = shadowOf(activity).nextStartedActivity
        assertEquals(NewsActivity::class.java.name, news.component?.className)
        // The item reaches NewsActivity under the param_item key.
        assertEquals("ETH", (news.getSerializableExtra("param_item") as MarketItem).ticker)
    }

    @Test
    fun starAddsAndRemovesTheFavorite() {
        val activity = open()
        // Waiting for the description means fillData has run and the menu was rebuilt from the
        // stored state.
        waitUntil { activity.findViewById<TextView>(R.id.txt_description).text.isNotEmpty() }
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // The empty star means ETH is not a favourite yet.
        assertEquals(R.drawable.ic_baseline_star_border_24, shadowOf(menu.findItem(R.id.action_favorite).icon).createdFromResId)

        menu.performIdentifierAction(R.id.action_favorite, 0)
        // The write runs in the background, so both the stored favourite and the new icon are
        // awaited.
        waitUntil { runBlocking { injection.dbRepository.getFavoriteItems() }.map { it.ticker } == listOf("ETH") }
        waitUntil { shadowOf(menu.findItem(R.id.action_favorite).icon).createdFromResId == R.drawable.ic_baseline_star_24 }

        menu.performIdentifierAction(R.id.action_favorite, 0)
        // A second tap removes ETH again.
        waitUntil { runBlocking { injection.dbRepository.getFavoriteItems() }.isEmpty() }
    }
}
