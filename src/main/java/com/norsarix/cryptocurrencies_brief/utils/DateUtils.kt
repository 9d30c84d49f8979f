/*
 * Shifts the current moment by years, months and days in the default time zone. The result comes
 * back either as a zero-padded year-month-day string or as epoch milliseconds, and getStringDate
 * formats any Date the same way.
 */
package com.norsarix.cryptocurrencies_brief.utils

import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    private fun format(value: Int, zeros: Int): String {
        // Zero-pads to the given width, e.g. format(7, 2) gives "07", in ASCII digits whatever the
        // device locale.
        return String.format(Locale.ROOT, "%0${zeros}d", value)
    }

    fun getAddedDate(
        years: Int = 0,
        months: Int = 0,
        days: Int = 0
    ): String {
        val calendar = Calendar.getInstance()
        // Fields are added in the order year, month, day, and Calendar clamps the day when a month
        // is shorter. From 2024-01-31 with months = 1 and days = 1 this gives Feb 29 and then
        // "2024-03-01".
        calendar.add(Calendar.YEAR, years)
        calendar.add(Calendar.MONTH, months)
        calendar.add(Calendar.DAY_OF_MONTH, days)
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from zero, so January reads 0 and becomes 1.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return "$year-${format(month, 2)}-${format(day, 2)}"
    }

    fun getAddedTimestamp(
        years: Int = 0,
        months: Int = 0,
        days: Int = 0
    ): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, years)
        calendar.add(Calendar.MONTH, months)
        calendar.add(Calendar.DAY_OF_MONTH, days)
        return calendar.time.time
    }

    fun getStringDate(date: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return "$year-${format(month, 2)}-${format(day, 2)}"
    }
}
