/*
 * Groups of items the lists show, each with its label's string resource id.
 */
package com.norsarix.cryptocurrencies_brief.models.types

import com.norsarix.cryptocurrencies_brief.R

enum class GroupType(val title: Int) {
    QUICK_VIEW(R.string.label_quick_view),
    FAVORITES(R.string.label_favorites),
    CRYPTOS(R.string.label_cryptocurrencies)
}
