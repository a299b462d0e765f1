/*
 * Holds the string keys that event-bus messages are posted and observed under. The pay result
 * event carries a Boolean for success.
 */
package com.zendenor.base.config

object BaseEvent {
    //支付结果，Event包含一个Boolean用来表示支付是否成功
    const val BUS_PAY_RESULT_BOOL = "EVENT_BUS_PAY_RESULT"

    // 刷新订单列表
    const val BUS_REFRESH_ORDER_LIST = "EVENT_BUS_REFRESH_ORDER"
    /**
     * Posted when a meeting order succeeds.
     */
    const val BUS_MEETING_ORDER_SUCCESS = "EVENT_BUS_MEETING_ORDER_SUCCESS"
    // 通讯录
    const val BUS_PHONE_NUM_SIZE="EVENT_BUG_PHONE_NUM_SIZE"

    // 关注页面
    const val ATTENTION_EVENT="attention_event"

    //刷新审批列表
    const val APPROVAL_REFRESH_LIST="EVENT_BUS_APPROVAL_REFRESH_LIST"
    //刷新圈子列表
    const val REFRESH_GROUP_LIST="EVENT_REFRESH_GROUP_LIST"
}
