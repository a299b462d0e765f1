/*
 * Request bodies and query maps for the meeting endpoints.
 */
package com.zendenor.meeting.vm.repository

/**
 * 会议室预定验证的内容
 */
data class MeetingRoomContent(
    val day: String,
    val type: Int,
    val roomId: String,
    val startTime: String,
    val endTime: String,
)

/**
 * 会议室时段查询的参数：[time]为所选日期的毫秒（空为当天），[days]为可选的天数
 */
class MeetingDateMap(time: String, days: String) : HashMap<String, String>() {
    /**
     * These two keys become the query parameters of a period lookup. Both are always present, even
     * when empty.
     */
    init {
        put("time", time)
        put("days", days)
    }
}

/**
 * 部门负责人/人员查询的内容
 */
data class DeptPrincipal(val orgType: String)

/**
 * 资源分类查询的内容
 */
data class SourceStatusBody(
    val beginDate: String,
    val endDate: String,
)
