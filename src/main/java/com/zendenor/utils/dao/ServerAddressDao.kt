/*
 * Declares the Room queries for the ServerAddress table, on top of the shared BaseDao operations.
 */
package com.zendenor.utils.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zendenor.utils.entity.ServerAddress

@Dao
interface ServerAddressDao : BaseDao<ServerAddress> {

    /**
     * A row that conflicts with an existing key replaces it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(element: ServerAddress)

    @Query("delete from ServerAddress where url = :url")
    fun deleteById(url: String)

    @Query("delete from ServerAddress")
    fun deleteAll()
    
    /**
     * Sorted by url descending, so results come in reverse text order of url.
     */
    @Query("select * from ServerAddress order by url desc ")
    fun getAll(): List<ServerAddress>
    
    @Query("select * from ServerAddress where active = :active")
    fun getActive(active: Boolean): List<ServerAddress>
}
