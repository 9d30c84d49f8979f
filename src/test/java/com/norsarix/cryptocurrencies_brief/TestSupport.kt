package com.norsarix.cryptocurrencies_brief

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsarix.cryptocurrencies_brief.injection.AppInjection
import java.nio.file.Path
import java.time.Duration
import android.app.Activity
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import stubs.MarketDataServer

/**
 * Starts the market-data stand-in once per JVM and points the app's HTTP client at it, as the
 * README's start command does. Call it before Robolectric creates MainApplication.
 */
object StandIn {
    val url: String by lazy {
        MarketDataServer.start(Path.of("stubs/market-data.json"), 0).also { System.setProperty(AppInjection.API_URL, it) }
    }
}

/**
 * Runs the main looper until the condition holds, as the app's background jobs post their results
 * to it.
 */
fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        Thread.sleep(20)
    }
    fail("condition not met in $timeoutMs ms")
}

/**
 * The texts each row of the list shows, bound as the list binds them, whether or not the row is
 * on screen.
 */
fun rowTexts(list: RecyclerView): List<String> {
    val adapter = list.adapter ?: return emptyList()
    return (0 until adapter.itemCount).map { position ->
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        texts(holder.itemView).joinToString(" | ")
    }
}

/** The texts a view and its children show, in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Base of the tests that run the app: the stand-in is up before Robolectric creates the app.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandIn.url
        }
    }

    val injection get() = MainApplication.injection

    /** Picks a row of the dialog on screen, as a tap on it does. */
    fun chooseInDialog(position: Int, idleAfter: Boolean = true) {
        shadowOf(Looper.getMainLooper()).idle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        if (idleAfter) shadowOf(Looper.getMainLooper()).idle()
    }

    /** The activity the app started last, built and shown. */
    inline fun <reified T : Activity> startedActivity(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }
}
