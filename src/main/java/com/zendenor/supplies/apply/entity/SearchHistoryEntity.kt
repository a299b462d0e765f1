/*
 * Stores one supplies search text per user as a Room table row.
 */
package com.zendenor.supplies.apply.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 物资搜索历史，按用户保存
 */
@Entity
data class SearchHistoryEntity(
    val text: String,
    val userId: Int = com.zendenor.base.config.userId
) {
    /**
     * A null id lets Room generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null

    /**
     * Set when the object is built; the DAO sorts on it, newest first.
     */
    var time: Long = System.currentTimeMillis()
}
