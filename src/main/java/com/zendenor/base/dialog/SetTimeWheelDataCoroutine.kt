/*
 * Loads the hour and minute wheels with string values. About 200 ms later, on the main thread, it
 * selects the hour and minute pair picked by whichFlag, and it asks the dialog to refresh its time
 * wheel if dateFlag is set.
 */
package com.zendenor.base.dialog

import com.blankj.utilcode.util.LogUtils
import com.zyyoona7.wheel.WheelView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun CoroutineScope.setTimeWheelDataCoroutine(
    hour: WheelView,
    hourValues: MutableList<String>,
    minute: WheelView,
    minuteValues: MutableList<String>,
    whichFlag: Boolean,
    hourWhenFlag: Int?,
    hourOtherwise: Int?,
    minuteWhenFlag: Int?,
    minuteOtherwise: Int?,
    dateFlag: Boolean,
    dialog: CalendarDialog
) {
    hour.setData(hourValues)
    minute.setData(minuteValues)
    LogUtils.d("wheelTest", "set_data........")
    launch(Dispatchers.Default){
        // The selection runs 200 ms after setData, waiting on a background dispatcher before
        // switching to the main one.
        delay(200)
        launch(Dispatchers.Main.immediate) {
            val selectedHour = when (whichFlag) {
                true -> hourWhenFlag
                false -> hourOtherwise
            }
            val selectedMinute = when (whichFlag) {
                true -> minuteWhenFlag
                false -> minuteOtherwise
            }
            // Positions are found by matching the number's toString, so 5 only matches an entry
            // "5", and a null value is looked up as "null".
            hour.setSelectedPosition(hourValues.indexOf(selectedHour.toString()), false)
            minute.setSelectedPosition(minuteValues.indexOf(selectedMinute.toString()), false)
            LogUtils.d("wheelTest", "setSelectedPosition......")
            if (dateFlag) dialog.refreshTimeWheel()
        }
    }
}
