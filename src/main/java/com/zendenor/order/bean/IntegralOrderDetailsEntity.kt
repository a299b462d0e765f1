package com.zendenor.order.bean

/**
 * 积分商城订单详情；online 为线上配送，waitUse/finish/canceled 为订单所处的阶段
 */
class IntegralOrderDetailsEntity(
    val id: Long? = null,
    val orderNo: String? = null,
    val orderStatus: Int? = null,
    val orderStatusDesc: String? = null,
    val online: Boolean = false,
    val waitUse: Boolean = false,
    val finish: Boolean = false,
    val canceled: Boolean = false,
    val cancelReason: String? = null,
    val cancelDate: Long? = null,
    val receiptName: String? = null,
    val receiptMobile: String? = null,
    val receiptAddress: String? = null,
    val receiptDate: Long? = null,
    val pickUpAddress: String? = null,
    val qrCodeJson: String? = null,
    val businessGoodsId: String? = null,
    val cover: String? = null,
    val goodsName: String? = null,
    val goodsPoint: String? = null,
    val type: Int? = null,
    val typeDesc: String? = null,
    val lotteryActivityPath: String? = null,
    val quantity: String? = null,
    val usePoint: String? = null,
    val deliveryWayDesc: String? = null,
    val createdAt: Long? = null,
    val expressCompany: String? = null,
    val trackingNumber: String? = null,
    val deliverDate: Long? = null
)
