package com.zendenor.base.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 支付参数
 *
 * 微信：partnerid、prepayid、package、noncestr、timestamp、sign；支付宝：sign 为订单串
 *
 * @param payType 支付方式编码
 * @param outTradeNo 商户订单号，用于查询支付状态
 * @param orderNo 下单得到的订单号，确认支付时用
 */
data class PayParameters(
    val appid: String? = null,
    val partnerid: String? = null,
    val prepayid: String? = null,
    @SerializedName("package")
    val pkg: String? = null,
    val nonceStr: String? = null,
    val timeStamp: Long? = null,
    val paySign: String? = null,
    val sign: String? = null,
    var payType: String? = null,
    val outTradeNo: String? = null,
    val orderNo: String = "",
    val orderTradeNo: String? = null
) : Serializable
