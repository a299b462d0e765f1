/*
 * Defines the Room DAO for the supplies search history table. Both reads filter by user id and
 * sort by time, newest first. The user id defaults to the global config userId, read on each call.
 * clear removes the rows of every user.
 */
package com.zendenor.supplies.apply.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zendenor.supplies.apply.entity.SearchHistoryEntity

/**
 * 物资搜索历史，只读当前用户的，最近的在前
 */
@Dao
interface PlateHistoryEntityDao {

    /**
     * REPLACE acts only on a primary key clash; a new entity has a null id and gets a generated
     * one, so the same text saved twice gives two rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: SearchHistoryEntity)

    /**
     * Room matches the row to delete by its primary key id.
     */
    @Delete
    fun delete(entity: SearchHistoryEntity)

    @Query("delete from SearchHistoryEntity")
    fun clear()

    /**
     * Returns every row with exactly this text for the user, or an empty list if none match.
     */
    @Query("select * from SearchHistoryEntity WHERE userId=:userId AND text=:text order by time desc")
    fun load(text: String, userId: Int = com.zendenor.base.config.userId): List<SearchHistoryEntity>

    @Query("select * from SearchHistoryEntity WHERE userId=:userId order by time desc")
    fun loadAll(userId: Int = com.zendenor.base.config.userId): List<SearchHistoryEntity>
}
