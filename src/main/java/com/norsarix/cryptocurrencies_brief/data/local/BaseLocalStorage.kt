/*
 * Wraps one private SharedPreferences file with typed get and put pairs for strings, booleans and
 * ints, plus a remove, for subclasses to build named settings on. Each write opens a fresh editor
 * and calls commit, so a get made right after a put already sees the new value.
 */
package com.norsarix.cryptocurrencies_brief.data.local

import android.content.Context
import android.content.SharedPreferences

open class BaseLocalStorage(context: Context) {

    companion object {
        private const val PREF_NAME_DATA = "local_data"
    }

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME_DATA, Context.MODE_PRIVATE)

    fun get(key: String, def: String?): String? {
        return sharedPreferences.getString(key, def)
    }

    fun put(key: String, value: String?) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putString(key, value)
        // commit writes synchronously and blocks the calling thread until the value is on disk,
        // unlike apply, which returns before that.
        editor.commit()
    }

    fun get(key: String, def: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, def)
    }

    fun put(key: String, value: Boolean) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        editor.commit()
    }

    fun get(key: String, def: Int): Int {
        return sharedPreferences.getInt(key, def)
    }

    fun put(key: String, value: Int) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putInt(key, value)
        editor.commit()
    }

    fun remove(key: String) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.remove(key)
        editor.commit()
    }
}
