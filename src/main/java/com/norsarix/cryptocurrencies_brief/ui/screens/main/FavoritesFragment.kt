/*
 * Lists the user's favorite MarketItems with pull-to-refresh, drag reordering and an empty-state
 * layout. onCreateView builds the views, attaches the drag helper and picks the list or the empty
 * layout from items, which stays empty until the first load. Each onResume asks tvRepository
 * whether the favorites need a refresh. onRefresh loads them and stores them in items, then builds
 * a new adapter from a copy and updates the empty state. When a drag ends, the adapter's current
 * order is saved through dbRepository.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseFragment
import com.norsarix.cryptocurrencies_brief.ui.screens.item.ItemActivity

import java.util.ArrayList

class FavoritesFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private var rvItems: RecyclerView? = null
    private var layoutEmpty: View? = null
    internal var swipeRefresh: SwipeRefreshLayout? = null

    private var adapter: FavoritesAdapter? = null
    /**
     * This is the last loaded list. Drags change only the adapter's copy, so this keeps the loaded
     * order.
     */
    internal var items: List<MarketItem> = emptyList()

    companion object {
        fun newInstance(): FavoritesFragment {
            val fragment = FavoritesFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_items, container, false)
        initViews(view)
        initListActions()
        setEmptyData(items.isEmpty())
        initBannerAd(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        checkRefresh()
    }

    private fun initViews(view: View) {
        rvItems = view.findViewById(R.id.rv_items)
        layoutEmpty = view.findViewById(R.id.layout_empty)
        swipeRefresh = view.findViewById(R.id.swipe_refresh)

        rvItems?.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        swipeRefresh?.setOnRefreshListener(this)
    }

    /**
     * Exactly one of the list and the empty layout is visible.
     */
    internal fun setEmptyData(isEmpty: Boolean) {
        layoutEmpty?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        rvItems?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * A new adapter is created on every load instead of setting data. The drag callback always
     * reaches the newest adapter through the adapter field.
     */
    internal fun initAdapter(items: MutableList<MarketItem>) {
        val context = this.requireContext()
        val listener = object: FavoritesAdapter.OnItemClickListener {
            override fun onClick(item: MarketItem) {
                // The context is resolved when the click happens rather than when the adapter is
                // built.
                val context = requireContext()
                ItemActivity.launch(context, item)
            }
        }
        adapter = FavoritesAdapter(context, items, listener)
        rvItems?.adapter = adapter
    }

    // Reordering
    private fun initListActions() {
        // Rows can be dragged up or down. A swipe direction of 0 turns swiping off, so onSwiped is
        // never needed.
        val callback = object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                // Before the first load the adapter is null, so a drag moves nothing but is still
                // accepted.
                adapter?.onMoved(from, to)

                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            // This runs once a row's interaction is over, so the order is saved once per gesture
            // rather than on every onMove step.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                reorderFavorites()
            }
        }
        ItemTouchHelper(callback).attachToRecyclerView(rvItems)
    }

    private fun reorderFavorites() {
        logger.d( "Reorder favorites")
        // With no adapter, an empty list is mapped and passed to saveFavorites.
        val data = adapter?.data ?: ArrayList()
        val favorites = data.map { it.toFavorite() }
        runBackgroundJob { dbRepository.saveFavorites(favorites) }
    }

    private fun checkRefresh() {
        runOneBackgroundJob {
            // The check compares against items, the last loaded list, not the order shown after
            // drags.
            val needRefresh = tvRepository.needRefreshFavorites(items)
            // onRefresh is only started, through runMainJob, when the repository reports a refresh
            // is needed.
            if (needRefresh) runMainJob { onRefresh() }
        }
    }

    override fun onRefresh() {
        swipeRefresh?.isRefreshing = true
        runOneBackgroundJob {
            val favorites = tvRepository.loadFavoriteItems(this)
            items = favorites
            runMainJob {
                // toMutableList gives the adapter its own copy, so drag moves leave items
                // unchanged.
                initAdapter(items.toMutableList())
                setEmptyData(items.isEmpty())
                // The spinner is turned off only after the new adapter and the empty state are in
                // place.
                swipeRefresh?.isRefreshing = false
            }
        }
    }
}
