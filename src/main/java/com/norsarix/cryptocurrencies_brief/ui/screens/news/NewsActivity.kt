package com.norsarix.cryptocurrencies_brief.ui.screens.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.data.database.models.News
import com.norsarix.cryptocurrencies_brief.models.ads.Ads
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseActivity

/**
 * Activity for displaying news articles about a specific market item
 * @property news List of news articles to display
 */
class NewsActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    // View references
    private val rvNews by lazy {
        // These lazy lookups resolve on first access, so none may be touched before setContentView
        // in onCreate.
        findViewById<RecyclerView>(R.id.rv_news)
    }
    private val layoutEmpty by lazy {
        findViewById<View>(R.id.layout_empty)
    }
    private val swipeRefresh by lazy {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
    }

    // Data
    private var item: MarketItem? = null

    private var adapter: NewsAdapter? = null
    private var news = listOf<News>()

    /**
     * Initialize the activity
     * @param savedInstanceState Bundle containing the activity's previous state, if any
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters: initData must set item before initViews builds the title from it, and
        // the refresh listener is registered before the first load starts.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
        initToolbar(true)
        initData()
        initViews()
        onRefresh()
        ads?.initBanner()
    }

    /**
     * Extract market item from intent extras
     */
    private fun initData() {
        // The as? cast yields null when the activity was started through launch(context), which
        // adds no extra, so item stays null, the default title is kept and loadNews receives null.
        item = intent.getSerializableExtra(PARAM_ITEM) as? MarketItem
    }

    /**
     * Initialize RecyclerView and refresh functionality
     * and set activity title based on selected market item
     */
    private fun initViews() {
        item?.let {
            title = "${it.name} - ${getString(R.string.title_news).lowercase()}"
        }
        rvNews?.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        swipeRefresh?.setOnRefreshListener(this)
    }

    /**
     * Show/hide empty data view based on news list size
     * @param isEmpty Whether the news list is empty
     */
    private fun setEmptyData(isEmpty: Boolean) {
        // Exactly one of the two views is visible at a time: the empty layout when there are no
        // articles, otherwise the list.
        layoutEmpty?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        rvNews?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Initialize the adapter with the current data
     */
    private fun initAdapter() {
        // A new adapter is built on each call, so a refresh replaces the whole list rather than
        // updating rows in place.
        adapter = NewsAdapter(news, object : NewsAdapter.OnItemClickListener {
            override fun onClick(news: News) {
                // Articles without a url ignore the click.
                news.url?.let { openUrl(it) }
            }
        })
        rvNews?.adapter = adapter
    }

    /**
     * Refresh news data in background and update UI
     */
    override fun onRefresh() {
        // The spinner is switched on here for the first load too, not only for swipe gestures, and
        // it is cleared only inside the main-thread block.
        swipeRefresh?.isRefreshing = true
        runOneBackgroundJob {
            // news is assigned on the background job and read on the main thread only after this
            // assignment, inside runMainJob.
            news = newsRepository.loadNews(item)
            runMainJob {
                initAdapter()
                setEmptyData(news.isEmpty())
                swipeRefresh?.isRefreshing = false
            }
        }
    }

    /**
     * Static methods for launching the activity
     */
    companion object {

        /**
         * The same key is written by launch and read by initData, so both sides change together.
         */
        private const val PARAM_ITEM = "param_item"

        /**
         * Launch NewsActivity without specific item
         * @param context Context used to start the activity
         */
        fun launch(context: Context) {
            val launchIntent = Intent(context, NewsActivity::class.java)
            context.startActivity(launchIntent)
        }

        /**
         * Launch NewsActivity with specific item
         * @param context Context used to start the activity
         * @param item Specific item to display news for
         */
        fun launch(context: Context, item: MarketItem) {
            val launchIntent = Intent(context, NewsActivity::class.java)
                .putExtra(PARAM_ITEM, item)
            context.startActivity(launchIntent)
        }
    }
}
