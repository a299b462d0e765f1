/*
 * Turns an (hour, minute) pair into a zero-padded "HH:mm" label and, when highlighting, stores the
 * pair's index in the shared ref if it equals the selected time.
 */
package com.zendenor.base.dialog

import kotlin.jvm.internal.Ref

class TimeLabelFormatter(
    private val highlight: Boolean,
    private val selectedHour: Int?,
    private val selectedMinute: Int?,
    private val selectedIndexRef: Ref.ObjectRef<Int?>
) {
    fun formatTimeLabel(index: Int, pair: Pair<Int, Int>): String {
        // Single digits get a leading zero, so (7, 5) becomes "07:05".
        val hour = pair.first.toString().run { if (this.length == 1) "0$this" else this }
        val minute = pair.second.toString().run { if (this.length == 1) "0$this" else this }

        if (highlight && pair.first == selectedHour && pair.second == selectedMinute)
            selectedIndexRef.element = index

        return "$hour:$minute"
    }
}
