/*
 * Registers change listeners and broadcasts a ticker to each; every access locks the list itself,
 * so threads never interleave changes and notification.
 */
package com.norsarix.cryptocurrencies_brief.data.repositories

class ListenerRepository {
    private val listeners = mutableListOf<OnChangeListener>()

    /**
     * Duplicates are kept, so a listener added twice hears each change twice.
     */
    fun addChangeSourceListener(listener: OnChangeListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    fun removeChangeSourceListener(listener: OnChangeListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    /**
     * Callbacks run synchronously, in registration order, while the lock is held.
     */
    fun sendChanged(ticker: String) = synchronized(listeners) {
        listeners.forEach { it.onChange(ticker) }
    }

    interface OnChangeListener {
        fun onChange(ticker: String)
    }
}
