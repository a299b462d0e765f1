package com.zendenor.base.bean

/**
 * 按手机号查到的人员
 *
 * @param orgId 部门id
 * @param positionId 岗位id
 * @param stationName 工位
 * @param stationAddress 工位地址
 */
data class UserByPhoneEntity(
    val name: String? = null,
    val mobile: String? = null,
    val orgId: String? = null,
    val positionId: String? = null,
    val stationName: String? = null,
    val stationAddress: String? = null
)
