package com.zendenor.base.bean

import java.io.Serializable

/**
 * 打开会议室详情的参数
 *
 * @param meetingRoomId 会议室id
 * @param reserveDateStart 筛选的开始时间
 * @param reserveDateEnd 筛选的结束时间
 * @param wholeDay 是否全天
 */
data class MeetingDetailsExtra(
    val meetingRoomId: String?,
    var reserveDateStart: String? = null,
    var reserveDateEnd: String? = null,
    var wholeDay: Boolean? = null
) : Serializable
