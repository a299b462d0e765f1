/*
 * Feeds every entry of the dialog's hourList, in order, into a sequence builder.
 */
package com.zendenor.base.dialog

import kotlin.sequences.SequenceScope

/**
 * 产生小时序列
 */
internal class HourSequenceProducer(
    private val dialog: CalendarAgoDialog
) {
    suspend fun SequenceScope<Int>.invoke() {
        yieldAll(dialog.hourList)
    }
}
