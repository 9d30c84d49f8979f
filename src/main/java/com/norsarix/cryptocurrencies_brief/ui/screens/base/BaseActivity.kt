/*
 * Base screen that takes its repositories, local storage and logger from the application-wide
 * injection and creates an Ads instance in onCreate. Subclasses call initToolbar, with or without
 * a back button, once their layout holds the toolbar, drawer_layout and nav_view ids. That call
 * wires the drawer, whose menu items open other screens. Coroutine helpers run work on the IO or
 * Main dispatcher, and onDestroy cancels the UI scope and the single replaceable background job.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.base

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.coroutineScope
import com.google.android.material.navigation.NavigationView
import com.norsarix.cryptocurrencies_brief.MainApplication
import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.data.local.LocalStorage
import com.norsarix.cryptocurrencies_brief.data.repositories.BinanceRepository
import com.norsarix.cryptocurrencies_brief.data.repositories.DbRepository
import com.norsarix.cryptocurrencies_brief.data.repositories.NewsRepository
import com.norsarix.cryptocurrencies_brief.data.repositories.TvRepository
import com.norsarix.cryptocurrencies_brief.data.repositories.YahooRepository
import com.norsarix.cryptocurrencies_brief.injection.AppInjection
import com.norsarix.cryptocurrencies_brief.models.ads.Ads
import com.norsarix.cryptocurrencies_brief.ui.screens.dynamics.DynamicsActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.main.MainActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.map.MapActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.news.NewsActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.settings.SettingsActivity
import com.norsarix.cryptocurrencies_brief.ui.screens.webview.WebViewActivity
import com.norsarix.cryptocurrencies_brief.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class BaseActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Parent job of uiScope, so cancelling uiScope in onDestroy also cancels every block started
     * through runMainJob.
     */
    private val uiJob = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + uiJob)

    protected val injection: AppInjection = MainApplication.injection

    var ads: Ads? = null

    /**
     * marketItemRepository and dbRepository hold the same injection.dbRepository instance.
     */
    protected val marketItemRepository: DbRepository = injection.dbRepository
    protected val newsRepository: NewsRepository = injection.newsRepository
    protected val dbRepository: DbRepository = injection.dbRepository
    protected val tvRepository: TvRepository = injection.tvRepository
    protected val binanceRepository: BinanceRepository = injection.binanceRepository
    protected val yahooRepository: YahooRepository = injection.yahooRepository

    val localStorage: LocalStorage = injection.localStorage

    protected val logger: Logger = injection.logger

    /**
     * Holds the latest launch from runOneBackgroundJob, so both the next call and onDestroy can
     * cancel it.
     */
    private var oneBgJob: Job? = null

    private var imgNavAvatar: ImageView? = null

    private var txtNavName: TextView? = null

    private var txtNavEmail: TextView? = null

    private var cardNavAvatar: View? = null

    private var toolbar: Toolbar? = null

    protected var drawer: DrawerLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ads = Ads.create(this, logger)
    }

    /**
     * The order matters because a toolbar-bound ActionBarDrawerToggle installs its own navigation
     * click listener. With a back button, the drawer is wired first without the toolbar, and
     * initToolbar then sets the back listener. The drawer is also locked closed so a swipe cannot
     * open it. Without a back button, the toolbar must exist before the toggle, whose listener
     * then replaces the back listener so the icon opens the drawer.
     */
    protected fun initToolbar(withBackButton: Boolean) {
        if (withBackButton) {
            initNavigationDrawer(false)
            initToolbar()

            drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            initToolbar()
            initNavigationDrawer(true)
        }

    }

    protected fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Runs on IO inside the lifecycle coroutine scope, so the work is cancelled when the activity
     * is destroyed.
     */
    protected fun runLifecycleBackgroundJob(job: suspend CoroutineScope.() -> Unit) {
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            job()
        }
    }

    /**
     * GlobalScope is not tied to this activity and is not cancelled in onDestroy, so the job keeps
     * running after the screen closes.
     */
    protected fun runBackgroundJob(job: suspend () -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            job()
        }
    }

    // Cancels the previously started job before launching a new one
    protected fun runOneBackgroundJob(job: suspend CoroutineScope.() -> Unit) {
        oneBgJob?.cancel()
        // Also launched in GlobalScope, but tracked in oneBgJob so the next call or onDestroy can
        // cancel it.
        oneBgJob = GlobalScope.launch(Dispatchers.IO) {
            job()
        }
    }

    protected fun runMainJob(job: () -> Unit) {
        uiScope.launch(Dispatchers.Main) {
            job()
        }
    }

    override fun onDestroy() {
        oneBgJob?.cancel()
        uiScope.cancel()
        super.onDestroy()
    }

    /**
     * An open drawer is closed instead of leaving the screen. When no drawer was initialised,
     * drawer is null and back behaves normally.
     */
    override fun onBackPressed() {
        drawer?.let {
            if (it.isDrawerOpen(GravityCompat.START)) {
                drawer?.closeDrawer(GravityCompat.START)
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * Choosing the item of the screen already shown launches nothing. Unknown ids also only close
     * the drawer, and returning true shows the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_home -> {
                if (this !is MainActivity) {
                    MainActivity.launch(this)
                }
            }
            R.id.nav_news -> {
                if (this !is NewsActivity) {
                    NewsActivity.launch(this)
                }
            }
            R.id.nav_map -> {
                if (this !is MapActivity) {
                    MapActivity.launch(this)
                }
            }
            R.id.nav_dynamics -> {
                if (this !is DynamicsActivity) {
                    DynamicsActivity.launch(this)
                }
            }
            R.id.nav_settings -> {
                if (this !is SettingsActivity) {
                    SettingsActivity.launch(this)
                }
            }
        }

        drawer?.closeDrawer(GravityCompat.START)
        return true
    }

    private fun initNavigationDrawer(withToolbar: Boolean) {
        drawer = findViewById(R.id.drawer_layout)

        // Passing the toolbar makes the toggle draw its indicator in the toolbar. Without it, the
        // toggle uses the support action bar instead.
        val toggle = if (withToolbar) {
            ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.action_open,
                R.string.action_close
            )
        } else {
            ActionBarDrawerToggle(this, drawer, R.string.action_open, R.string.action_close)
        }
        drawer?.addDrawerListener(toggle)
        // Syncs the indicator with the drawer's current open or closed state.
        toggle.syncState()

        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView?.setNavigationItemSelectedListener(this)
    }

    /**
     * Posts through runMainJob so background jobs can call it, because a Toast must be shown on
     * the main thread.
     */
    protected fun showToast(message: String?) {
        runMainJob {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens the link inside the app's WebViewActivity rather than handing it to another app.
     */
    fun openUrl(url: String) {
        logger.d("Open url $url")
        WebViewActivity.launch(this, url)
    }

}
