package com.zendenor.base.work.order.entity

import com.zendenor.base.utils.toDisplayText
import com.zendenor.utils.app.formatNumberText

/**
 * 退单率
 */
internal fun TotalReportEntity?.returnRateText(): String = this?.returnTotalRate?.toString()?.formatNumberText() ?: "0"

/**
 * 退单数量
 */
internal fun TotalReportEntity?.returnText(): CharSequence = this?.returnTotal.toDisplayText() ?: "0"

/**
 * 总工单
 */
internal fun TotalReportEntity?.totalText(): CharSequence = this?.ticketTotal.toDisplayText() ?: "0"

/**
 * 进行中
 */
internal fun TotalReportEntity?.processText(): CharSequence = this?.processTotal.toDisplayText() ?: "0"

/**
 * 已完成
 */
internal fun TotalReportEntity?.completeText(): CharSequence = this?.completeTotal.toDisplayText() ?: "0"

/**
 * 工单统计数
 */
class TotalReportEntity(
    /** 总工单 */
    val ticketTotal: Int? = null,
    /** 进行中 */
    val processTotal: Int? = null,
    /** 已完成 */
    val completeTotal: Int? = null,
    /** 退单数量 */
    val returnTotal: Int? = null,
    /** 退单率 */
    val returnTotalRate: Double? = null
)
