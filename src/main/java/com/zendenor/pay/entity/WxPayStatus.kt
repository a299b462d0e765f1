package com.zendenor.pay.entity

/**
 * 订单支付状态（与微信支付的交易状态同名）
 */
enum class WxPayStatus {
    /**
     * 支付成功
     */
    SUCCESS,

    /**
     * 转入退款
     */
    REFUND,

    /**
     * 未支付
     */
    NOTPAY,

    /**
     * 已关闭
     */
    CLOSED,

    /**
     * 已撤销
     */
    REVOKED,

    /**
     * 用户支付中
     */
    USERPAYING,

    /**
     * 支付失败
     */
    PAYERROR
}
