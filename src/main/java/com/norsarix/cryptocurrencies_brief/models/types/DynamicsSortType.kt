/*
 * Sort criteria for price dynamics, each holding the string resource id of its label; CHANGE and
 * CAPITALIZATION reuse SortType's labels.
 */
package com.norsarix.cryptocurrencies_brief.models.types

import com.norsarix.cryptocurrencies_brief.R

enum class DynamicsSortType(val title: Int) {
    CHANGE(R.string.action_change),
    CHANGE1W(R.string.action_change1w),
    CHANGE1M(R.string.action_change1m),
    CHANGE3M(R.string.action_change3m),
    CHANGE6M(R.string.action_change6m),
    CHANGE1Y(R.string.action_change1y),
    CAPITALIZATION(R.string.action_capitalization)
}
