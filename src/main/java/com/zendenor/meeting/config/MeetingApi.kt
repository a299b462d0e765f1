/*
 * Holds relative request paths for the meeting room and organization endpoints, kept as
 * compile-time constants so callers can build requests from them; MEETING_DETAIL carries an {id}
 * placeholder that callers fill in before sending.
 */
package com.zendenor.meeting.config

/**
 * 会议相关接口路径。
 */
object MeetingApi {

    // 会议预定验证
    const val VERIFY_MEETING = "meetingroom/v1/meeting/verify"

    // 会议预定
    const val MEETING_BOOK = "meetingroom/v1/destine"

    // 会议时段
    const val MEETING_DATE = "meetingroom/v1/meeting/period"

    // 会议详情
    const val MEETING_DETAIL = "meetingroom/v1/meeting/{id}"

    const val DEPT_PRINCIPAL_LIST = "sys/v1/org/principal-list"

    const val DEPT_USER_LIST_ALL= "sys/v1/org/org-user-list"

    // 组织机构树
    const val URL_ORGANIZATION_TREE = "sys/v1/org-position-tree"

    const val SEARCH_ORG_LIST = "sys/v1/org-position-tree-search"

    const val ORG_POSITION_PRESIDENT_LIST ="sys/v1/org-position-president-list"
}
