/*
 * Shows one MarketItem received in the starting Intent. onCreate reads it, then runs the chart
 * history load and the favourite-and-description load as separate background jobs whose results
 * are posted back on the main thread. The chart period is kept in localStorage, used for the first
 * load and saved again on each change. The favourite star is drawn from item.favorite, so the menu
 * is rebuilt both after the stored state is read and after each toggle.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.item

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.extensions.openInBrowser
import com.norsarix.cryptocurrencies_brief.models.types.SourceType
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.news.NewsActivity
import com.norsarix.cryptocurrencies_brief.ui.views.finance_chart.FinanceChartView

/**
 * One coin: its chart, info, description, sources and news, and the favourite star.
 */
class ItemActivity : BaseActivity() {

    companion object {
        private const val PARAM_ITEM = "item"

        /**
         * The item travels as a Serializable extra under PARAM_ITEM and onCreate casts it back, so
         * starting this screen any other way makes that cast fail.
         */
        fun launch(context: Context, item: MarketItem) {
            context.startActivity(Intent(context, ItemActivity::class.java).putExtra(PARAM_ITEM, item))
        }
    }

    /**
     * Resolved on first use, so they may only be read after setContentView in onCreate.
     */
    private val financeChart by lazy { findViewById<FinanceChartView>(R.id.finance_chart) }
    private val rvInfo by lazy { findViewById<RecyclerView>(R.id.rv_info) }
    private val txtDescription by lazy { findViewById<TextView>(R.id.txt_description) }
    private val rvSources by lazy { findViewById<RecyclerView>(R.id.rv_sources) }
    private val btnNewsMore by lazy { findViewById<View>(R.id.btn_news_more) }

    private lateinit var item: MarketItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_item)
        item = intent.getSerializableExtra(PARAM_ITEM) as MarketItem
        initToolbar(true)
        title = item.name
        // The Binance and Investing source links need the Binance ticker.
        binanceRepository.addTicker(item)
        initViews()
        // The two loads run independently, so the chart and the description can appear in either
        // order.
        loadHistory(localStorage.getChartPeriod())
        loadData()
        ads?.initBanner()
    }

    private fun initViews() {
        // The chart is set up with the same stored period that onCreate loads, so the selected
        // period and the drawn history agree.
        financeChart.init(localStorage.getChartPeriod())
        financeChart.setListener(object : FinanceChartView.OnChangePeriodListener {
            override fun onChange(period: FinanceChartView.ChartPeriodType) {
                // Saved before reloading, so the next opening of any coin starts on this period.
                localStorage.setChartPeriod(period)
                loadHistory(period)
            }
        })

        // getInfo leaves out rows without a value, so no value is null here.
        rvInfo.adapter = ItemInfoAdapter(item.getInfo(this).map { it.filterNotNull() }, object : ItemInfoAdapter.OnItemClickListener {
            override fun onClick(value: String) {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(value, value))
                showToast(getString(R.string.label_copied))
            }
        })

        // Every SourceType is listed, but a tap does nothing for a source without a URL in
        // item.sourceTypes. A plain tap goes through openUrl, while the browser context action
        // shows the system chooser.
        rvSources.adapter = ItemSourcesAdapter(SourceType.values().toList(), object : ItemSourcesAdapter.OnItemClickListener {
            override fun onClick(source: SourceType) {
                item.sourceTypes[source]?.let { openUrl(it) }
            }

            override fun onContextClick(source: SourceType, itemId: Int) {
                if (itemId == R.id.action_browser) item.sourceTypes[source]?.let { openInBrowser(it) }
            }
        })

        btnNewsMore.setOnClickListener { NewsActivity.launch(this, item) }
    }

    private fun loadHistory(period: FinanceChartView.ChartPeriodType) {
        // The loading state stays on until the quotes arrive and is cleared before they are drawn.
        financeChart.setLoading(true)
        runOneBackgroundJob {
            val quotes = yahooRepository.loadHistory(item, period)
            runMainJob {
                financeChart.setLoading(false)
                financeChart.show(quotes, period, item.formattedCurrency, localStorage.isShowVolumes())
            }
        }
    }

    /**
     * Reads whether the coin is a favourite, then its description, stored or from the coin page.
     */
    private fun loadData() {
        runLifecycleBackgroundJob {
            dbRepository.fillData(listOf(item))
            // The menu is rebuilt as soon as fillData has set the stored favourite state, without
            // waiting for the description.
            runMainJob { invalidateOptionsMenu() }
            val description = binanceRepository.loadDescription(item)
            runMainJob {
                txtDescription.text = description
                (txtDescription.parent as View).isVisible = !description.isNullOrBlank()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Rebuilt on each invalidateOptionsMenu, so the icon follows the current item.favorite.
        menu.add(Menu.NONE, R.id.action_favorite, Menu.NONE, R.string.label_favorites)
            .setIcon(if (item.favorite) R.drawable.ic_baseline_star_24 else R.drawable.ic_baseline_star_border_24)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId != R.id.action_favorite) return super.onOptionsItemSelected(menuItem)
        item.favorite = !item.favorite
        invalidateOptionsMenu()
        // Captured at tap time, so the background write stores the state the user chose even if
        // the star is tapped again before the job runs. The icon is flipped first and does not
        // wait for the write.
        val add = item.favorite
        runBackgroundJob { dbRepository.setFavorite(item, add) }
        return true
    }
}
