package com.zendenor.parking.bean

/**
 * 缴费记录
 *
 * @param orderNo 订单编号
 * @param plate 车牌号
 * @param parkName 停车场名称
 * @param paymentType 1 临停缴费，2 月卡充值
 * @param paymentTypeDesc 缴费类型
 * @param payAmount 支付金额
 * @param payWayDesc 支付方式
 * @param payTime 支付时间
 * @param remark 停车时长或充值套餐
 */
data class PaymentRecordBean(
    val orderNo: String? = null,
    val plate: String? = null,
    val parkName: String? = null,
    val paymentType: Int? = null,
    val paymentTypeDesc: String? = null,
    val payAmount: Float? = null,
    val payWayDesc: String? = null,
    val payTime: Long? = null,
    val remark: String? = null
)
