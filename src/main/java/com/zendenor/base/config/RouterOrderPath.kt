/*
 * Collects route path strings for order screens, one fragment and an order module provider, each
 * written as a group segment and a target name.
 */
package com.zendenor.base.config

/**
 * Each const val is inlined where it is read, so a changed path only reaches code that is
 * recompiled.
 */
object RouterOrderPath {
    /**
     * Segment case varies across entries, for example afterSales beside OrderListAty; a changed
     * case yields a different string, so casing must be kept as written.
     */
    const val ORDER_LIST_ATY = "/order/OrderListAty"
    //退款记录
    const val AFTER_SALES_RECORD = "/order/afterSales"
    const val ORDER_DETAILS_ATY = "/order/orderDetailsAty"
    //支付结果
    const val PAY_RESULT_ATY = "/order/PayResultAty"
    const val ACTIVITY_ORDER_DETAILS = "/order/activityOrderDetails"
    const val ACTIVITY_ORDER_DETAILS2 = "/order/ActivityOrderDetailsAty2"
    /**
     * Sits under /order_host rather than /order, the only such entry in this object.
     */
    const val I_ORDER_PROVIDER_IMPL = "/order_host/IOrderModuleProvider"
    const val ORDER_SDZH_DETAILS_ATY = "/order/MeetingOrderDetailsSDZHAty"

    //订餐订单详情
    const val MEAL_ORDER_DETAIL_ATY = "/order/MealOrderDetailAty"
    //车辆订单详情
    const val VEHICLE_ORDER_DETAILS_ATY = "/order/VehicleOrderDetailsAty"
    //停车申请订单详情
    const val PARKING_SPACE_APPLY_ORDER_DETAIL_ATY = "/order/ParkingSpaceApplyOrderDetailAty"
    //物资申领订单详情
    const val SUPPLIES_APPLY_ORDER_DETAIL_ATY = "/order/SuppliesApplyOrderDetailAty"
    //工位订单详情
    const val WORK_STATION_ORDER_DETAILS_ATY = "/order/WorkStationOrderDetailsAty"
    //移动办公订单详情
    const val MOBILE_MOVE_ORDER_DETAILS_ATY = "/order/MobileMoveOrderDetailsAty"
    //提交点评
    const val SUBMIT_COMMENT_ATY = "/order/SubmitCommentAty"

    const val ORDER_QUERY_ATY = "/order/OrderQueryAty"

    //办公室申请订单详情
    const val OFFICE_ROOM_APPLY_DETAIL_ATY = "/order/OfficeRoomApplyDetailAty"

    //积分订单详情
    const val INTEGRAL_ORDER_DETAILS_ATY = "/order/IntegralOrderDetailsAty"

    //核验积分订单详情
    const val VERIFY_INTEGRAL_ORDER_DETAILS_FRAGMENT = "/order/VerifyIntegralOrderDetailsFragment"

    //核验订单详情
    const val VERIFY_ORDER_ATY = "/order/VerifyOrderAty"

    //员工管理订单详情
    const val EMPLOYEE_MANAGEMENT_ORDER_DETAIL_ATY = "/order/EmployeeManagementOrderDetailAty"

}
