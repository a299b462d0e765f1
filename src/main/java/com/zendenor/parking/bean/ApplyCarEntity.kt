package com.zendenor.parking.bean

import java.io.Serializable

/**
 * 月卡申请填写的车辆与车主信息
 *
 * @param plate 车牌号
 * @param name 车主姓名
 * @param phone 车主电话
 * @param formDataId 重新申请时上次申请的表单数据id
 */
data class ApplyCarEntity(
    val plate: String? = null,
    val name: String? = null,
    val phone: String? = null,
    val formDataId: Long? = null
) : Serializable
