package com.norsarix.cryptocurrencies_brief.data.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room assign one on insert. Ticker and exchange have no unique constraint,
 * so duplicates are allowed.
 */
@Entity(tableName = "favorites")
class Favorite(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0,
    @ColumnInfo(name = "ticker")
    var ticker: String? = null,
    @ColumnInfo(name = "exchange")
    var exchange: String? = null
)
