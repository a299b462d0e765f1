/*
 * Defines Room access to the login history table. Both insert methods replace a stored row when
 * its key conflicts. Reads return the newest login first, and clear empties the table.
 */
package com.zendenor.user.utils

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zendenor.user.entity.LoginHistoryEntity

@Dao
interface LoginHistoryEntityDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: LoginHistoryEntity)

    /**
     * This is an insert with REPLACE, so rows that are not yet stored are added rather than
     * skipped.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun update(list: List<LoginHistoryEntity>)

    /**
     * 按照登录时间降序
     */
    @Query("select * from LoginHistoryEntity order by time desc")
    fun loadAll(): List<LoginHistoryEntity>

    /**
     * 清空所有数据
     */
    @Query("delete from LoginHistoryEntity")
    fun clear()
}
