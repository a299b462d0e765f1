/*
 * Suspends for 200 ms, then launches SelectionApplier on the main dispatcher with the index ref,
 * limit flag and dialog, as a child of the given scope, so cancelling the scope during the wait
 * skips the selection.
 */
package com.zendenor.base.dialog

import com.zyyoona7.wheel.WheelView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WheelSelectionDelayer(
    private val wheel: WheelView,
    private val selectedIndexRef: Ref.ObjectRef<Int?>,
    private val limitToBaseTime: Boolean,
    private val dialog: CalendarAgoDialog2,
    private val scope: CoroutineScope
) {
    suspend operator fun invoke() {
        delay(200)
        scope.launch(Dispatchers.Main.immediate) {
            SelectionApplier(
                wheel,
                selectedIndexRef,
                limitToBaseTime,
                dialog
            ).invoke()
        }
    }
}
