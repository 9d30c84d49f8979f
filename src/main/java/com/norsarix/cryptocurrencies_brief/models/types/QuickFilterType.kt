/*
 * Quick filter options with label resource ids, each mapping to the GroupType of the same name.
 */
package com.norsarix.cryptocurrencies_brief.models.types

import com.norsarix.cryptocurrencies_brief.R

enum class QuickFilterType(val title: Int) {
    CRYPTOS(R.string.label_cryptocurrencies),
    FAVORITES(R.string.label_favorites);

    /**
     * With no else branch, any new constant fails to compile until it is mapped here.
     */
    fun toGroupType(): GroupType {
        return when (this) {
            CRYPTOS -> GroupType.CRYPTOS
            FAVORITES -> GroupType.FAVORITES
        }
    }
}
