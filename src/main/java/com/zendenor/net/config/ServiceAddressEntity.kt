package com.zendenor.net.config

/**
 * 服务地址
 *
 * @param address 地址，如 https://host/
 * @param type 类型
 * @param active 是否为当前使用的地址
 * @param desc 说明
 */
data class ServiceAddressEntity(
    val address: String,
    val type: AddressType,
    var active: Boolean,
    val desc: String = ""
)
