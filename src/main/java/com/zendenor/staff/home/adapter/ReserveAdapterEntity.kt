package com.zendenor.staff.home.adapter

/**
 * 可预约日期列表的一天
 *
 * @param time 日期（毫秒）
 */
class ReserveAdapterEntity(val time: Long?, var select: Boolean = false)
