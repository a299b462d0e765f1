/*
 * Shows a bottom-docked year, month and day wheel picker and passes the chosen date as epoch
 * milliseconds to the selectTime callback. The wheels start from historyDate or a fixed default
 * date. Each wheel selection updates selectYear, selectMonth or selectDay and rebuilds the lower
 * wheels. Months and days are limited to the current date, and the day list is limited to the real
 * length of the month. The refresh functions keep the selected fields in line with what the wheels
 * display.
 */
package com.zendenor.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendenor.base.R
import com.zendenor.base.bean.DateEntity
import com.zendenor.base.bean.DateFormatter
import com.zendenor.base.bean.DateType
import com.zendenor.base.utils.getDay
import com.zendenor.base.utils.getMonth
import com.zendenor.base.utils.getYear
import com.zendenor.base.utils.toMills
import com.zendenor.utils.app.getResString
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zyyoona7.wheel.WheelView
import com.zyyoona7.wheel.adapter.ArrayWheelAdapter
import com.zyyoona7.wheel.listener.OnItemSelectedListener
import java.util.Calendar

/**
 * selectTime gets the picked millis and returns whether the dialog should close, so returning
 * false keeps it open for another choice.
 */
class ChooseBirthdayDialog(
    private val title: String? = getResString(R.string.please_choose_time),
    private val historyDate: Long? = null,
    private val startYear: Int = 1900,
    private val selectTime: (Long) -> Boolean
) : BaseDialog() {

    override fun getLayoutRes() = R.layout.base_dialog_choose_birthday

    override fun forceSize() = false

    override fun onStart() {
        super.onStart()
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Assigning the attributes object back to the window is what makes the gravity and width
        // changes take effect.
        dialog?.window?.attributes = dialog?.window?.attributes
    }

    private var yearWheel: WheelView? = null
    private var monthWheel: WheelView? = null
    private var dayWheel: WheelView? = null

    /**
     * Scratch calendar shared by refreshDays and buildSelectMillis, so its hour, minute and second
     * stay at the time the dialog was created.
     */
    private val cal = Calendar.getInstance()

    private val historyCal = Calendar.getInstance().apply { timeInMillis = historyDate ?: "2000-01-01".toMills("yyyy-MM-dd") }
    private var selectYear = historyCal.getYear()
    private var selectMonth = historyCal.getMonth()
    /**
     * selectMonth is treated as 1-based, which is why every Calendar.MONTH write subtracts one.
     */
    private var selectDay = historyCal.getDay()

    private val thisCal = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }
    private val thisYear = thisCal.getYear()
    private val thisMonth = thisCal.getMonth()
    private val today = thisCal.getDay()

    /**
     * Years run from startYear to the current year inclusive, so the latest year is the last wheel
     * entry.
     */
    private val yearList = (startYear..thisYear).map { DateEntity(DateType.YEAR, it) }
    private val monthList = (1..12).map { DateEntity(DateType.MONTH, it) }
    private val dayList = (1..31).map { DateEntity(DateType.DAY, it) }

    /**
     * The day is already limited by refreshDays, so the three sets cannot roll into another month.
     */
    private fun buildSelectMillis(): Long {
        return cal.apply {
            set(Calendar.YEAR, selectYear)
            set(Calendar.MONTH, selectMonth - 1)
            set(Calendar.DAY_OF_MONTH, selectDay)
        }.timeInMillis
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)

        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvSure = view.findViewById<TextView>(R.id.tvSure)
        yearWheel = view.findViewById(R.id.wvYear)
        monthWheel = view.findViewById(R.id.wvMonth)
        dayWheel = view.findViewById(R.id.wvDay)

        tvCancel.setTriggerDelay(600L)
        tvCancel.setOnClickListener {
            if (tvCancel.clickEnable()) {
                dismissAllowingStateLoss()
            }
        }
        tvSure.setTriggerDelay(600L)
        tvSure.setOnClickListener {
            if (tvSure.clickEnable()) {
                // The callback runs first, so the dialog only closes when it accepts the value.
                if (selectTime(buildSelectMillis())) {
                    dismissAllowingStateLoss()
                }
            }
        }
        tvTitle.text = title
        val dateFormatter = DateFormatter()
        yearWheel?.setTextFormatter(dateFormatter)
        monthWheel?.setTextFormatter(dateFormatter)
        dayWheel?.setTextFormatter(dateFormatter)
        yearWheel?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: ArrayWheelAdapter<*>, index: Int) {
                // A null item leaves selectYear unchanged and skips both refreshes.
                selectYear = (adapter.getItem(index) as DateEntity?)?.num ?: return
                // Months must refresh before days because the day list depends on the month that
                // refreshMonths may correct.
                refreshMonths()
                refreshDays()
            }
        })

        monthWheel?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: ArrayWheelAdapter<*>, index: Int) {
                selectMonth = (adapter.getItem(index) as DateEntity?)?.num ?: return
                refreshDays()
            }
        })

        dayWheel?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: ArrayWheelAdapter<*>, index: Int) {
                selectDay = (adapter.getItem(index) as DateEntity?)?.num ?: return
            }
        })

        // The order matters on first display, because each wheel is limited by the values chosen
        // on the wheels above it.
        refreshYears()
        refreshMonths()
        refreshDays()
    }

    private fun refreshYears() {
        yearWheel?.setData(yearList)
        // A history year outside the list gives -1, which coerceAtLeast turns into the first
        // entry.
        val yearIndex = yearList.indexOfFirst { it.num == selectYear }.coerceAtLeast(0)
        yearWheel?.setSelectedPosition(yearIndex, false)
    }

    private fun refreshMonths() {
        val months = if (selectYear == thisYear) {
            monthList.filter { it.num <= thisMonth }
        } else {
            monthList
        }
        monthWheel?.setData(months)
        val index = months.indexOfFirst { it.num == selectMonth }.coerceAtLeast(0)
        monthWheel?.setSelectedPosition(index, false)
        // Syncs selectMonth with the wheel, for example month 11 in the current year when it is
        // month 5 gives a list of 1..5, no match, index 0, so selectMonth becomes 1.
        selectMonth = months.getOrNull(index)?.num ?: selectMonth
    }

    private fun refreshDays() {
        // Start from the first day so a late day of month does not roll over into the next month
        cal.set(Calendar.DAY_OF_MONTH, 1)
        cal.set(Calendar.YEAR, selectYear)
        cal.set(Calendar.MONTH, selectMonth - 1)
        // The day count follows the calendar, for example February 2023 keeps 28 entries and
        // February 2024 keeps 29.
        val days = dayList.take(cal.getActualMaximum(Calendar.DAY_OF_MONTH))
            .let {
                if (isSelectCurMonth()) {
                    it.filter { d -> d.num <= today }
                } else {
                    it
                }
            }
        dayWheel?.setData(days)
        val index = days
            .indexOfFirst { it.num == selectDay }
            .coerceAtLeast(0)
        dayWheel?.setSelectedPosition(index, false)
        // A day the new month lacks resets to the first entry, for example day 31 after switching
        // to April becomes day 1.
        selectDay = days.getOrNull(index)?.num ?: selectDay
    }

    private fun isSelectCurMonth(): Boolean {
        // True only when both year and month are current, which is when days after today are
        // hidden.
        return selectYear == thisYear && selectMonth == thisMonth
    }
}
