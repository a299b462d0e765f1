package com.zendenor.parking.bean

/**
 * 卡包中的月卡
 *
 * @param id 月卡id
 * @param parkId 停车场id
 * @param parkName 停车场名称
 * @param plate 车牌号
 * @param cardTypeId 月卡类型id
 * @param cardType 月卡类型
 * @param expiryEndDate 到期时间
 * @param statusDesc 状态描述（剩余天数、已过期等）
 * @param overdueStatus 是否已过期
 * @param isCancel 0 正常，其他为已注销
 * @param isShow 0 不展示
 * @param add 是否为添加月卡的占位项
 */
data class CardListEntity(
    val id: Int? = null,
    val parkId: String? = null,
    val parkName: String? = null,
    val plate: String? = null,
    val cardTypeId: Int? = null,
    val cardType: String? = null,
    val expiryEndDate: Long? = null,
    val statusDesc: String? = null,
    val overdueStatus: Boolean? = null,
    val isCancel: Int? = null,
    val isShow: Int? = null,
    var add: Boolean = false
) {
    val isAdd: Boolean
        get() = add
}
