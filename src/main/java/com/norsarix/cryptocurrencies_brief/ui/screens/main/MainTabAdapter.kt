/*
 * Supplies the pages and tab titles of a ViewPager2, one page per GroupType value. Position 0 is
 * always the quick view and position 1 is always favorites. Every later position becomes a
 * MainFragment for the GroupType with that ordinal, which is the same index MainFragment passes to
 * setTabCount.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.models.types.GroupType

class MainTabAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    fun getTitleId(position: Int): Int {
        // Returns the label_no_data string for positions that fall outside GroupType.
        return GroupType.values().getOrNull(position)?.title ?: R.string.label_no_data
    }

    override fun getItemCount(): Int = GroupType.values().size

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> QuickViewFragment.newInstance()
            1 -> FavoritesFragment.newInstance()
            else -> {
                val group = GroupType.values().getOrNull(position)
                // Falls back to the quick view when the position has no matching GroupType.
                group?.let { MainFragment.newInstance(it) } ?: QuickViewFragment.newInstance()
            }
        }
    }

}
