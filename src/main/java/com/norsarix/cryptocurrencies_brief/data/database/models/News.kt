/*
 * Room row for one news entry. Leaving id at 0 lets Room assign it on insert, and the other fields
 * are read-only.
 */
package com.norsarix.cryptocurrencies_brief.data.database.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "news")
class News(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    val title: String? = null,
    val date: Date? = null,
    val url: String? = null,
    val icon: String? = null,
    val source: String? = null
)
