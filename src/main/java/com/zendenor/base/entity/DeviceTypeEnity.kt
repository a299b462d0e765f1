package com.zendenor.base.entity

/**
 * 扫码得到的设备
 *
 * @param subsystemName 所属子系统
 * @param deviceSn 设备编号
 * @param location 安装位置
 * @param typeName 设备类型
 */
data class DeviceTypeEnity(
    val name: String? = null,
    val subsystemName: String? = null,
    val deviceSn: String? = null,
    val location: String? = null,
    val typeName: String? = null
)
