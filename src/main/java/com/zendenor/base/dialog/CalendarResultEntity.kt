package com.zendenor.base.dialog

import java.io.Serializable

/**
 * 日历选择的结果
 * @param start 开始日期
 * @param back 结束（返回）日期，单选时与开始日期相同
 */
data class CalendarResultEntity(
    val start: Long?,
    val back: Long?,
) : Serializable
