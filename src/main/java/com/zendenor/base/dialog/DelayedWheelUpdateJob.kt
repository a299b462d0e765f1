/*
 * Second stage of the wheel update: suspends 200 ms on the calling dispatcher, then moves to the
 * main thread to scroll the wheel via scrollToSelected.
 */
package com.zendenor.base.dialog

import com.zyyoona7.wheel.WheelView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * 延迟后执行滚动的动作
 */
internal class DelayedWheelUpdateJob(
    private val view: WheelView,
    private val selectedTimeRef: Ref.ObjectRef<Int?>,
    private val isSameDay: Boolean,
    private val dialog: CalendarAgoDialog
) {
    suspend fun CoroutineScope.invoke() {
        @Suppress("MagicNumber")
        delay(200)
        // Launched as a child of the receiver scope, so cancelling that scope before the delay
        // ends skips the scroll.
        launch(Dispatchers.Main.immediate) {
            scrollToSelected(view, selectedTimeRef, isSameDay, dialog)
        }
    }
}
