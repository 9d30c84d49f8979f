/*
 * Lets Room store Date fields as epoch-millisecond Long columns and back, passing null through
 * unchanged both ways.
 */
package com.norsarix.cryptocurrencies_brief.data.database.converters

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun toDate(timestamp: Long?): Date? {
        return timestamp?.let { Date(it) }
    }
    @TypeConverter
    fun fromDate(date: Date?): Long? {
        return date?.time
    }
}
