/*
 * String keys for order-related event bus channels. Posters and observers must use the same
 * constant, since a channel is matched by its exact text.
 */
package com.zendenor.order.utils

/**
 * @Description: 事件
 */
object OrderEvent {
    const val BUS_DELETE_ORDER = "EVENT_BUS_DELETE_ORDER"
    const val BUS_REFRESH_ORDER_DETAIL = "EVENT_BUS_REFRESH_ORDER_DETAIL"
    const val BUS_CANCEL_ORDER = "EVENT_BUS_CANCEL_ORDER"
    const val BUS_EVALUATE_SUCCESS_TO_ORDER_LIST = "BUS_EVALUATE_SUCCESS_TO_ORDER_LIST"
    /**
     * Unlike most keys here these values are lowercase, and the two differ only by the "_after"
     * suffix, so they name separate channels.
     */
    const val BUS_REFRESH_ORDER_STATUS = "bus_refresh_order_status"
    const val BUS_REFRESH_ORDER_AFTER_STATUS = "bus_refresh_order_status_after"
    const val BUS_WITHDRAW_ORDER = "EVENT_BUS_WITHDRAW_ORDER"
    const val BUS_WITHDRAW_ORDER_ISVECHE2 = "EVENT_BUS_WITHDRAW_ORDER_ISVECHE2"
    const val EVENT_BUS_CANCLE_CAR = "EVENT_BUS_CANCLE_CAR"
}
