/*
 * Path constants for the vehicle application module, all under /vehicle_apply, covering the
 * vehicle list, applications, orders and shared pages such as mileage upload.
 */
package com.zendenor.base.config

/**
 * 用车申请模块
 */
object RouterVehicleApplyPath {
    const val VEHICLE_APPLY_LIST_ATY = "/vehicle_apply/VehicleListAty"    //车辆列表
    const val APPLY_SPACE_ATY = "/vehicle_apply/ApplySpaceAty"    //场地申请
    /**
     * Constant names and path values differ here, e.g. APPLY_DETAILS_ATY maps to
     * VehicleDetailsAty.
     */
    const val APPLY_DETAILS_ATY = "/vehicle_apply/VehicleDetailsAty"  //车辆详情
    const val APPLY_ATY = "/vehicle_apply/VehicleApplyAty"    //用车申请
    //订单专区
    const val MY_VEHICLE_ORDER_ATY = "/vehicle_apply/MyVehicleOrderAty"    //我的用车订单
    const val MY_VEHICLE_ORDER_DETAIL_ATY = "/vehicle_apply/MyVehicleOrderDetailAty"    //用车订单详情
    //通用
    const val UPLOAD_MILEAGE_ATY = "/vehicle_apply/UploadMileageAty"    //上传里程数
    const val VEHICLE_SELECT_TIME_ATY = "/vehicle_apply/VehicleSelectTimeAty"    //选择时间

}
