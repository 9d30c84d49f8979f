/*
 * Persists user choices through the inherited string, int and boolean accessors: the list filter,
 * a filter per widget, sort field and direction per group, chart period, dynamics and map sorting,
 * the volume toggle, a description update version and the theme. Enum settings are saved under
 * their constant name and read back by scanning the enum's values for a matching name, so a
 * missing, unknown or renamed value falls back to a fixed default. Some keys are a prefix joined
 * with a widget id or group name, which gives each widget and each group its own stored entry.
 */
package com.norsarix.cryptocurrencies_brief.data.local

import android.content.Context
import com.norsarix.cryptocurrencies_brief.models.types.DynamicsSortType
import com.norsarix.cryptocurrencies_brief.models.types.GroupType
import com.norsarix.cryptocurrencies_brief.models.types.QuickFilterType
import com.norsarix.cryptocurrencies_brief.models.types.SortOrderType
import com.norsarix.cryptocurrencies_brief.models.types.SortType
import com.norsarix.cryptocurrencies_brief.models.types.ThemeType
import com.norsarix.cryptocurrencies_brief.ui.views.finance_chart.FinanceChartView

class LocalStorage(context: Context): BaseLocalStorage(context) {

    /**
     * Saved values are found only by these exact key strings, and a key's text need not match its
     * constant's name, as PARAM_THEME shows. Changing a string leaves earlier saved settings
     * unread, and the getter then returns its default.
     */
    companion object {
        private const val PARAM_QUICK_FILTER_TYPE = "quick_filter_type"
        private const val PARAM_WIDGET_FILTER_TYPE = "widget_filter_type"
        private const val PARAM_SORT_TYPE = "sort_type"

        private const val PARAM_SORT_ORDER_TYPE = "sort_order_type"

        private const val PARAM_CHART_PERIOD = "chart_period"
        private const val PARAM_DYNAMICS_SORT_TYPE = "dynamics_sort_type"
        private const val PARAM_DYNAMICS_SORT_ORDER_TYPE = "dynamics_sort_order_type"

        private const val PARAM_DESCRIPTION_UPDATE_VERSION = "description_update_version"
        private const val PARAM_SHOW_VOLUMES = "show_volumes"

        private const val PARAM_MAP_SORT_TYPE = "map_sort_type"

        private const val PARAM_THEME = "show_theme"
    }

    fun getQuickFilterType(): QuickFilterType {
        // get is called once per constant. When nothing is stored it returns null, which matches
        // no name, so the loop ends and CRYPTOS is returned.
        for(type in QuickFilterType.values()) {
            if (type.name == get(PARAM_QUICK_FILTER_TYPE, null)) {
                return type
            }
        }
        return QuickFilterType.CRYPTOS
    }

    fun setQuickFilterType(type: QuickFilterType) {
        return put(PARAM_QUICK_FILTER_TYPE, type.name)
    }

    fun getWidgetFilterType(appWidgetId: Int): QuickFilterType {
        for(type in QuickFilterType.values()) {
            // The widget id is appended with no separator, so widget 12 uses the key
            // widget_filter_type12.
            if (type.name == get(PARAM_WIDGET_FILTER_TYPE + appWidgetId, null)) {
                return type
            }
        }
        return QuickFilterType.CRYPTOS
    }

    fun setWidgetFilterType(appWidgetId: Int, type: QuickFilterType) {
        return put(PARAM_WIDGET_FILTER_TYPE + appWidgetId, type.name)
    }

    /**
     * Deletes only this widget's key; a later getWidgetFilterType with the same id returns CRYPTOS
     * again.
     */
    fun removeWidgetFilterType(appWidgetId: Int) {
        return remove(PARAM_WIDGET_FILTER_TYPE + appWidgetId)
    }

    fun getSortType(group: GroupType): SortType {
        for(type in SortType.values()) {
            // The key is the prefix, an underscore and the group's constant name, so a group
            // constant named G reads sort_type_G. A group with no stored value gets
            // CAPITALIZATION.
            if (type.name == get(PARAM_SORT_TYPE + "_" + group.name, null)) {
                return type
            }
        }
        return SortType.CAPITALIZATION
    }

