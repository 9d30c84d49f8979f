/*
 * Runs a quick-view widget through its whole life on Robolectric's shadow AppWidgetManager. The
 * widget is configured in TabSettingsActivity, its rows are rendered and refreshed, a coin and the
 * settings are opened from its buttons, and finally it is deleted. The widget's data lives in a
 * quick-widget file for its id and its filter in localStorage; after deletion the file is gone and
 * the filter reads CRYPTOS. Clicks on the widget fire pending intents whose broadcasts run only
 * when the main looper idles, which deliverBroadcasts does.
 */
package com.norsarix.cryptocurrencies_brief

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.models.types.QuickFilterType
import com.norsarix.cryptocurrencies_brief.ui.screens.main.MainActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.tab_settings.TabSettingsActivity
import com.norsarix.cryptocurrencies_brief.ui.widgets.quick_view.QuickViewWidgetProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class WidgetTest : AppTest() {

    @Test
    fun configuredWidgetShowsItsGroupRefreshesAndIsDeleted() {
        runBlocking {
            // BTC and ETH are stored as favourites before the widget exists, so the first load has
            // two coins.
            listOf("BTC", "ETH").forEach { injection.dbRepository.setFavorite(MarketItem(ticker = it, exchange = "CRYPTO"), true) }
        }
        val context = injection.context
        val manager = AppWidgetManager.getInstance(context)
        // createWidget binds a new id to the provider and inflates the layout, so getViewFor(id)
        // reflects each later update.
        val id = shadowOf(manager).createWidget(QuickViewWidgetProvider::class.java, R.layout.widget_quick_view)

        val configure = Intent(context, TabSettingsActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val settings = Robolectric.buildActivity(TabSettingsActivity::class.java, configure).setup().get()
        settings.findViewById<View>(R.id.layout_shares).performClick()
        // The layout_shares row opens the filter dialog, and the row at FAVORITES.ordinal picks
        // that filter.
        chooseInDialog(QuickFilterType.FAVORITES.ordinal)
        settings.findViewById<View>(R.id.btn_save).performClick()
        // A configuration activity must finish with RESULT_OK for the host to keep a newly added
        // widget.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        assertEquals(QuickFilterType.FAVORITES, injection.localStorage.getWidgetFilterType(id))

        val rows = { shadowOf(manager).getViewFor(id).findViewById<ViewGroup>(R.id.list_results) }
        waitUntil { rows().childCount == 1 }
        // One row holds two coins, here ETH then BTC with their 1D changes, so two favourites make
        // a single row.
        assertEquals("ETH | -2.99 % | BTC | -4.11 %", texts(rows().getChildAt(0)).joinToString(" | "))
        assertTrue(shadowOf(manager).getViewFor(id).findViewById<android.widget.TextView>(R.id.txt_time).text.isNotEmpty())

        // Refresh reloads the group: a third favourite makes a second row, paired with itself.
        runBlocking { injection.dbRepository.setFavorite(MarketItem(ticker = "SOL", exchange = "CRYPTO"), true) }
        // The refresh click only queues a broadcast: idling delivers it, and waitUntil then waits
        // for the reload it starts.
        shadowOf(manager).getViewFor(id).findViewById<View>(R.id.layout_refresh).performClick()
        deliverBroadcasts()
        waitUntil { rows().childCount == 2 }

        // Clicking layout_up, the row's first coin, starts MainActivity with that ticker; the
        // start is recorded on the application, not on an activity.
        rows().getChildAt(0).findViewById<View>(R.id.layout_up).performClick()
        deliverBroadcasts()
        val open = shadowOf(context as android.app.Application).nextStartedActivity
        assertEquals(MainActivity::class.java.name, open.component?.className)
        assertEquals("ETH", open.getStringExtra(MainActivity.PARAM_TICKER))

        shadowOf(manager).getViewFor(id).findViewById<View>(R.id.layout_settings).performClick()
        val settingsAgain = shadowOf(context as android.app.Application).nextStartedActivity
        assertEquals(TabSettingsActivity::class.java.name, settingsAgain.component?.className)
        assertEquals(id, settingsAgain.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))

        val file = File(context.filesDir, "quick-widget$id.json")
        assertTrue(file.exists())
        // onReceive is called directly with ACTION_APPWIDGET_DELETED, which AppWidgetProvider
        // passes on to onDeleted for the given id.
        QuickViewWidgetProvider().onReceive(context, Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        assertFalse(file.exists())
        assertEquals(QuickFilterType.CRYPTOS, injection.localStorage.getWidgetFilterType(id))
    }

    /**
     * idle() runs everything queued on the main looper, including the broadcasts Robolectric posts
     * for pending-intent clicks.
     */
    private fun deliverBroadcasts() = shadowOf(android.os.Looper.getMainLooper()).idle()
}
