/*
 * Reads and clears the favorites table; single-row writes come from BaseDao.
 */
package com.norsarix.cryptocurrencies_brief.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.norsarix.cryptocurrencies_brief.data.database.models.Favorite

@Dao
abstract class FavoriteDao : BaseDao<Favorite>() {
    @Query("SELECT * FROM favorites")
    abstract suspend fun getAll(): List<Favorite>

    @Query("DELETE FROM favorites")
    abstract suspend fun clearAll()
}
