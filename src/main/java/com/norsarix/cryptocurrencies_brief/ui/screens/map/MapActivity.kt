/*
 * Shows market items loaded in the background, filtered by a search query and displayed through a
 * newly built adapter. onCreate starts a load through onRefresh, which fetches items with
 * tvRepository on a background job and then calls updateData on the main thread. The search view
 * and the sort dialog also call updateData. updateData stores the query in searchText, so a later
 * refresh or sort change reapplies the last filter to the current items list.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.models.types.DynamicsSortType
import com.norsarix.cryptocurrencies_brief.ui.dialogs.SelectDialogFragment
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.item.ItemActivity

class MapActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, MapActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val rvItems by lazy { findViewById<RecyclerView>(R.id.rv_items) }
    private val layoutEmpty by lazy { findViewById<View>(R.id.layout_empty) }
    private val swipeRefresh by lazy { findViewById<SwipeRefreshLayout>(R.id.swipe_refresh) }

    private var adapter: MapAdapter? = null

    private var items: List<MarketItem> = listOf()
    private var searchText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        initToolbar(true)
        initViews()
        // The first load goes through the refresh path, so the spinner is shown until the data
        // arrives.
        onRefresh()
        ads?.initBanner()
    }

    private fun initViews() {
        swipeRefresh?.setOnRefreshListener(this)
    }

    /**
     * Exactly one of the empty layout and the list is visible at a time.
     */
    private fun setEmptyData(isEmpty: Boolean) {
        layoutEmpty?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        rvItems?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * A new adapter is built on every update, and it reads the stored sort type each time, so a
     * sort change only needs another updateData call.
     */
    private fun initAdapter(filteredItems: List<MarketItem>) {
        val dynamicsSortType = localStorage.getMapSortType()
        adapter = MapAdapter(filteredItems, dynamicsSortType, object : MapAdapter.OnItemClickListener {
            override fun onClick(item: MarketItem) {
                ItemActivity.launch(this@MapActivity, item)
            }
        })
        rvItems?.adapter = adapter
    }

    private fun showSelectSortDialog() {
        // The dialog lists every sort type except CAPITALIZATION, and the chosen position indexes
        // this filtered list, so options and values must stay in the same order.
        val options = DynamicsSortType.values().filter {
            it != DynamicsSortType.CAPITALIZATION // ignore capitalization sorting
        }
        val values = options.map { getString(it.title) }.toTypedArray()
        // Saves the chosen sort type, then reruns updateData with the current query so that
        // initAdapter picks up the new type.
        SelectDialogFragment.launch(this, "", values, localStorage.getMapSortType().ordinal, false) { position ->
            localStorage.setMapSortType(options[position])
            updateData(searchText)
        }
    }

    internal fun updateData(filter: String) {
        // filter & sort
        searchText = filter
        // A blank query keeps all items; otherwise an item matches when its name or ticker
        // contains the query, ignoring case, and a null name or ticker counts as no match (query
        // "bt" keeps ticker "BTC"). The result is always ordered by last-quote volume, highest
        // first; the stored sort type only affects the card colour and percent in the adapter.
        val filteredItems = items
                .filter { filter.isBlank() || it.name?.contains(filter, ignoreCase = true) == true ||
                        it.ticker?.contains(filter, ignoreCase = true) == true }
                .sortedByDescending { it.lastQuote.volume }

        // update
        initAdapter(filteredItems)
        setEmptyData(filteredItems.isEmpty())
    }

    override fun onRefresh() {
        swipeRefresh?.isRefreshing = true
        // Loading runs off the main thread, then the view updates switch back to the main thread;
        // the spinner is cleared only after the list has been rebuilt.
        runOneBackgroundJob {
            items = tvRepository.loadDynamics()
            runMainJob {
                updateData(searchText)
                swipeRefresh?.isRefreshing = false
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_items, menu)

        // Clears the stored filter so it matches the newly inflated search view.
        searchText = ""
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextChange(newText: String?): Boolean {
                // Each keystroke refilters and rebuilds the list; a null text counts as blank,
                // which shows all items.
                updateData(newText ?: "")
                return true
            }

            // Submitting does nothing extra because filtering already happens as the text changes.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }
        })
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {

            // sort
            R.id.action_sort -> {
                showSelectSortDialog()
                true
            }

            else -> {
                // Other menu items go to the base activity.
                super.onOptionsItemSelected(menuItem)
            }
        }
    }

}
