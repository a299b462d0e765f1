package com.zendenor.user.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 登录历史：账号与登录时使用的密码（已摘要）
 */
@Entity
class LoginHistoryEntity(
    val userName: String,
    val pass: String
) {
    /**
     * Left null so Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null

    /**
     * 最近一次登录（或被选中）的时间
     */
    var time: Long = System.currentTimeMillis()
}
