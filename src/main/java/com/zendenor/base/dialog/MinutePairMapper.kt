/*
 * Pairs one hour with every entry of the dialog's minuteValues, keeping their order.
 */
package com.zendenor.base.dialog

class MinutePairMapper(
    private val dialog: CalendarAgoDialog2
) {
    // 分钟对小时进行二次映射 本方法仅承载小时 分钟在minuteValues内部
    fun buildMinutePairs(hour: Int): List<Pair<Int, Int>> {
        return dialog.run { minuteValues }.map { Pair(hour, it) }
    }
}
