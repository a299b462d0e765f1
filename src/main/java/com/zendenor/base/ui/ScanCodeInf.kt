/*
 * The contract between a scan page and its result pages. Result handling, error display and
 * restarting the scan must be implemented; toast and back have defaults that call showToast and
 * startScan.
 */
package com.zendenor.base.ui

import com.zendenor.utils.app.showToast

/**
 * 扫码页面：扫码结果的处理和页面切换，扫码结果页通过它与页面交互
 */
interface ScanCodeInf {

    /** 处理扫码结果 */
    fun parseUrl(result: String?)

    /** 显示错误页 */
    fun showError()

    fun showError(message: String?)

    /** 回到扫码 */
    fun startScan()

    fun doToast(message: String) {
        message.showToast()
    }

    /** 结果页的回退：回到扫码 */
    fun requestBackListener() {
        startScan()
    }
}
