/*
 * Relative endpoint paths for meal reporting, kept as compile-time constants; reporting, loading
 * report info and verifying a QR code all share one path, and the QR detail path holds a {rand}
 * template segment.
 */
package com.zendenor.report.meal.config

internal object ReportMealApi {

    // 报餐
    const val REPORT_MEAL = "dininghall/v1/canteen-record"

    // 加载报餐信息
    const val LOAD_REPORT_INFO = "dininghall/v1/canteen-record"

    // 加载我的报餐
    const val LOAD_MY_MEAL = "dininghall/v1/canteen-mine"

    // 加载二维码详情
    const val LOAD_MEAL_QR_CODE_DETAIL = "dininghall/v1/canteen-record/{rand}"

    // 验证报餐二维码
    const val VERIFY_MEAL_QR = "dininghall/v1/canteen-record"

    // 取消报餐
    const val CANCEL_ORDER = "dininghall/v1/canteen-record/cancel"
}
