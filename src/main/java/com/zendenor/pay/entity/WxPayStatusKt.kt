/*
 * Maps a raw status string onto WxPayStatus and classifies it, with null, blank or unknown text
 * all becoming PAYERROR.
 */
@file:JvmName("WxPayStatusKt")

package com.zendenor.pay.entity

fun String?.getWxPayStatus(): WxPayStatus {
    return if (this.isNullOrBlank()) {
        WxPayStatus.PAYERROR
    } else {
        try {
            // valueOf needs an exact, case-sensitive name, so "SUCCESS" maps but "success" throws
            // and falls back to PAYERROR.
            WxPayStatus.valueOf(this)
        } catch (e: Exception) {
            WxPayStatus.PAYERROR
        }
    }
}

/**
 * 支付失败
 */
fun WxPayStatus.isPayFail(): Boolean =
    this.name == WxPayStatus.PAYERROR.name || this.name == WxPayStatus.CLOSED.name


/**
 * 支付成功
 */
fun WxPayStatus.isPaySuccess(): Boolean =
    this.name == WxPayStatus.SUCCESS.name
