package com.zendenor.base.room.bean

/**
 * 会议室一天的时间轴，每格半小时
 *
 * @param flag 1 空闲
 */
data class TimeAxisList(val flag: Int? = null)
