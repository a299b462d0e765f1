/*
 * Wraps a 24-hour TimePickerDialog in a DialogFragment. The caller opens it with show(manager,
 * tag, history, minuteInterval) and reads selectedTime inside the confirm listener. history and
 * minuteInterval are kept only in fields, so a recreated fragment falls back to the current time
 * and an interval of 1.
 */
package com.zendenor.form.dialog

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.util.Calendar

/**
 * 选择时间(时:分), 确定后 [selectedTime] 为 "HH:mm"
 */
class ChooseTimeDialog : DialogFragment() {

    /**
     * Stays null until the user confirms; only the picker callback sets it.
     */
    var selectedTime: String? = null
        private set

    private var confirmListener: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit) {
        confirmListener = listener
    }

    /** 上次选择的时间 */
    private var history: String? = null

    /**
     * @param history 上次选择的时间 "HH:mm", 打开时选中
     * @param minuteInterval 分钟的间隔
     */
    fun show(manager: FragmentManager, tag: String?, history: String?, minuteInterval: Int) {
        // Both values must be set before the base show, since onCreateDialog reads them when the
        // dialog is built.
        this.history = history
        this.minuteInterval = minuteInterval
        show(manager, tag)
    }

    private var minuteInterval: Int = 1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val now = Calendar.getInstance()
        // "08:30" parses to [8, 30]; parts that are not numbers are dropped, and any missing value
        // falls back to the current time.
        val last = history?.split(":")?.mapNotNull { it.trim().toIntOrNull() }
        val hourOfDay = last?.getOrNull(0) ?: now.get(Calendar.HOUR_OF_DAY)
        val minuteOfHour = last?.getOrNull(1) ?: now.get(Calendar.MINUTE)
        // The final argument true selects 24-hour mode, which matches the HH:mm output.
        return TimePickerDialog(requireContext(), { _, hour, minute ->
            // 按间隔取整, 如间隔 30 时 10:40 为 10:30
            selectedTime = String.format("%02d:%02d", hour, minute / minuteInterval * minuteInterval)
            confirmListener?.invoke()
        }, hourOfDay, minuteOfHour, true)
    }
}
