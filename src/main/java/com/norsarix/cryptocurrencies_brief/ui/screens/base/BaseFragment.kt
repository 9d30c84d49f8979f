/*
 * Base Fragment that takes shared dependencies from MainApplication.injection and offers the same
 * coroutine helpers as the adapter base. onDestroy cancels the tracked background job and pending
 * main-thread work, but not the untracked jobs.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.base

import android.view.View
import androidx.fragment.app.Fragment
import com.norsarix.cryptocurrencies_brief.MainApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

open class BaseFragment : Fragment()
{
    private val uiJob = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + uiJob)
    private var oneBgJob: Job? = null

    /**
     * These are read when the fragment object is constructed, so MainApplication.injection must
     * already be set by then.
     */
    protected val injection = MainApplication.injection
    protected val dbRepository = injection.dbRepository
    protected val tvRepository = injection.tvRepository
    protected val localStorage = injection.localStorage
    protected val logger = injection.logger

    protected fun runOneBackgroundJob(job: suspend CoroutineScope.() -> Unit)
    {
        oneBgJob?.cancel()
        oneBgJob = GlobalScope.launch(Dispatchers.IO, block = job)
    }

    protected fun runBackgroundJob(job: suspend CoroutineScope.() -> Unit)
    {
        GlobalScope.launch(Dispatchers.IO, block = job)
    }

    protected fun runMainJob(job: () -> Unit)
    {
        uiScope.launch(Dispatchers.Main) { job() }
    }

    override fun onDestroy()
    {
        oneBgJob?.cancel()
        uiScope.coroutineContext.cancelChildren()
        super.onDestroy()
    }

    protected fun initBannerAd(view: View)
    {
        ((requireActivity() as BaseActivity).ads)?.initBanner(view)
    }
}
