package com.norsarix.cryptocurrencies_brief

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.norsarix.cryptocurrencies_brief.ui.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandIn.url
        }
    }

    @Test
    fun startShowsTabsDrawerAndLeavesOnSecondBack() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(3, tabs.tabCount)
        waitUntil { activity.findViewById<RecyclerView>(R.id.rv_items).adapter!!.itemCount > 0 }

        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        activity.onBackPressed()
        // The drawer slides shut as frames are drawn; computeScroll is the step each frame takes.
        waitUntil { drawer.computeScroll(); !drawer.isDrawerOpen(GravityCompat.START) }
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertEquals(activity.getString(R.string.message_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
