/*
 * Runs MainActivity's three tabs under Robolectric: the quick view of paired gainers and losers
 * with its filter, favourites with drag reordering and an empty state, and the cryptocurrency list
 * with search, sorting, counts and logos. start picks a tab and waits for its fragment's list,
 * which list finds by the fragment tag. Favourites are stored through the repository before the
 * activity starts, so the tabs read them on their first load.
 */
package com.norsarix.cryptocurrencies_brief

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import coil.request.ErrorResult
import coil.request.SuccessResult
import coil.util.CoilUtils
import com.google.android.material.tabs.TabLayout
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.models.types.GroupType
import com.norsarix.cryptocurrencies_brief.models.types.QuickFilterType
import com.norsarix.cryptocurrencies_brief.models.types.SortOrderType
import com.norsarix.cryptocurrencies_brief.models.types.SortType
import com.norsarix.cryptocurrencies_brief.ui.screens.item.ItemActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MainTabsTest : AppTest() {

    private lateinit var activity: MainActivity

    private fun start(tab: Int): RecyclerView {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The page is set without smooth scrolling, and the list is then awaited because the
        // fragment's view appears later.
        activity.findViewById<ViewPager2>(R.id.pager_tabs).setCurrentItem(tab, false)
        waitUntil { list(tab) != null }
        return list(tab)!!
    }

    private fun list(tab: Int): RecyclerView? =
        (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("f$tab")?.view?.findViewById(R.id.rv_items)

    private fun favorite(vararg tickers: String) = runBlocking {
        tickers.forEach { injection.dbRepository.setFavorite(MarketItem(ticker = it, exchange = "CRYPTO"), true) }
    }

    @Test
    fun quickViewPairsGainersWithLosersAndFilterReloads() {
        favorite("BTC")
        val list = start(0)
        // Twelve coins make six pairs, each coin shown once.
        waitUntil { list.adapter!!.itemCount == 6 }
        // The first row pairs the biggest gainer with the biggest loser, and the last row pairs
        // the two middle coins.
        assertEquals("DOGE | 5.95 % | LINK | -5.53 %", rowTexts(list).first())
        assertEquals("TRX | -0.50 % | DOT | -2.11 %", rowTexts(list).last())
        // Every other field of each row is a name, so twelve distinct names across six rows means
        // no coin is shown twice.
        assertEquals(12, rowTexts(list).flatMap { it.split(" | ").filterIndexed { i, _ -> i % 2 == 0 } }.toSet().size)

        shadowOf(activity).clickMenuItem(R.id.action_filter)
        // chooseInDialog picks the option at the enum's ordinal, and the choice is saved to
        // localStorage.
        chooseInDialog(QuickFilterType.FAVORITES.ordinal)
        assertEquals(QuickFilterType.FAVORITES, injection.localStorage.getQuickFilterType())
        waitUntil { list.adapter!!.itemCount == 1 }
        // One favourite gives (1 + 1) / 2 = 1 row, whose two halves are the same coin.
        assertEquals("BTC | -4.11 % | BTC | -4.11 %", rowTexts(list).single())

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layout_up).performClick()
        // Tapping the gainer half opens that coin's screen.
        assertEquals(ItemActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun favoritesShowFreshQuotesAndKeepDraggedOrder() {
        favorite("BTC", "ETH", "SOL")
        val list = start(1)
        waitUntil { list.adapter?.itemCount == 3 }
        // Favourites are listed newest first, so SOL, favourited last, leads; field 1 of each row
        // is the ticker.
        assertEquals(listOf("SOL", "ETH", "BTC"), rowTexts(list).map { it.split(" | ")[1] })
        assertTrue(rowTexts(list).first().endsWith("98.7 $ | -3.69 %"))

        waitUntil { list.findViewHolderForAdapterPosition(1) != null }
        // The touch helper is attached as an item decoration, and its callback sits in a private
        // field that is read here by reflection.
        val touchHelper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(touchHelper) as ItemTouchHelper.Callback
        val dragged = list.findViewHolderForAdapterPosition(0)!!
        callback.onMove(list, dragged, list.findViewHolderForAdapterPosition(1)!!)
        // onMove swaps the first two rows and clearView ends the drag. The stored order is then
        // awaited, changing SOL, ETH, BTC to ETH, SOL, BTC.
        callback.clearView(list, dragged)
        waitUntil { runBlocking { injection.dbRepository.getFavoriteItems().map { it.ticker } } == listOf("ETH", "SOL", "BTC") }
    }

    @Test
    fun favoritesTabShowsEmptyViewWithoutFavorites() {
        start(1)
        val view = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("f1")!!.requireView()
        waitUntil { view.findViewById<View>(R.id.layout_empty).visibility == View.VISIBLE }
        // With no favourites the empty layout is shown and the list is gone.
        assertEquals(View.GONE, view.findViewById<View>(R.id.rv_items).visibility)
    }

    @Test
    fun cryptocurrenciesSearchSortAndCount() {
        val list = start(2)
        val tab = activity.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!
        waitUntil { list(2)!!.adapter?.itemCount == 12 }
        // The tab title carries the number of listed coins, and it follows the search below.
        assertEquals("Cryptocurrencies (12)", tab.text)

        val search = shadowOf(activity).optionsMenu.findItem(R.id.action_search).actionView as SearchView
        search.setQuery("do", false)
        // Both tickers contain do; they are sorted because the order is not what is checked.
        assertEquals(listOf("DOGE", "DOT"), rowTexts(list(2)!!).map { it.split(" | ")[1] }.sorted())
        assertEquals("Cryptocurrencies (2)", tab.text)
        search.setQuery("", false)

        shadowOf(activity).clickMenuItem(R.id.action_sort)
        chooseInDialog(SortType.ALPHABET.ordinal)
        // Picking alphabetical the first time puts XRP first, and picking it again reverses the
        // list to ADA first; the stored order ends up UP.
        assertEquals("XRP", rowTexts(list(2)!!).first().split(" | ")[1])
        shadowOf(activity).clickMenuItem(R.id.action_sort)
        chooseInDialog(SortType.ALPHABET.ordinal)
        assertEquals("ADA", rowTexts(list(2)!!).first().split(" | ")[1])

        // The stand-in serves ADA's logo, which replaces its letters; AVAX has none and keeps them.
        val icon = { position: Int -> list(2)!!.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.img_icon) }
        val image = { position: Int -> icon(position).findViewById<ImageView>(R.id.img_icon_rounded) }
        // After the sort, rows 0 and 1 are ADA and AVAX; ADA's logo loads and AVAX's request
        // fails.
        waitUntil { CoilUtils.result(image(0)) is SuccessResult && CoilUtils.result(image(1)) is ErrorResult }
        assertTrue((CoilUtils.result(image(0)) as SuccessResult).drawable is BitmapDrawable)
        assertFalse(image(0).drawable is ColorDrawable)
        // A loaded logo leaves no letters in the icon, while the failed one keeps its ticker as
        // text.
        assertEquals(listOf<String>(), texts(icon(0)))
        assertEquals(listOf("AVAX"), texts(icon(1)))

        val storage = injection.localStorage
        assertEquals(SortType.ALPHABET, storage.getSortType(GroupType.CRYPTOS))
        assertEquals(SortOrderType.UP, storage.getSortOrderType(GroupType.CRYPTOS))
        // Sorting is stored per group: favourites keep capitalization, untouched by the changes on
        // this tab.
        assertEquals(SortType.CAPITALIZATION, storage.getSortType(GroupType.FAVORITES))
    }
}
