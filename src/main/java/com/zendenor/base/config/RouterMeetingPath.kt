/*
 * Gathers the meeting-room route paths as constants, so every page reference uses one shared
 * string.
 */
package com.zendenor.base.config

object RouterMeetingPath {

    /**
     * 会议室子模块
     */

    const val ROOM_LIST_ATY = "/meeting/MeetingRoomList" //会议室列表
    const val RESOURCE_LIST_ATY = "/meeting/ResourceRoomList" //资源预订（获取会议室Fragment）
    /**
     * Its path differs from RESOURCE_LIST_ATY even though both carry the same description.
     */
    const val RESOURCE_LIST_ATYS = "/meeting/ResourceRoomListsNew" //资源预订（获取会议室Fragment）

    const val ROOM_DETAILS_ATY = "/meeting/MeetingRoomDetailsAty" //会议室详情
    const val WAIT_PAY_ATY = "/meeting/waitPayAty" //等待支付
    const val PAYING_ATY = "/meeting/payingAty" //支付中
    const val RESERVE_SUCCESS_ATY = "/meeting/reserve_success_aty" //预约成功
    const val RESERVE_SUCCESS_SDZH_ATY = "/meeting/ReserveSuccessSDZHAty" //预约成功

    /**
     * Uses the meeting_host group, unlike the meeting group of the other paths here.
     */
    const val I_MEETING_PROVIDER_IMPL = "/meeting_host/IMeetingModuleProvider"    //供外部模块调用

    const val MEETING_ROOM_RESERVE_ATY = "/meeting/meeting_room_reserve_aty" //会议室预约

    //占用结果
    const val OCCPANY_RESULT = "snalkdnasnfsalk"
}
