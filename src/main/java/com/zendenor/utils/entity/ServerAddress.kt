package com.zendenor.utils.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 服务地址
 * @param url 地址，唯一
 * @param name 名称
 * @param active 是否为当前使用的地址
 */
@Entity(tableName = "ServerAddress")
data class ServerAddress(
    @PrimaryKey
    val url: String,
    val name: String = "",
    val active: Boolean = false,
)
