/*
 * Puts the labels into the wheel first, then starts WheelSelectionDelayer on the Default
 * dispatcher as a child of the given scope, so cancelling that scope also cancels the pending
 * selection.
 */
package com.zendenor.base.dialog

import com.zyyoona7.wheel.WheelView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WheelDataSetter(
    private val wheel: WheelView,
    private val list: List<String>,
    private val selectedIndexRef: Ref.ObjectRef<Int?>,
    private val limitToBaseTime: Boolean,
    private val dialog: CalendarAgoDialog2,
    private val scope: CoroutineScope
) {
    operator fun invoke() {
        wheel.setData(list)
        scope.launch(Dispatchers.Default) {
            WheelSelectionDelayer(
                wheel, selectedIndexRef, limitToBaseTime, dialog, this
            ).invoke()
        }
    }
}
