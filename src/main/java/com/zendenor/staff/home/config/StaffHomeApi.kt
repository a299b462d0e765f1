/*
 * Compile-time relative endpoint paths, all under activityroom/v1, for the list, summary,
 * tracking, record-list and cancellation requests.
 */
package com.zendenor.staff.home.config

object StaffHomeApi {

    /**
     * 列表
     */
    const val LOAD_STAFF_HOME = "activityroom/v1/activity-room-list"

    /**
     * 汇总
     */
    const val LOAD_RESERVE_INFO = "activityroom/v1/activity-room-trac/gather"

    /**
     * 跟进记录
     */
    const val RESERVE = "activityroom/v1/activity-room-track"

    /**
     * 员工带看的记录
     */
    const val LOAD_RESERVE_LIST = "activityroom/v1/activity-room-record-list"

    const val CANCEL_RESERVATION = "activityroom/v1/activity-room-cancel"

}
