/*
 * Finds the launcher activity from the package manager's launch intent rather than naming it. It
 * then pages through the tabs and waits for each tab's list before printing its rows, and finally
 * draws the window's decor view into a bitmap. The class-level qualifiers fix the screen size of
 * that capture.
 */
package com.norsarix.cryptocurrencies_brief

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import android.os.Looper
import java.io.File
import java.time.Duration
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: does the host's part. It starts the market-data stand-in, points the
 * app at it, has Robolectric create the application and launch the manifest's launcher activity,
 * prints the rows each tab shows and saves the screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
class StartApp {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            println("Market data stand-in at ${StandIn.url}")
        }
    }

    @Test
    fun start() {
        val context = InstrumentationRegistry.getInstrumentation().targetContext
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        println("Started ${activity.javaClass.simpleName}: ${activity.title}")

        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        val pager = activity.findViewById<ViewPager2>(R.id.pager_tabs)
        // Positions run 1, 2, … and then 0, so the first tab is visited last.
        for (position in (1 until tabs.tabCount) + 0) {
            pager.setCurrentItem(position, false)
            // The tab at position 1 may show an empty list, so for it the wait only needs the list
            // to exist; every other tab waits for at least one row.
            waitUntil { currentList(activity, pager)?.let { (it.adapter?.itemCount ?: 0) > 0 || position == 1 } == true }
            val rows = rowTexts(currentList(activity, pager)!!)
            // A tab without text is labelled "favorites".
            println("Tab ${position + 1} (${tabs.getTabAt(position)?.text ?: "favorites"}): ${rows.size} rows")
            rows.forEach { println("  $it") }
        }

        // Advances the main looper by one second, so that work posted with a delay runs before the
        // capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val screen = activity.window.decorView
        // The NATIVE graphics mode set on the class is what lets draw() paint real pixels into
        // this bitmap.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        // The path is relative to the working directory, and the quality value has no effect on
        // lossless PNG.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${file.absolutePath}")
    }

    /**
     * FragmentStateAdapter tags each page fragment "f" plus its item id. By default the id equals
     * the position, so this finds the list of the page now shown.
     */
    private fun currentList(activity: Activity, pager: ViewPager2): RecyclerView? =
        (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentByTag("f${pager.currentItem}")?.view?.findViewById(R.id.rv_items)
}
