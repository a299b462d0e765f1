package com.zendenor.pay

/**
 * 支付方式
 *
 * @param payCode 与服务端约定的支付方式编码（下单时的 payWay）
 */
enum class PayType(val payCode: Int) {
    /**
     * 微信支付
     */
    WE_CHAT(2),

    /**
     * 支付宝支付
     */
    A_LI(3)
}
