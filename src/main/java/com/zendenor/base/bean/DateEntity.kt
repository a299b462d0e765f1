package com.zendenor.base.bean

/**
 * 滚轮选择的年、月或日
 */
data class DateEntity(val type: DateType, val num: Int)
