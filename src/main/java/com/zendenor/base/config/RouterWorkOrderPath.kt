/*
 * Path constants for the work order pages, all under the /work_order group.
 */
package com.zendenor.base.config

object RouterWorkOrderPath {

    const val CREATE_ORDER_ATY = "/work_order/CreateOrderAty"  //创建工单

    // 工单详情
    const val WORK_ORDER_DETAILS_ATY = "/work_order/workOrderDetailsAty"  //工单详情
    const val PROPERTY_SERVICE_ATY = "/work_order/PropertyServiceAty"  //工单列表
    const val WORK_ORDER_TO_DO_ATY = "/work_order/WorkOrderToDoAty" //首页待办-工单
    const val WORK_ORDER_TO_DO_ATY_CY = "/work_order/WorkOrderToDoCyAty" //首页待办-工单   CY

    /**
     * The path value is ScanCodeRegistrationAty; the string is only wrapped onto the next line.
     */
    const val REGISTRAIN_ATY =
        "/work_order/ScanCodeRegistrationAty" //工单扫码登记

}
