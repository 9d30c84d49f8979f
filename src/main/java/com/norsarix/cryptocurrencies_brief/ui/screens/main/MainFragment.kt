/*
 * Shows one group of market items as a filterable, sortable list with pull-to-refresh. onRefresh
 * loads the full list into items and then calls updateData, which filters by the search text,
 * sorts by the per-group settings in localStorage and rebuilds the adapter. Search typing and the
 * sort dialog both go back through updateData with the current searchText, so the last filter is
 * kept across reloads and re-sorts. The group comes from the fragment arguments set by
 * newInstance.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.models.types.GroupType
import com.norsarix.cryptocurrencies_brief.models.types.SortOrderType
import com.norsarix.cryptocurrencies_brief.models.types.SortType
import com.norsarix.cryptocurrencies_brief.ui.dialogs.SelectDialogFragment
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseFragment
import com.norsarix.cryptocurrencies_brief.ui.screens.item.ItemActivity

/**
 * Acts as its own refresh listener, so a swipe gesture and the automatic load in onResume take the
 * same path through onRefresh.
 */
class MainFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        private const val PARAM_GROUP = "group"

        fun newInstance(group: GroupType): MainFragment {
            val fragment = MainFragment()
            val args = Bundle()
            args.putSerializable(PARAM_GROUP, group)
            fragment.arguments = args
            return fragment
        }
    }

    private var adapter: MainAdapter? = null
    /**
     * Holds the unfiltered list from the last load; updateData always derives the displayed list
     * from this and never changes it.
     */
    private var items: List<MarketItem> = mutableListOf()
    private var layoutEmpty: View? = null
    private var rvItems: RecyclerView? = null
    internal var swipeRefresh: SwipeRefreshLayout? = null
    private var group: GroupType = GroupType.CRYPTOS
    internal var searchText: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_items, container, false)
        initViews(view)
        initBannerAd(view)
        setHasOptionsMenu(true)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Loads only when nothing is held yet, so returning to the screen does not reload. An
        // empty load result, however, triggers another load on every resume.
        if (items.isEmpty()) {
            onRefresh()
        }
    }

    private fun initViews(view: View) {
        rvItems = view.findViewById(R.id.rv_items)
        layoutEmpty = view.findViewById(R.id.layout_empty)
        swipeRefresh = view.findViewById(R.id.swipe_refresh)

        // Falls back to CRYPTOS when the argument is missing or is not a GroupType.
        group = arguments?.getSerializable(PARAM_GROUP) as? GroupType ?: GroupType.CRYPTOS
        rvItems?.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        swipeRefresh?.setOnRefreshListener(this)
    }

    private fun setEmptyData(isEmpty: Boolean) {
        layoutEmpty?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        rvItems?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    private fun initAdapter(items: MutableList<MarketItem>) {
        adapter = MainAdapter(requireContext(), items, object : MainAdapter.OnItemClickListener {
            override fun onClick(item: MarketItem) {
                ItemActivity.launch(requireContext(), item)
            }
        })
        rvItems?.adapter = adapter
    }

    /**
     * Stores the filter first so later refreshes and sort changes reapply the same search. A blank
     * filter keeps every item; otherwise an item stays if its name or ticker contains the filter,
     * ignoring case. For example, "bt" keeps an item with ticker "BTC" even though its name
     * "Bitcoin" does not match.
     */
    internal fun updateData(filter: String) {
        searchText = filter
        val sortType = localStorage.getSortType(group)
        val sortUp = localStorage.getSortOrderType(group) == SortOrderType.UP

        var newItems = items.filter {
            (filter.isBlank() || it.name?.contains(filter, true) == true || it.ticker?.contains(filter, true) == true)
        }
        // With sortedBy, items whose name is null come first in ascending order, and
        // sortedByDescending puts them last.
        newItems = if (sortUp) {
            when (sortType) {
                SortType.ALPHABET -> newItems.sortedBy { it.name }
                SortType.VOLUME -> newItems.sortedBy { it.lastQuote.volume }
                SortType.CHANGE -> newItems.sortedBy { it.lastQuote.pricePercent }
                SortType.CAPITALIZATION -> newItems.sortedBy { it.lastQuote.capitalization }
            }
        } else {
            when (sortType) {
                SortType.ALPHABET -> newItems.sortedByDescending { it.name }
                SortType.VOLUME -> newItems.sortedByDescending { it.lastQuote.volume }
                SortType.CHANGE -> newItems.sortedByDescending { it.lastQuote.pricePercent }
                SortType.CAPITALIZATION -> newItems.sortedByDescending { it.lastQuote.capitalization }
            }
        }

        // Builds a fresh adapter on every update instead of changing the existing one, so each
        // click listener always sees the currently shown items.
        initAdapter(newItems.toMutableList())
        setEmptyData(newItems.isEmpty())
        (activity as MainActivity).setTabCount(group.ordinal, newItems.size)
    }

    private fun showSelectSortDialog() {
        val items = SortType.values().map { requireActivity().getString(it.title) }.toTypedArray()
        // Preselects the stored sort type by its ordinal, which matches the index into the titles
        // array because both come from SortType.values().
        SelectDialogFragment.launch(requireActivity(), null, items, localStorage.getSortType(group).ordinal, false) {
            // Picking the current sort type again flips the sort order
            if (localStorage.getSortType(group) != SortType.values()[it]) {
                // Choosing a different type keeps the stored order. For example, VOLUME with DOWN
                // becomes CHANGE with DOWN.
                localStorage.setSortType(group, SortType.values()[it])
            } else {
                localStorage.setSortOrderType(group, if (localStorage.getSortOrderType(group) == SortOrderType.UP) SortOrderType.DOWN else SortOrderType.UP)
            }
            updateData(searchText)
        }
    }

    override fun onRefresh() {
        swipeRefresh?.isRefreshing = true
        runOneBackgroundJob {
            // Replaces items completely, and the UI update below happens in the runMainJob block
            // only after this assignment.
            items = tvRepository.loadCryptos(emptyList()).toMutableList()
            runMainJob {
                updateData(searchText)
                swipeRefresh?.isRefreshing = false
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_items, menu)

        // Clears the filter so it agrees with the newly inflated search field, which starts empty.
        searchText = ""
        (menu.findItem(R.id.action_search).actionView as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String?): Boolean {
                // Submitting does nothing extra, because onQueryTextChange already filters on
                // every keystroke.
                return true
            }

            override fun onQueryTextChange(s: String?): Boolean {
                updateData(s ?: "")
                return true
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_sort) {
            showSelectSortDialog()
            return true
        }
        // Returns false so menu items other than sort are left to other handlers.
        return false
    }

}
