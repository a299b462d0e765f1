/*
 * Holds relative endpoint paths for the parking backend as compile-time string constants. None has
 * a host or a leading slash, so each one is joined to a base address elsewhere.
 */
package com.zendenor.parking.config

/**
 * Description: <ParkingApi>
 */
object ParkingApi {
    const val ORDER_DETAILS = "park/v1/payment-query/detail"
    const val ORDER_STATUS = "park/v1/wxmini/wxOrderData"
    const val PAYMENT_PAGE = "park/v1/car-payment-record-page"
    /**
     * The same resource as PAYMENT_PAGE under the v2 prefix; the two are separate constants, so
     * each caller picks the version.
     */
    const val PAYMENT_V2_PAGE = "park/v2/car-payment-record-page"
    // 查询我的开通的包月列表
    const val CARD_APPLY_LIST = "park/v1/monthly-record/page"
    const val CARD_AUDIT_LIST = "park/v1/audit-record/page"
    // 包月详情
    const val CARD_DETAILS = "park/v1/monthly-record/{id}"
    // 包月申请
    const val APPLY_CARD = "park/v1/monthly-record/apply"
    // 包月审核校验
    const val APPLY_VALIDATION = "park/v1/monthly-record/validation"
    const val LOAD_PARK_INFORMATION = "park/v1/park-information"
    // 卡包查询
    const val LOAD_CARD_PACKAGE = "park/v1/monthly-card/package"
    // 卡包解绑
    const val CARD_UNBIND = "park/v1/monthly-card/unbind/{id}"
    // 续费
    const val LOAD_CARD_PAY_INFO = "park/v1/monthly-card/charge/{id}"
    const val PAY = "park/v1/recharge"
    /**
     * This is the v2 recharge path under temPark, distinct from PAY's v1 path.
     */
    const val PAY_LINSHI = "park/v2/temPark/recharge"
    // 查询月卡是否可以取消
    const val IS_CAN_CANCLE = "park/v1/monthly-card/isCancel/{id}"
    const val CARD_PAY_STATUS = "park/v1/orderData"
    // 增购月卡
    const val CARD_BIND = "park/v1/monthly-card/increase"
    const val CARD_AUDIT = "park/v1/monthly-record/audit"
    // 移动端车场车牌查询
    const val QUERY_BY_PLATE = "park/v1/app/plate-info"
}
