/*
 * Shared integer payment result codes; only success is non-negative.
 */
package com.zendenor.pay.config

/**
 * 支付常量
 */
object PayConfig {
    const val PAY_SUCCESS_CODE = 0          // 支付成功
    const val PAY_CANCEL_CODE = -1         // 用户取消
    const val PAY_FAILED_CODE = -2         // 支付失败
}
