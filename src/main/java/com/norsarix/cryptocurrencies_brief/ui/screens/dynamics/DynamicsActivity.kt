/*
 * Shows market items loaded in the background, filtered by a search query and sorted by a chosen
 * period change or by capitalization, with pull-to-refresh to reload. onCreate calls onRefresh,
 * which fills items off the main thread and then calls updateData on the main thread. The search
 * view and the sort dialog also go through updateData, which rebuilds the adapter each time. The
 * current query is kept in searchText so that a refresh or a sort change applies it again. The
 * sort type and sort order are read from localStorage on every call.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.dynamics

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
import com.norsarix.cryptocurrencies_brief.models.types.SortOrderType
import com.norsarix.cryptocurrencies_brief.ui.dialogs.SelectDialogFragment
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.item.ItemActivity

class DynamicsActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    companion object {

        fun launch(context: Context) {
            context.startActivity(Intent(context, DynamicsActivity::class.java))
        }
    }

    /**
     * Views are looked up lazily on first access, so they must not be touched before
     * setContentView; a lookup made earlier would cache null.
     */
    private val rvItems: RecyclerView? by lazy { findViewById(R.id.rv_items) }
    private val layoutEmpty: View? by lazy { findViewById(R.id.layout_empty) }
    private val swipeRefresh: SwipeRefreshLayout? by lazy { findViewById(R.id.swipe_refresh) }

    /**
     * Full unfiltered list from the last load; it is empty until the first background load
     * finishes, so an early search shows the empty layout.
     */
    private var items: List<MarketItem> = listOf()
    private var adapter: DynamicsAdapter? = null
    /**
     * Last query given to updateData, reused after a refresh or a sort change.
     */
    private var searchText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dynamics)
        initToolbar(true)
        initViews()
        // The first load takes the same path as a pull-to-refresh.
        onRefresh()
        ads?.initBanner()
    }

    private fun initViews() {
        swipeRefresh?.setOnRefreshListener(this)
    }

    private fun setEmptyData(isEmpty: Boolean) {
        layoutEmpty?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        rvItems?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * A new adapter is built on every update rather than the existing one being changed.
     */
    private fun initAdapter(filteredItems: List<MarketItem>) {
        adapter = DynamicsAdapter(this, filteredItems, object : DynamicsAdapter.OnItemClickListener {

            override fun onClick(item: MarketItem) {
                ItemActivity.launch(this@DynamicsActivity, item)
            }
        })
        rvItems?.adapter = adapter
    }

    private fun showSelectSortDialog() {
        // Dialog rows follow enum declaration order, so the saved type's ordinal is the
        // preselected row, and values()[index] maps the chosen row back to its type.
        val titles = DynamicsSortType.values().map { getString(it.title) }.toTypedArray()
        SelectDialogFragment.launch(this, "", titles,
                localStorage.getDynamicsSortType().ordinal, false) { index ->

            // Selecting the current sort type again toggles the sort order
            val type = DynamicsSortType.values()[index]
            if (localStorage.getDynamicsSortType() != type) {
                localStorage.setDynamicsSortType(DynamicsSortType.values()[index])
            } else {
                localStorage.setDynamicsSortOrderType(
                        if (localStorage.getDynamicsSortOrderType() == SortOrderType.UP)
                            SortOrderType.DOWN else SortOrderType.UP)
            }
            // Re-sorts with the current query once the choice is stored.
            updateData(searchText)
        }
    }

    fun updateData(filter: String) {
        searchText = filter
        val dynamicsSortType = localStorage.getDynamicsSortType()
        val ascending = localStorage.getDynamicsSortOrderType() == SortOrderType.UP
        // A blank filter keeps every item; otherwise an item matches when its name or ticker
        // contains the text, ignoring case, and a null name or ticker counts as no match.
        val filteredItems = items.filter { filter.isBlank() || it.name?.contains(filter, ignoreCase = true) == true || it.ticker?.contains(filter, ignoreCase = true) == true }
        val sortedItems = if (ascending) {
            when(dynamicsSortType) {
                // CHANGE and CAPITALIZATION read lastQuote; the period types read quotes counted
                // back from the end of the list.
                DynamicsSortType.CHANGE -> filteredItems.sortedBy { it.lastQuote.pricePercent }
                // The offset grows with the period: with 7 quotes, CHANGE1W reads index 5 and
                // CHANGE1Y reads index 1.
                DynamicsSortType.CHANGE1W -> filteredItems.sortedBy { it.getQuote(it.quotes.size - 2).pricePercent }
                DynamicsSortType.CHANGE1M -> filteredItems.sortedBy { it.getQuote(it.quotes.size - 3).pricePercent }
                DynamicsSortType.CHANGE3M -> filteredItems.sortedBy { it.getQuote(it.quotes.size - 4).pricePercent }
                DynamicsSortType.CHANGE6M -> filteredItems.sortedBy { it.getQuote(it.quotes.size - 5).pricePercent }
                DynamicsSortType.CHANGE1Y -> filteredItems.sortedBy { it.getQuote(it.quotes.size - 6).pricePercent }
                DynamicsSortType.CAPITALIZATION -> filteredItems.sortedBy { it.lastQuote.capitalization }
            }
        } else {
            when(dynamicsSortType) {
                DynamicsSortType.CHANGE -> filteredItems.sortedByDescending { it.lastQuote.pricePercent }
                DynamicsSortType.CHANGE1W -> filteredItems.sortedByDescending { it.getQuote(it.quotes.size - 2).pricePercent }
                DynamicsSortType.CHANGE1M -> filteredItems.sortedByDescending { it.getQuote(it.quotes.size - 3).pricePercent }
                DynamicsSortType.CHANGE3M -> filteredItems.sortedByDescending { it.getQuote(it.quotes.size - 4).pricePercent }
                DynamicsSortType.CHANGE6M -> filteredItems.sortedByDescending { it.getQuote(it.quotes.size - 5).pricePercent }
                DynamicsSortType.CHANGE1Y -> filteredItems.sortedByDescending { it.getQuote(it.quotes.size - 6).pricePercent }
                DynamicsSortType.CAPITALIZATION -> filteredItems.sortedByDescending { it.lastQuote.capitalization }
            }
        }
        // The empty check runs on the sorted result, so the empty layout also appears when a
        // search matches nothing.
        initAdapter(sortedItems)
        setEmptyData(sortedItems.isEmpty())
    }

    override fun onRefresh() {
        // Set by hand because onCreate calls onRefresh directly, not only through the swipe
        // gesture.
        swipeRefresh?.isRefreshing = true
        runOneBackgroundJob {
            // Assigned inside the background job; updateData reads it only after the switch to the
            // main job.
            items = tvRepository.loadDynamics()

            runMainJob {
                updateData(searchText)
                swipeRefresh?.isRefreshing = false
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_items, menu)
        // Cleared so the stored query matches the new, empty search view built here.
        searchText = ""
        val searchView: SearchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submit is consumed and does nothing, since filtering already runs on every text
                // change.
                return true
            }
            override fun onQueryTextChange(newText: String?): Boolean {
                // Null text is treated as empty, which shows every item.
                updateData(newText ?: "")
                return true
            }
        })
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when(menuItem.itemId) {
            R.id.action_sort -> {
                showSelectSortDialog()
                return true
            }
        }
        // Any other menu item falls through to the base handling.
        return super.onOptionsItemSelected(menuItem)
    }
}
