/*
 * Sort criteria for lists, each holding the string resource id of its label.
 */
package com.norsarix.cryptocurrencies_brief.models.types

import com.norsarix.cryptocurrencies_brief.R

enum class SortType(val title: Int) {
    ALPHABET(R.string.action_alphabet),
    VOLUME(R.string.action_volume),
    CHANGE(R.string.action_change),
    CAPITALIZATION(R.string.action_capitalization)
}
