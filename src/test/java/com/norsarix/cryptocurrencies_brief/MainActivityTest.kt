/*
 * Starts MainActivity under Robolectric and checks its tabs, the chosen page surviving a pager
 * data change, back handling with the drawer, the double press to exit, and the screen each drawer
 * entry starts.
 */
package com.norsarix.cryptocurrencies_brief

import android.os.Looper
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.norsarix.cryptocurrencies_brief.ui.screens.dynamics.DynamicsActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.main.MainActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.map.MapActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.news.NewsActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MainActivityTest : AppTest() {

    @Test
    fun startShowsTabsDrawerAndLeavesOnSecondBack() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        // Three tabs, with the quick view first.
        assertEquals(3, tabs.tabCount)
        assertEquals(activity.getString(R.string.label_quick_view), tabs.getTabAt(0)?.text)
        // Waits until the first tab's list has loaded items before touching the pager.
        waitUntil { activity.findViewById<RecyclerView>(R.id.rv_items).adapter!!.itemCount > 0 }

        // The tabs are configured again when the pager's data changes; the chosen page stays.
        val pager = activity.findViewById<ViewPager2>(R.id.pager_tabs)
        tabs.getTabAt(1)!!.select()
        pager.adapter!!.notifyDataSetChanged()
        // Idling the main looper runs the work the data change posted, so the tabs are set up
        // again before the page is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)

        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        // Back first closes the open drawer instead of leaving.
        activity.onBackPressed()
        // The drawer slides shut as frames are drawn; computeScroll is the step each frame takes.
        waitUntil { drawer.computeScroll(); !drawer.isDrawerOpen(GravityCompat.START) }
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        // With the drawer shut, one back press only shows the exit message; a second one then
        // finishes the activity.
        assertEquals(activity.getString(R.string.message_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun drawerEntriesOpenTheirScreens() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        val screens = mapOf(
            R.id.nav_news to NewsActivity::class.java,
            R.id.nav_map to MapActivity::class.java,
            R.id.nav_dynamics to DynamicsActivity::class.java,
            R.id.nav_settings to SettingsActivity::class.java
        )
        for ((id, screen) in screens) {
            menu.performIdentifierAction(id, 0)
            // nextStartedActivity takes the intent off the queue, so each pass sees only the
            // screen its own entry started.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component?.className)
        }
        // Home is the screen already shown, so nothing starts.
        menu.performIdentifierAction(R.id.nav_home, 0)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
