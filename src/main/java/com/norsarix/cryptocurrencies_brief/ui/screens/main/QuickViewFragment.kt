/*
 * Loads market items in the background and lists them through the paired adapter, swapping in an
 * empty-state layout when nothing is left. The stored quick filter controls two things: which
 * group the repository loads, and whether `updateData` keeps only favorites. Opening the view
 * starts a load at once, and a pull-to-refresh does the same. Picking a filter from the menu
 * dialog saves it and reloads. Each finished load builds a new adapter from the filtered copy,
 * while `items` keeps the unfiltered result.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.models.types.QuickFilterType
import com.norsarix.cryptocurrencies_brief.ui.dialogs.SelectDialogFragment
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseFragment
import com.norsarix.cryptocurrencies_brief.ui.screens.item.ItemActivity

class QuickViewFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private var adapter: QuickViewAdapter? = null
    private var rvItems: RecyclerView? = null
    private var layoutEmpty: View? = null
    /**
     * Holds the last unfiltered load, replaced on each refresh. Filtering always works on a copy,
     * so this list is left unchanged.
     */
    private var items: MutableList<MarketItem> = mutableListOf()
    private var swipeRefresh: SwipeRefreshLayout? = null

    companion object {
        fun newInstance(): QuickViewFragment {
            val fragment = QuickViewFragment()
            fragment.arguments = Bundle()

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_quick_view, container, false)
        this.initViews(rootView)
        // Attaches an adapter over the still-empty list, so the list has an adapter before the
        // first load completes.
        this.initAdapter(items)
        this.initBannerAd(rootView)
        onRefresh()

        setHasOptionsMenu(true)

        return rootView
    }

    private fun initViews(view: View) {
        rvItems = view.findViewById(R.id.rv_items)
        layoutEmpty = view.findViewById(R.id.layout_empty)

        swipeRefresh = view.findViewById(R.id.swipe_refresh)
        swipeRefresh?.setOnRefreshListener(this)
    }

    private fun setEmptyData(isEmpty: Boolean) {
        // The two views are always toggled opposite each other, so exactly one of them is visible.
        layoutEmpty?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        rvItems?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    private fun initAdapter(items: MutableList<MarketItem>) {
        // A new adapter is created on every data update rather than assigning its `data`. A click
        // opens the item screen for the tapped entry.
        adapter = QuickViewAdapter(requireContext(), items, object : QuickViewAdapter.OnItemClickListener {
            override fun onClick(item: MarketItem) {
                ItemActivity.launch(requireContext(), item)
            }
        })
        rvItems?.adapter = adapter
    }

    /**
     * Show filter selection dialog
     */
    private fun showSelectFilterDialog() {
        // Titles are listed in enum order, so the dialog's index `which` maps straight back
        // through `values()[which]`. The current ordinal preselects the saved filter.
        val items = QuickFilterType.values().map { requireActivity().getString(it.title) }.toTypedArray()
        SelectDialogFragment.launch(requireActivity(), "", items, localStorage.getQuickFilterType().ordinal, false) { which ->
            val filterType = QuickFilterType.values()[which]
            localStorage.setQuickFilterType(filterType)
            onRefresh()
        }
    }

    private fun updateData() {
        // CRYPTOS keeps every loaded item, and FAVORITES keeps only those flagged favorite. The
        // repository has already narrowed the load by the group type derived from this same
        // filter.
        val itemsFiltered = when (localStorage.getQuickFilterType()) {
            QuickFilterType.CRYPTOS -> items
            QuickFilterType.FAVORITES -> items.filter { item -> item.favorite }
        }.toMutableList()
        initAdapter(itemsFiltered)
        setEmptyData(itemsFiltered.isEmpty())
    }

    override fun onRefresh() {
        // The spinner stays on until the main-thread step finishes updating the list.
        swipeRefresh?.isRefreshing = true
        val groupType = localStorage.getQuickFilterType().toGroupType()
        runOneBackgroundJob {
            // The result replaces `items` before the switch to the main thread, where `updateData`
            // reads it.
            items = tvRepository.loadItems(this, groupType).toMutableList()

            runMainJob {
                updateData()
                swipeRefresh?.isRefreshing = false
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_quick_view, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the filter action is handled here. Returning false for any other item leaves it to
        // the default menu handling.
        return when (item.itemId) {
            R.id.action_filter -> {
                showSelectFilterDialog()
                true
            }

            else -> false
        }
    }
}
