/*
 * On the main thread, loads the formatted times into the wheel, then starts the delayed scroll on
 * Dispatchers.Default so the main thread is not held during the wait.
 */
package com.zendenor.base.dialog

import com.zyyoona7.wheel.WheelView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * 在主线程中设置时间轮列表并触发滚动到目标位置。
 */
internal class WheelDataSetterJob(
    private val view: WheelView,
    private val timeData: List<String>,
    private val selectedTimeRef: Ref.ObjectRef<Int?>,
    private val isSameDay: Boolean,
    private val dialog: CalendarAgoDialog
) {
    suspend fun CoroutineScope.invoke() {
        view.setData(timeData)
        launch(Dispatchers.Default) {
            DelayedWheelUpdateJob(view, selectedTimeRef, isSameDay, dialog).run { invoke() }
        }
    }
}
