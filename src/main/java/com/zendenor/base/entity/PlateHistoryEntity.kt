/*
 * Room table row for one entered plate number, with a generated id and last-used time.
 */
package com.zendenor.base.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 车牌输入历史
 *
 * @param plateNum 车牌号
 */
@Entity
data class PlateHistoryEntity(
    val plateNum: String
) {
    /**
     * Starts null so Room generates the key when the row is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null

    /** 最近使用的时间 */
    var time: Long = 0
}
