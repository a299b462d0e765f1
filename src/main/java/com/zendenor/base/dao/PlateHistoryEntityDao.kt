/*
 * Reads and writes plate-number input history rows. Reads come back ordered by time with the
 * largest first, and writes either replace a row that has the same id or remove rows.
 */
package com.zendenor.base.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zendenor.base.entity.PlateHistoryEntity

/**
 * 车牌输入历史
 */
@Dao
interface PlateHistoryEntityDao {

    /**
     * id 相同的记录会被替换
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: PlateHistoryEntity)

    @Delete
    fun delete(entity: PlateHistoryEntity)

    @Query("delete from PlateHistoryEntity")
    fun clear()

    /**
     * 最近使用的在前
     */
    @Query("select * from PlateHistoryEntity order by time desc")
    fun loadAll(): List<PlateHistoryEntity>
}
