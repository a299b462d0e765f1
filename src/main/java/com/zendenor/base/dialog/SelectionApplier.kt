/*
 * Called as a function: with limitToBaseTime set and an empty wheel it has the dialog reset its
 * time; otherwise it selects the index in selectedIndexRef, or 0 when that is null.
 */
package com.zendenor.base.dialog

import com.zyyoona7.wheel.WheelView
import kotlin.jvm.internal.Ref

/**
 * 时间轮选中目标时刻，没有目标时停在第一个；[limitToBaseTime]时没有可选时刻则清空时间
 */
class SelectionApplier(
    private val wheel: WheelView,
    private val selectedIndexRef: Ref.ObjectRef<Int?>,
    private val limitToBaseTime: Boolean,
    private val dialog: CalendarAgoDialog2,
) {
    operator fun invoke() {
        if (limitToBaseTime && wheel.data.isEmpty()) {
            dialog.resetTime()
            return
        }
        wheel.setSelectedPosition(selectedIndexRef.element ?: 0, false)
    }
}
