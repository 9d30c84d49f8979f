package com.norsarix.cryptocurrencies_brief.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.norsarix.cryptocurrencies_brief.R

/**
 * Moves one element from one index to another; the list must be mutable underneath.
 */
fun <T> List<T>.move(from: Int, to: Int) {
    val list = this as MutableList<T>
    list.add(to, list.removeAt(from))
}

/**
 * Opens the url in an outside app, chosen by the user; says so when no app can open it.
 */
fun Context.openInBrowser(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (intent.resolveActivity(packageManager) == null) {
        Toast.makeText(this, R.string.message_no_browser, Toast.LENGTH_SHORT).show()
    } else {
        startActivity(Intent.createChooser(intent, getString(R.string.label_open_with)))
    }
}
