package com.zendenor.base.entity

/**
 * H5 地址配置
 *
 * @param name 配置名
 * @param configurationValue 地址
 */
data class H5UrlEntity(
    val name: String? = null,
    val configurationValue: String? = null
)
