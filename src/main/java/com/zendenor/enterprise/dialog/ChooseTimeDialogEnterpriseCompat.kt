/*
 * A bottom dialog for picking a date and time, whose result is one yyyy-MM-dd HH:mm string.
 * Callers set a no-argument callback, a listener that receives the string, or both. They then open
 * it through showDialog or one of its aliases, which store the start time before showing. The
 * result is set either by the confirm button or by a direct call to confirm.
 */
package com.zendenor.enterprise.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.FragmentManager
import com.zendenor.enterprise.R
import com.zendenor.utils.dialog.BaseDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 选择来访日期与时间（yyyy-MM-dd HH:mm）。The picker starts at the time passed to show (or now);
 * confirming stores the choice in [selectedDate] / [selectedTime] and then calls every callback
 * that was set.
 */
open class ChooseTimeDialogEnterpriseCompat : BaseDialog(Gravity.BOTTOM) {

    /** 选中的日期 yyyy-MM-dd */
    var selectedDate: String? = null
        /**
         * Only confirm writes this and selectedTime.
         */
        private set

    /** 选中的日期时间 yyyy-MM-dd HH:mm */
    @get:JvmName("selectedTimeValue")
    var selectedTime: String? = null
        /**
         * Named selectedTimeValue on the JVM because the default getter would clash with the
         * explicit getSelectedTime() below.
         */
        private set

    /** 确认后调用 */
    var callback: (() -> Unit)? = null

    private var timeSelectedListener: ((String) -> Unit)? = null

    private var initTime: String? = null

    override fun getLayoutRes(): Int = R.layout.enterprise_dialog_choose_time

    override fun widthScale(): Float = 1f

    fun getSelectedTime(): String? = selectedTime

    /**
     * This and setTimeCallback write the same field, so whichever runs last wins.
     */
    fun setConfirmCallback(callback: () -> Unit) {
        this.callback = callback
    }

    fun setTimeCallback(callback: () -> Unit) {
        this.callback = callback
    }

    fun setOnTimeSelectedListener(listener: (String) -> Unit) {
        timeSelectedListener = listener
    }

    /**
     * initTime has to be set before show, because onViewCreated reads it when the view is built.
     */
    fun showDialog(manager: FragmentManager, tag: String, time: String?) {
        initTime = time
        show(manager, tag)
    }

    fun showWithTime(manager: FragmentManager, tag: String, time: String?) = showDialog(manager, tag, time)

    /**
     * Overloads DialogFragment's two-argument show with a start time.
     */
    fun show(manager: FragmentManager, tag: String, time: String?) = showDialog(manager, tag, time)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val calendar = Calendar.getInstance()
        // A blank, null or unparsable start time leaves the calendar at the current time. For
        // example, a date without its HH:mm part throws a ParseException, and that exception is
        // ignored.
        initTime?.takeIf { it.isNotBlank() }?.let {
            try {
                FORMAT.parse(it)?.let { date -> calendar.time = date }
            } catch (e: Exception) {
            }
        }
        val datePicker = view.findViewById<DatePicker>(R.id.datePicker)
        val timePicker = view.findViewById<TimePicker>(R.id.timePicker)
        // Calendar.MONTH and DatePicker both count months from 0, so no offset is needed.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        timePicker.setIs24HourView(true)
        timePicker.hour = calendar.get(Calendar.HOUR_OF_DAY)
        timePicker.minute = calendar.get(Calendar.MINUTE)
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // Seconds are set to 0; the format drops them anyway.
            val chosen = Calendar.getInstance().apply {
                set(datePicker.year, datePicker.month, datePicker.dayOfMonth, timePicker.hour, timePicker.minute, 0)
            }
            confirm(FORMAT.format(chosen.time))
        }
    }

    /**
     * 以 [time]（yyyy-MM-dd HH:mm）作为选择结果
     */
    fun confirm(time: String) {
        // Both results are stored before either callback runs, so the callbacks can read them. The
        // date is the text before the first space.
        selectedTime = time
        selectedDate = time.substringBefore(' ')
        callback?.invoke()
        timeSelectedListener?.invoke(time)
        // Dismisses only while the dialog is attached. It allows state loss so that a late confirm
        // does not throw after state is saved.
        if (isAdded) dismissAllowingStateLoss()
    }

    companion object {
        /**
         * A new formatter is built on every access, so no SimpleDateFormat instance is shared
         * between calls. Parsing and formatting use the default locale.
         */
        private val FORMAT get() = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    }
}

/**
 * 同 [ChooseTimeDialogEnterpriseCompat]，用于选择默认来访时间
 */
class ChooseTimeDialogEnterpriseCompat2 : ChooseTimeDialogEnterpriseCompat()
