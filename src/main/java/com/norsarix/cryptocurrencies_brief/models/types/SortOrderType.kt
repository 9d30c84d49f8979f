/*
 * Ascending or descending order, each with a label resource id.
 */
package com.norsarix.cryptocurrencies_brief.models.types

import com.norsarix.cryptocurrencies_brief.R

enum class SortOrderType(val title: Int) {
    UP(R.string.action_up),
    DOWN(R.string.action_down)
}
