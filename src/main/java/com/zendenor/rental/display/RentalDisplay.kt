/*
 * Thin wrappers that expose the status-based texts, the last-time text and the event buses,
 * defined as extension properties in this package, to callers that prefer plain function calls.
 */
package com.zendenor.rental.display

/*
* 二维码弹窗、取消弹窗与详情页使用的文字和事件，均取自 RentalStatus 中按状态的定义
* */

/** 最后一天日期 + " 24:00 " + 提示文字 */
internal fun formatLastTime(time: Long?): String = time.lastTime

internal fun Long.formatLastTime(): String = lastTime

internal fun qrTitle(status: Int?): String = status.qrTitle

internal fun qrDescription(status: Int?): String = status.qrDesc

internal fun addressTitle(status: Int?): String = status.statusAddressTitle

internal fun countTitle(status: Int?): String = status.statusCountTitle

/** 取消预约成功后发出，内容为预约id */
internal fun getCancelEventBus() = cancelEventBus

/** 处理提交成功后发出 */
internal fun getHandleSuccessEventBus() = handleSuccessEventBus
