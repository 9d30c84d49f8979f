/*
 * Hosts the main tabbed screen: a ViewPager2 filled by MainTabAdapter is bound to a TabLayout
 * through TabLayoutMediator, which labels each tab from the adapter's title ids. Pages can later
 * append a count to their tab label through setTabCount. Back presses close the drawer first, then
 * need a second press within a time window to leave.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.norsarix.cryptocurrencies_brief.Constants
import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseActivity
import java.util.Date

class MainActivity : BaseActivity() {

    companion object {
        const val PARAM_TICKER = "ticker"

        /**
         * Opens the main screen; CLEAR_TOP removes activities above an existing MainActivity in
         * the task, and NEW_TASK allows calling this with a non-activity context.
         */
        fun launch(context: Context) {
            context.startActivity(
                Intent(context, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        }

        /**
         * Same as launch(context) but adds the ticker to the intent extras under PARAM_TICKER.
         */
        fun launch(context: Context, ticker: String) {
            context.startActivity(
                Intent(context, MainActivity::class.java)
                    .putExtra(PARAM_TICKER, ticker)
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
            )
        }
    }

    /**
     * Resolved on first access, so neither view may be read before setContentView in onCreate has
     * run.
     */
    private val tabLayout: TabLayout by lazy {
        findViewById(R.id.tabs)
    }

    private val viewPager: ViewPager2 by lazy {
        findViewById(R.id.pager_tabs)
    }

    /**
     * Epoch milliseconds of the last exit toast; starting at 0 means the first back press shows
     * the toast.
     */
    private var exitTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initToolbar(false)
        setTitle(R.string.label_cryptocurrencies)
        // Must follow setContentView, because initPager reads the lazily found views.
        initPager()
    }

    private fun initPager() {
        viewPager.apply {
            adapter = MainTabAdapter(this@MainActivity)
        }

        // The mediator runs this for each page once attached, so the adapter must be set first;
        // page 1 gets only a star icon, every other page its title text.
        TabLayoutMediator(
            tabLayout,
            viewPager
        ) { tab, position ->
            if (position == 1) {
                tab.setIcon(R.drawable.ic_baseline_star_border_24)
            } else {
                tab.text = getTabName(position)
            }
        }.attach()
    }

    private fun getTabName(position: Int): String {
        val adapter = viewPager.adapter as MainTabAdapter
        return getString(adapter.getTitleId(position))
    }

    /**
     * Sets the label to the title plus count, e.g. count 12 gives "Title (12)"; does nothing when
     * no tab exists at that position.
     */
    fun setTabCount(position: Int, count: Int) {
        tabLayout.getTabAt(position)?.text = "${getTabName(position)} ($count)"
    }

    override fun onBackPressed() {
        val drawer = this.drawer
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else if (Date().time - exitTime > Constants.EXIT_DELAY) {
            Toast.makeText(this, getString(R.string.message_exit), Toast.LENGTH_SHORT).show()
            exitTime = Date().time
        } else {
            super.onBackPressed()
        }
    }
}
