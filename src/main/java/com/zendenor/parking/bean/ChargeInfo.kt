package com.zendenor.parking.bean

/**
 * 月卡充值套餐
 *
 * @param cardTypeId 套餐id
 * @param chargeType 套餐时长（月）
 * @param chargeTypeName 套餐名称
 * @param amount 金额
 * @param defaultValue 是否为默认套餐
 * @param select 是否选中
 */
data class ChargeInfo(
    val cardTypeId: String? = null,
    val chargeType: Int? = null,
    val chargeTypeName: String? = null,
    val amount: Double? = null,
    val defaultValue: Boolean? = null,
    var select: Boolean = false
)
