/*
 * Lists route path strings for parking screens, card payment screens and a parking module
 * provider, mostly under the /parking group.
 */
package com.zendenor.base.config

object RouterParkingPath {
    /*停车首页*/
    const val PARKING_ATY = "/parking/ParkingAty"

    /**
     * Same last segment as PARKING_ATY, ParkingAty, but under the /payparking group, so the two
     * paths are distinct strings.
     */
    const val PAY_PAEKING_ATY="/payparking/ParkingAty"

    /**
     * Group /Cypayparking begins with an uppercase letter, unlike the other groups here, and gives
     * a third path ending in ParkingAty.
     */
    const val CY_PAY_PAEKING_ATY="/Cypayparking/ParkingAty"

    /*申请证件页面*/
    const val APPLY_CARD_ATY = "/parking/ApplyCardAty"

    /*申请证件页面*/
    const val APPLY_CARD2_ATY = "/parking/ApplyCard2Aty"

    /*证件申请成功页面*/
    const val APPLY_CARD_SUCCESS_ATY = "/parking/ApplyCardSuccessAty"

    /*车辆缴费页面*/
    const val PARKING_PAY_ATY = "/parking/ParkingPayAty"

    /*车辆缴费页面*/
    const val PARKING_PAY_ATY_CY = "/parking/ParkingPayAtyCy"

    /*缴费记录列表*/
    const val PAYMENT_RECORD_LIST_ATY = "/parking/PaymentRecordListAty"

    /*支付结果页面*/
    const val PAY_RESULT_ATY = "/parking/PayResultAty"

    /**
     * 月卡缴费
     * */

    // 月卡权益页面
    const val MONTH_CARD_AUTH_ATY = "/parking/MonthCardAuthAty"

    //月卡详情页
    const val MONTH_CARD_DETAILS_ATY = "/parking/MonthCardDetailsAty"

    //月卡办理申请记录
    const val MONTH_CARD_APPLY_RECORD_ATY = "/parking/MonthCardApplyRecordAty"

    //月卡缴费规则
    const val MONTH_CARD_PAY_RULES = "/parking/MonthPayRulesRecordAty"

    /**
     * 一卡通扫码支付
     * */

    //缴费余额
    const val CARD_LIST_ATY = "/parking/CardListAty"

    //一卡通缴费
    const val PAY_FOR_CARD_ATY = "/parking/PayForCardAty"

    //一卡通缴费结果
    const val CARD_PAY_RESULT_ATY = "/parking/CardPayResultAty"

    //绑卡
    const val CARD_BIND_ATY = "/parking/CardBindAty"

    //停车车牌登记页面
    const val PLATE_QUERY_ATY = "/parking/PlateQueryAty"

    /**
     * The provider path uses /parking_host, kept apart from the screen groups.
     */
    const val PARKING_PROVIDER_IMPL = "/parking_host/ParkingProviderImpl"
}
