/*
 * Holds two mutable string lists, keys and values, both starting empty.
 */
package com.norsarix.cryptocurrencies_brief.models

class ItemValues(
        val keys: MutableList<String> = mutableListOf(),
        val values: MutableList<String> = mutableListOf()
)