    fun setSortType(group: GroupType, type: SortType) {
        return put(PARAM_SORT_TYPE + "_" + group.name, type.name)
    }

    fun getSortOrderType(group: GroupType): SortOrderType {
        for(type in SortOrderType.values()) {
            // Uses the same prefix-underscore-group scheme as getSortType but a separate prefix,
            // so a group's field and its direction are stored and defaulted independently.
            if (type.name == get(PARAM_SORT_ORDER_TYPE + "_" + group.name, null)) {
                return type
            }
        }
        return SortOrderType.DOWN
    }

    fun setSortOrderType(group: GroupType, type: SortOrderType) {
        return put(PARAM_SORT_ORDER_TYPE + "_" + group.name, type.name)
    }

    fun getChartPeriod(): FinanceChartView.ChartPeriodType {
        for(type in FinanceChartView.ChartPeriodType.values()) {
            if (type.name == get(PARAM_CHART_PERIOD, null)) {
                return type
            }
        }
        // MONTH3 is returned until setChartPeriod has stored a matching constant name.
        return FinanceChartView.ChartPeriodType.MONTH3
    }

    fun setChartPeriod(type: FinanceChartView.ChartPeriodType) {
        return put(PARAM_CHART_PERIOD, type.name)
    }

    fun getDynamicsSortType(): DynamicsSortType {
        for(type in DynamicsSortType.values()) {
            if (type.name == get(PARAM_DYNAMICS_SORT_TYPE, null)) {
                return type
            }
        }
        return DynamicsSortType.CAPITALIZATION
    }

    fun setDynamicsSortType(type: DynamicsSortType) {
        return put(PARAM_DYNAMICS_SORT_TYPE, type.name)
    }

    fun getDynamicsSortOrderType(): SortOrderType {
        for(type in SortOrderType.values()) {
            // This key is separate from the per-group sort order keys, so changing a group's
            // direction does not affect this value and the reverse.
            if (type.name == get(PARAM_DYNAMICS_SORT_ORDER_TYPE, null)) {
                return type
            }
        }
        return SortOrderType.DOWN
    }

    fun setDynamicsSortOrderType(type: SortOrderType) {
        return put(PARAM_DYNAMICS_SORT_ORDER_TYPE, type.name)
    }

    fun getDescriptionUpdateVersion(): Int {
        // Returns 0 until setDescriptionUpdateVersion has stored a value.
        return get(PARAM_DESCRIPTION_UPDATE_VERSION, 0)
    }

    fun setDescriptionUpdateVersion(version: Int) {
        return put(PARAM_DESCRIPTION_UPDATE_VERSION, version)
    }

    fun isShowVolumes(): Boolean {
        // Returns false until setShowVolumes has stored a value.
        return get(PARAM_SHOW_VOLUMES, false)
    }

    fun setShowVolumes(value: Boolean) {
        return put(PARAM_SHOW_VOLUMES, value)
    }

    fun getMapSortType(): DynamicsSortType {
        for(type in DynamicsSortType.values()) {
            // Uses the same DynamicsSortType enum as getDynamicsSortType under its own key, and
            // defaults to CHANGE rather than CAPITALIZATION.
            if (type.name == get(PARAM_MAP_SORT_TYPE, null)) {
                return type
            }
        }
        return DynamicsSortType.CHANGE
    }

    fun setMapSortType(type: DynamicsSortType) {
        return put(PARAM_MAP_SORT_TYPE, type.name)
    }

    fun getTheme(): ThemeType {
        for(type in ThemeType.values()) {
            if (type.name == get(PARAM_THEME, null)) {
                return type
            }
        }
        // SYSTEM is returned when no theme name, or an unknown one, is stored.
        return ThemeType.SYSTEM
    }

    fun setTheme(type: ThemeType) {
        return put(PARAM_THEME, type.name)
    }
}
