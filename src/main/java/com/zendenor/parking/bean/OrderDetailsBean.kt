package com.zendenor.parking.bean

import java.io.Serializable

/**
 * 车牌查询到的临停订单（在场车辆的待缴费用）
 *
 * @param orderNo 订单编号
 * @param parkId 停车场id
 * @param parkName 停车场名称
 * @param plate 车牌号
 * @param enterTime 进场时间
 * @param parkingTimeDesc 停车时长
 * @param cardTypeDesc 车牌类型
 * @param targetAmount 应付金额
 * @param discountAmount 优惠金额（消费优惠与企业折扣之和）
 * @param consumeDiscount 消费优惠
 * @param companyDiscount 企业折扣
 * @param payAmount 实付金额
 */
data class OrderDetailsBean(
    val orderNo: String? = null,
    val parkId: String? = null,
    val parkName: String? = null,
    val plate: String? = null,
    val enterTime: Long? = null,
    val parkingTimeDesc: String? = null,
    val cardTypeDesc: String? = null,
    val targetAmount: Float? = null,
    val discountAmount: Float? = null,
    val consumeDiscount: Float? = null,
    val companyDiscount: Float? = null,
    val payAmount: Float? = null
) : Serializable
