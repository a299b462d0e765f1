package com.zendenor.parking.bean

import com.zendenor.base.utils.DateUtils
import java.io.Serializable

/**
 * 月卡申请记录
 *
 * @param id 申请记录id
 * @param parkId 停车场id
 * @param parkName 停车场名称
 * @param plate 车牌号
 * @param name 车主姓名
 * @param phone 车主电话
 * @param auditStatus 审核状态描述
 * @param auditStatusValue 审核状态：0 审核中，1 已拒绝，2 已通过
 * @param rejectReason 拒绝原因
 * @param formDataId 申请表单数据id
 * @param monthlyCardId 审核通过后开通的月卡id
 * @param cardType 开通的月卡类型
 * @param version 数据版本
 * @param createdAt 申请时间
 * @param updatedAt 审核时间
 */
data class ApplyRecordBean(
    val id: Int = 0,
    val parkId: String? = null,
    val parkName: String? = null,
    val plate: String? = null,
    val name: String? = null,
    val phone: String? = null,
    val auditStatus: String? = null,
    val auditStatusValue: Int? = null,
    val rejectReason: String? = null,
    val formDataId: Long = 0L,
    val monthlyCardId: Int = 0,
    val cardType: String? = null,
    val version: Int? = null,
    val createdAt: Long = 0L,
    val updatedAt: Long? = null
) : Serializable {

    val isWait: Boolean
        get() = auditStatusValue == 0

    val isReject: Boolean
        get() = auditStatusValue == 1

    val createdAtText: String
        get() = DateUtils.format(createdAt, DATE_PATTERN)

    /**
     * 拒绝时为拒绝时间，否则为开通时间
     */
    val updatedAtText: String
        get() = "${if (isReject) "拒绝时间" else "开通时间"}：${DateUtils.format(updatedAt, DATE_PATTERN)}"

    companion object {
        private const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"
    }
}
