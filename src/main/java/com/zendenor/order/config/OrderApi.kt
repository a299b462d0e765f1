/*
 * Holds the order module's relative endpoint paths as compile-time constants, which lets
 * OrderService use them directly as Retrofit annotation values. A segment in braces such as
 * {orderNo} is a placeholder that Retrofit fills from the @Path parameter with the same name, so
 * renaming one here means renaming the matching @Path in OrderService. The first path segment
 * picks the backend (order, shop, meetingroom, activity, bookmeal, point, cars and others), and
 * the version segment sits right after it.
 */
package com.zendenor.order.config

/**
 * 订单模块接口路径（相对于 服务地址 + "api/"）
 */
object OrderApi {
    /** 订单列表（分页） */
    const val ORDER_LIST = "order/v1/app/order-page"
    /** 单条订单记录 */
    const val ORDER_RECORD = "order/v1/app/order/{orderId}"
    /** 订单类型 */
    const val ORDER_TYPE_LIST = "order/v1/app/order-type-list"
    /** 取消订单 */
    const val CANCEL_ORDERS = "order/v1/app/order-cancel"
    /** 取消原因 */
    const val CANCEL_REASON_LIST = "order/v1/app/cancel-reason-list"
    /** 删除订单 */
    const val DELETE_ORDER = "order/v1/app/order-delete/{orderNo}"
    /** 支付结果 */
    const val PAY_RESULT = "order/v1/app/pay-result"
    /** 售后列表 */
    const val AFTER_LIST = "order/v1/app/after-sale-page"
    /** 取消售后 */
    const val CANCEL_AFTER = "order/v1/app/after-sale-cancel/{id}"
    /** 评价标签 */
    const val EVALUATE_TAG = "order/v1/app/evaluate-tag-list"
    /** 提交评价 */
    const val SUBMIT_EVALUATE = "order/v1/app/evaluate"
    /** 评价详情 */
    const val EVALUATE_DETAIL = "order/v1/app/evaluate/{orderNo}"

    /** 商城：取消、确认收货、加购 */
    const val CANCEL_SHOP_ORDER = "shop/v1/app/order-cancel"
    /**
     * Receipt confirmation carries the order number in the path, while the shop cancel above sends
     * its data as a body.
     */
    const val SHOP_CONFIRM_RECEIPT = "shop/v1/app/order-receipt/{orderNo}"
    const val ADD_CART = "shop/v1/app/cart"
    /**
     * Used by addCartMock with the same body type as ADD_CART; only the last segment differs.
     */
    const val ADD_CART_MOCK = "shop/v1/app/cart-mock"

    /** 会议室订单 */
    const val MEETING_ORDER_DETAIL = "meetingroom/v1/app/order/{orderNo}"
    /**
     * The v2 detail is keyed by orderId while the v1 detail above is keyed by orderNo, so callers
     * must pass the matching identifier.
     */
    const val MEETING_ORDER_DETAIL2 = "meetingroom/v2/app/order/{orderId}"
    const val MEETING_SIGN_QRCODE = "meetingroom/v1/app/sign-qrcode"
    const val MEETING_SHARE_URL = "meetingroom/v1/app/share-url/{orderNo}"
    const val MEETING_CANCEL = "meetingroom/v1/app/order-cancel"
    const val MEETING_WITHDRAW = "meetingroom/v1/app/order-withdraw"

    /** 活动订单 */
    const val ACTIVITY_SIGN = "activity/v1/app/attendee-sign"
    /**
     * Has no placeholder; orderNo, businessType and rand travel in the query string.
     */
    const val ACTIVITY_QR_INFO = "activity/v1/app/qr-info"
    const val ACTIVITY_ORDER_DETAILS = "activity/v1/app/activity/{activityId}"
    const val ACTIVITY_CANCEL = "activity/v1/app/order-cancel"

    /** 订餐 */
    const val MEAL_ORDER_DETAIL = "bookmeal/v1/app/order/{orderId}"

    /** 积分商城 */
    const val INTEGRAL_ORDER_DETAIL = "point/v1/app/order/{orderId}"
    /**
     * Looks up an integral order by a random value in the path instead of by order id.
     */
    const val INTEGRAL_ORDER_DETAIL_RANDOM = "point/v1/app/order-random/{random}"
    const val INTEGRAL_VERIFY = "point/v1/app/order-verify/{orderNo}"
    const val INTEGRAL_CONFIRM_RECEIPT = "point/v1/app/order-receipt/{orderNo}"
    const val INTEGRAL_ORDER_CONFIRM = "point/v1/app/order-confirm"
    const val INTEGRAL_ORDER_CREATE = "point/v1/app/order"

    /** 用车 */
    const val VEHICLE_ORDER_DETAIL = "cars/v1/app/car-order/{orderNo}"
    const val VEHICLE_CANCEL = "cars/v1/app/car-order-cancel/{orderNo}"
    const val VEHICLE_WITHDRAW = "cars/v1/app/car-order-withdraw/{orderNo}"
    /**
     * The v2 withdraw posts a body, while VEHICLE_WITHDRAW carries the order number in the path.
     */
    const val VEHICLE_WITHDRAW_V2 = "cars/v2/app/car-order-withdraw"

    /** 工位 / 移机 / 办公室 */
    const val WORK_STATION_DETAIL = "officestation/v1/app/apply/{orderId}"
    /**
     * The station and communication withdraws share the commovemachine prefix and have no app
     * segment.
     */
    const val WORK_STATION_WITHDRAW = "commovemachine/v1/station-withdraw/{orderNo}"
    const val MOVE_MACHINE_WITHDRAW = "commovemachine/v1/communication-withdraw/{orderNo}"
    const val OFFICE_ROOM_DETAIL = "officeroom/v1/app/apply/{orderId}"
    const val OFFICE_ROOM_WITHDRAW = "officeroom/v1/app/apply-withdraw/{orderNo}"

    /** 员工管理 */
    const val EMPLOYEE_ORDER_DETAIL = "sys/v1/org-user-apply/detail/{orderNo}"
    /**
     * The employee paths sit under sys/v1 with no app segment; the withdraw posts a body.
     */
    const val EMPLOYEE_WITHDRAW = "sys/v1/org-user-apply/withdraw"

    /** 物资申领、车位申请 */
    const val SUPPLIES_APPLY_DETAIL = "supplies/v1/app/apply/{id}"
    /**
     * Parking uses the placeholder name orderId, while the supplies path above uses id.
     */
    const val PARKING_SPACE_APPLY_DETAIL = "park/v1/app/space-apply/{orderId}"
}
