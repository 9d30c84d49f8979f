/*
 * Draws each home-screen widget from WidgetRepository. updateData shows the stored update at once,
 * asks the repository for fresh data, and redraws when its callback gets a date. Row taps and the
 * refresh button come back to this provider as broadcasts with its own actions and are handled in
 * onReceive, while the settings button starts TabSettingsActivity directly. Removing a widget
 * drops the data stored for its id.
 */
package com.norsarix.cryptocurrencies_brief.ui.widgets.quick_view

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.norsarix.cryptocurrencies_brief.MainApplication
import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.models.MarketUpdate
import com.norsarix.cryptocurrencies_brief.ui.screens.main.MainActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.tab_settings.TabSettingsActivity
import java.text.DateFormat
import java.util.Date

/**
 * The quick-view widget: the chosen group's gainers paired with its losers, with refresh and
 * settings buttons; its configure screen is TabSettingsActivity.
 */
class QuickViewWidgetProvider : AppWidgetProvider() {

    companion object {
        private const val ACTION_REFRESH = "com.norsarix.cryptocurrencies_brief.widget.REFRESH"
        private const val ACTION_OPEN = "com.norsarix.cryptocurrencies_brief.widget.OPEN"
        /**
         * FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, and FLAG_IMMUTABLE
         * keeps those intents from being filled in by whoever fires them.
         */
        private const val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        /**
         * A widget shows this many rows at most; the rest would not fit.
         */
        private const val MAX_ROWS = 10

        /**
         * Draws the last stored update at once, then draws again when fresh data has been stored.
         */
        fun updateData(context: Context, appWidgetId: Int) {
            val widgetRepository = MainApplication.injection.widgetRepository
            draw(context, appWidgetId, widgetRepository.getUpdatedSharesData(appWidgetId))
            widgetRepository.updateSharesData(appWidgetId) { date ->
                if (date != null) draw(context, appWidgetId, widgetRepository.getUpdatedSharesData(appWidgetId))
            }
        }

        private fun draw(context: Context, appWidgetId: Int, update: MarketUpdate) {
            val views = RemoteViews(context.packageName, R.layout.widget_quick_view)
            // A time of zero or less means nothing has been stored yet, so the time text keeps its
            // layout value.
            if (update.time > 0) {
                views.setTextViewText(R.id.txt_time, DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(update.time)))
            }
            // Rows are appended with addView, so the list is emptied first.
            views.removeAllViews(R.id.list_results)
            // Each row pairs an item from the top of the list with its mirror from the bottom.
            val items = update.items
            // The row count is half the items, rounded up, capped at MAX_ROWS. For example, 12
            // items give 6 rows, with row 0 pairing items[0] with items[11] and row 5 pairing
            // items[5] with items[6]. 5 items give 3 rows, the last pairing items[2] with itself.
            // 30 items give 10 rows, and items 10 to 19 are not shown. An empty list gives no
            // rows.
            for (position in 0 until minOf((items.size + 1) / 2, MAX_ROWS)) {
                val row = RemoteViews(context.packageName, R.layout.item_quick_view_widget)
                bindItem(context, row, items[position], R.id.layout_up, R.id.txt_name_up, R.id.txt_percent_up)
                bindItem(context, row, items[items.size - 1 - position], R.id.layout_down, R.id.txt_name_down, R.id.txt_percent_down)
                views.addView(R.id.list_results, row)
            }
            val refresh = Intent(context, QuickViewWidgetProvider::class.java)
                .setAction(ACTION_REFRESH)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Using the widget id as request code keeps each widget's refresh and settings intents
            // apart. PendingIntents that differ only in extras count as the same, so with one
            // shared code FLAG_UPDATE_CURRENT would give every widget the last id.
            views.setOnClickPendingIntent(R.id.layout_refresh, PendingIntent.getBroadcast(context, appWidgetId, refresh, FLAGS))
            val settings = Intent(context, TabSettingsActivity::class.java)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            views.setOnClickPendingIntent(R.id.layout_settings, PendingIntent.getActivity(context, appWidgetId, settings, FLAGS))
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
        }

        private fun bindItem(context: Context, row: RemoteViews, item: MarketItem, layoutId: Int, nameId: Int, percentId: Int) {
            row.setTextViewText(nameId, item.name)
            row.setTextViewText(percentId, item.formattedPercent)
            row.setTextColor(nameId, context.getColor(item.widgetPercentColor))
            row.setTextColor(percentId, context.getColor(item.widgetPercentColor))
            val open = Intent(context, QuickViewWidgetProvider::class.java)
                .setAction(ACTION_OPEN)
                .putExtra(MainActivity.PARAM_TICKER, item.ticker)
            // The ticker's hash is the request code for the same reason: the open intents of
            // different tickers differ only in their extra.
            row.setOnClickPendingIntent(layoutId, PendingIntent.getBroadcast(context, item.ticker.hashCode(), open, FLAGS))
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { updateData(context, it) }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { MainApplication.injection.widgetRepository.deleteWidgetData(it) }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The base class turns the standard widget broadcasts into onUpdate and onDeleted calls;
        // only the custom actions are handled here.
        super.onReceive(context, intent)
        when (intent.action) {
            // An intent without a widget id refreshes id 0.
            ACTION_REFRESH -> updateData(context, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
            ACTION_OPEN -> intent.getStringExtra(MainActivity.PARAM_TICKER)?.let { MainActivity.launch(context, it) }
        }
    }
}
