package com.zendenor.parking.bean

/**
 * 月卡充值信息
 *
 * @param id 月卡id
 * @param parkId 停车场id
 * @param parkName 停车场名称
 * @param plate 车牌号
 * @param cardType 月卡类型
 * @param cardInfoId 月卡信息id
 * @param carportId 车位id
 * @param opsType 操作类型
 * @param expiryEndDate 到期时间
 * @param surplusDay 剩余天数（已过期时为过期天数）
 * @param overdueStatus 是否已过期
 * @param chargeInfoList 可选的充值套餐
 */
data class CardPayInfoEntity(
    val id: Int? = null,
    val parkId: String? = null,
    val parkName: String? = null,
    val plate: String? = null,
    val cardType: String? = null,
    val cardInfoId: Int? = null,
    val carportId: String? = null,
    val opsType: Int? = null,
    val expiryEndDate: Long? = null,
    val surplusDay: Int? = null,
    val overdueStatus: Boolean? = null,
    val chargeInfoList: List<ChargeInfo>? = null
)
