package com.zendenor.scaffold.bean

import java.io.Serializable

/**
 * 僵尸车
 *
 * @param plate 车牌号
 * @param parkName 停车场
 * @param address 位置
 * @param carTypeName 车辆类型
 * @param enterTime 入场时间
 * @param name 车主
 * @param phone 车主电话
 * @param carType 2 月卡车，其他为临时车
 * @param isAddBlackList 1 已加入黑名单
 */
data class JsCarBean(
    val plate: String = "",
    val parkName: String? = null,
    val address: String? = null,
    val carTypeName: String? = null,
    val enterTime: Long? = null,
    val name: String? = null,
    val phone: String? = null,
    val carType: Int? = null,
    val isAddBlackList: Int? = null,
) : Serializable
