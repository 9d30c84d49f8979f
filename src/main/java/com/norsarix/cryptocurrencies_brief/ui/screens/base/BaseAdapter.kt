/*
 * Base RecyclerView adapter that gives subclasses coroutine helpers and number formatting. A
 * tracked IO job can be replaced by the next one, untracked IO jobs can be started freely, and UI
 * work runs in the adapter's own main-thread scope. Detaching from the RecyclerView cancels the
 * tracked job and pending UI work, but not the untracked jobs.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norsarix.cryptocurrencies_brief.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

open class BaseAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>()
{
    private val uiJob = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + uiJob)
    private var oneBgJob: Job? = null

    /**
     * These three throw, so every subclass must override them before the adapter is attached.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T = throw Exception()
    override fun getItemCount(): Int = throw Exception()
    override fun onBindViewHolder(holder: T, position: Int): Unit = throw Exception()

    protected fun Double.deleteLastZeros() : String
    {
        // toInt truncates, so only whole values within Int range print without a fraction: 3.0
        // gives "3", while 2.5 formats as "2.500000" and is trimmed to "2.5".
        val intD = this.toInt()
        return if(this == intD.toDouble())
            intD.toString()
        else
            // strip only the trailing zeros of the fraction (and a then-dangling point or comma)
            String.format("%f", this).replace("[.,]?0+$".toRegex(), "")
    }

    fun runOneBackgroundJob(job: suspend CoroutineScope.() -> Unit)
    {
        // Cancelling before launching keeps at most one tracked job; cancellation takes effect
        // only at the block's suspension points.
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

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView)
    {
        oneBgJob?.cancel()
        uiScope.coroutineContext.cancelChildren()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Returns a color resource id, not a color: zero gives the secondary-text color, positive
     * green, negative red.
     */
    protected fun getPercentColor(percent: Double) : Int =
            when
            {
                percent == 0.0 -> R.color.quantum_black_secondary_text
                percent > 0.0 -> R.color.green
                else -> R.color.red
            }
}
