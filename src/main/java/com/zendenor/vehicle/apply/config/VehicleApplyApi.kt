/*
 * Holds relative request paths as compile-time constants, with {orderId} and {id} as segments that
 * are filled in per request.
 */
package com.zendenor.vehicle.apply.config

object VehicleApplyApi {

    // 约餐时间
    const val VEHICLE_LIST = "boxs/v1/reservation-meal-time"

    /**
     * Paged list of the driver's travel reservations.
     */
    const val MY_VEHICLE_ORDER = "cars/v1/app/driver-travel-reservation-page"

    // APP查询预定详情
    const val MY_VEHICLE_ORDER_DETAIL = "cars/v1/car-travel-reservation/{orderId}"

    /**
     * The same path as MY_VEHICLE_ORDER, without the page suffix.
     */
    const val COMPLETE_MY_VEHICLE_ORDER = "cars/v1/app/driver-travel-reservation"

    // 车辆列表
    const val VEHICLE_PAGE_QUERY = "cars/v1/app/car-page"

    // 车辆详情
    const val VEHICLE_DETAIL = "cars/v1/car/{id}"

    // 车辆预约
    const val SUBMIT_VEHICLE_ORDER = "cars/v1/car-travel-reservation"

    // 停车申请
    const val APPLY_SPACE = "cars/v1/car-park-apply"

    // 停车验证
    const val CHECK_PLATE = "cars/v1/car-park-verification"

    // 车辆停车预定配置项
    const val CONFIG_DATA = "cars/v1/app/car-park-config/data"

    // 约车设置
    const val CONFIG_LIST = "cars/v1/app/car/employ/config-list"
}
