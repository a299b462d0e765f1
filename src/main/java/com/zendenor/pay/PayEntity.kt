package com.zendenor.pay

/**
 * 一次支付：支付方式与支付结果回调
 */
class PayEntity(
    val payType: PayType,
    val payResult: PayResult = {}
)
