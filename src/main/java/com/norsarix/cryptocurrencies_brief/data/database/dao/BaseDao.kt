/*
 * Generic Room DAO giving every entity subclass insert, update and delete for single rows and
 * lists.
 */
package com.norsarix.cryptocurrencies_brief.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

@Dao
abstract class BaseDao<T> {
    /**
     * REPLACE deletes any row that conflicts on a key and inserts the new one; the result is the
     * new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(obj: T): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(objList: List<T>): List<Long>

    /**
     * Returns how many rows changed; zero when no row has the given primary key.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun update(obj: T): Int

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun update(objList: List<T>): Int

    @Delete
    abstract suspend fun delete(obj: T)
}
