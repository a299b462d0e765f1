/*
 * Shows a bottom-anchored year and month wheel picker, pre-selected from historyDate or today, and
 * reports the pick as epoch milliseconds. The select fields are shared state: the wheel listeners
 * write them and computeSelectMillis reads them. Picking a year rebuilds the month wheel, so in
 * the current year only months up to now can be chosen. Confirm passes the result to selectTime
 * and dismisses only when it returns true.
 */
package com.zendenor.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.zendenor.base.R
import com.zendenor.base.bean.DateEntity
import com.zendenor.base.bean.DateFormatter
import com.zendenor.base.bean.DateType
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zyyoona7.wheel.WheelView
import com.zyyoona7.wheel.adapter.ArrayWheelAdapter
import com.zyyoona7.wheel.listener.OnItemSelectedListener
import java.util.Calendar
import kotlin.math.max

/**
 *  适用于选择 年月
 */
class ChooseDialogTime(
    private val title: String = "请选择时间",
    private val historyDate: Long? = null,
    private val yearNum: Int = 1,   // 从当前开始
    private val monthNum: Int = 1,
    private val selectTime: (Long) -> Boolean,
) : BaseDialog() {

    /**
     * Seeds the initial selection; a null historyDate opens the picker on today.
     */
    private val cal = Calendar.getInstance().apply {
        timeInMillis = historyDate ?: System.currentTimeMillis()
    }

    private var selectYear = cal.get(Calendar.YEAR)

    private var selectMonth = cal.get(Calendar.MONTH) + 1

    private var selectDay = cal.get(Calendar.DAY_OF_MONTH)

    /**
     * Builds the result on the reused today calendar, so the time of day comes from when the
     * dialog was created. Day is set to 1 before year and month change so a large day cannot push
     * the month over, then the original day is clamped: day 31 in a 28-day February gives 28.
     */
    private fun computeSelectMillis(): Long {
        today.set(Calendar.DAY_OF_MONTH, 1)
        today.set(Calendar.YEAR, selectYear)
        today.set(Calendar.MONTH, selectMonth - 1)
        today.set(Calendar.DAY_OF_MONTH, minOf(selectDay, today.getActualMaximum(Calendar.DAY_OF_MONTH)))
        return today.timeInMillis
    }

    /**
     * currYear and currMonth are read from this at construction, before computeSelectMillis ever
     * changes it.
     */
    private val today = Calendar.getInstance()

    private val currYear = today.get(Calendar.YEAR)

    private val currMonth = today.get(Calendar.MONTH) + 1

    private val currDay = today.get(Calendar.DAY_OF_MONTH)

    private fun isSelectCurMonth(): Boolean {
        return this.selectYear == currYear && this.selectMonth == currMonth
    }

    // current year and the yearNum years before it
    private val yearList = (0..yearNum).map {
        // Descending, so position 0 is the current year: with current year Y and yearNum 1 the
        // list is [Y, Y-1].
        DateEntity(DateType.YEAR, currYear - it)
    }

    private val monthList = (1..12).map { DateEntity(DateType.MONTH, it) }

    override fun getLayoutRes(): Int = R.layout.select_begintime

    override fun forceSize(): Boolean = false

    override fun onStart() {
        super.onStart()
        dialog?.window?.attributes?.let {
            it.gravity = Gravity.BOTTOM
            it.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        // Writes the changed attributes back so the gravity and width take effect.
        dialog?.window?.setAttributes(dialog?.window?.attributes)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvSure = view.findViewById<TextView>(R.id.tvSure)
        wvYear = view.findViewById(R.id.wvYear)
        wvMonth = view.findViewById(R.id.wvMonth)
        tvTitle.text = title
        tvCancel.setTriggerDelay(600)
        tvCancel.setOnClickListener {
            if (tvCancel.clickEnable()) {
                dismissAllowingStateLoss()
            }
        }
        tvSure.setTriggerDelay(600)
        tvSure.setOnClickListener {
            if (tvSure.clickEnable()) {
                // A false return keeps the dialog open.
                if (selectTime(computeSelectMillis())) {
                    dismissAllowingStateLoss()
                }
            }
        }
        val formatter = DateFormatter()
        wvYear?.setTextFormatter(formatter)
        wvMonth?.setTextFormatter(formatter)
        wvYear?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: ArrayWheelAdapter<*>, position: Int) {
                (adapter.getItem(position) as DateEntity?)?.let {
                    selectYear = it.num
                    // The month choices depend on the year, so the month wheel is rebuilt and
                    // clamped on each year change.
                    setMonth()
                }
            }
        })
        wvMonth?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: ArrayWheelAdapter<*>, position: Int) {
                (adapter.getItem(position) as DateEntity?)?.let {
                    selectMonth = it.num
                }
            }
        })
        // setYear runs first so selectYear is normalized before setMonth compares it with
        // currYear.
        setYear()
        setMonth()
    }

    /**
     * Null until onViewCreated, so setYear and setMonth leave the wheels alone before then.
     */
    private var wvYear: WheelView? = null

    private var wvMonth: WheelView? = null

    private fun setYear() {
        wvYear?.setData(yearList)
        val index = yearList.indexOfFirst { it.num == selectYear }
        wvYear?.apply {
            // A year outside yearList gives index -1, which falls back to position 0, the current
            // year.
            setSelectedPosition(max(index, 0), false)
        }
        // Keeps selectYear equal to the year actually shown.
        yearList.getOrNull(max(index, 0))?.let { selectYear = it.num }
    }

    private fun setMonth() {
        var index = -1
        if (selectYear == currYear) {
            // in the current year only months up to the current one can be picked
            val max = monthList.indexOfFirst { it.num == currMonth }
            // The shown list is a prefix of monthList, so indexes found in monthList below still
            // match: with currMonth 5 the wheel shows 1 to 5.
            wvMonth?.setData(monthList.take(max + 1))
            // A later remembered month is pulled back, so 9 becomes 5 and is selected at index 4.
            if (selectMonth > currMonth) {
                selectMonth = currMonth
            }
        } else {
            wvMonth?.setData(monthList)
        }
        index = monthList.indexOfFirst { it.num == selectMonth }
        index = max(index, 0)
        wvMonth?.apply {
            setSelectedPosition(index, false)
        }
        monthList.getOrNull(index)?.let { selectMonth = it.num }
    }

}
