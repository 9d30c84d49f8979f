/*
 * Room row for one price snapshot, tied to its market item through market_item_id. Numeric fields
 * default to zero, which MarketItem relies on when a requested quote is absent.
 */
package com.norsarix.cryptocurrencies_brief.data.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import java.util.Date

@Entity(tableName = "market_item_quote")
class MarketItemQuote(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    @ColumnInfo(name = "market_item_id")
    var marketItemId: Long = 0,
    @ColumnInfo(name = "datetime")
    var date: Date? = null,
    var price: Double = 0.0,
    var pricePercent: Double = 0.0,
    var volume: Double = 0.0,
    var capitalization: Double = 0.0
) : Serializable
