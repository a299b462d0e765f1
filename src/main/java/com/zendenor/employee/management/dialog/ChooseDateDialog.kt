/*
 * Shows a bottom date picker whose year, month and day wheels allow only dates from three months
 * before to three months after the current month, and passes the chosen timestamp to selectTime on
 * confirm. The selection starts from historyDate, or from now when it is null, and is kept in
 * selectYear, selectMonth and selectDay. Each wheel change updates its field and rebuilds the
 * wheels after it, year then month then day, because each list depends on the fields before it.
 * The shared Calendar cal supplies today's date at construction, then serves as scratch space for
 * day counts and the result.
 */
package com.zendenor.employee.management.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.zendenor.base.bean.DateEntity
import com.zendenor.base.bean.DateFormatter
import com.zendenor.base.bean.DateType
import com.zendenor.base.utils.getDay
import com.zendenor.base.utils.getMonth
import com.zendenor.base.utils.getYear
import com.zendenor.employee.management.R
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zyyoona7.wheel.WheelView
import java.util.Calendar
import kotlin.math.abs

class ChooseDateDialog(
    private val title: String = "请选择时间",
    private val historyDate: Long? = null,
    private val selectTime: (Long) -> Unit,
) : BaseDialog() {

    /**
     * These views are found on first use through requireView, so they must not be read before
     * onViewCreated.
     */
    private val wvYear by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<WheelView>(R.id.wvYear) }
    private val wvMonth by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<WheelView>(R.id.wvMonth) }
    private val wvDay by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<WheelView>(R.id.wvDay) }
    private val tvCancel by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tvCancel) }
    private val tvSure by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tvSure) }
    private val tvTitle by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tvTitle) }

    //当月前后能选择的月数
    private val monthEnableNum = 3

    /**
     * refreshDayWheel and selectMillis both change cal. curYear, curMonth and curDay read it at
     * construction, before those calls, so they keep today's date.
     */
    private val cal = Calendar.getInstance()

    //历史选择的时间
    private val historyCal = Calendar.getInstance().apply {
        // If this date falls outside the allowed range, each refresh function falls back to the
        // first item of its wheel.
        timeInMillis = historyDate ?: System.currentTimeMillis()
    }

    //保存当前选择的时间
    private var selectYear = historyCal.getYear()
    /**
     * Months are 1 to 12 here, matching monthList; selectMillis and refreshDayWheel subtract 1 for
     * Calendar.MONTH.
     */
    private var selectMonth = historyCal.getMonth()
    private var selectDay = historyCal.getDay()


    private val curYear = cal.getYear()
    private val curMonth = cal.getMonth()
    private val curDay = cal.getDay()

    //可选择的年份数据源
    private val yearList: List<DateEntity> = linkedSetOf<DateEntity>().apply {
        //判断前推的月份如果是负数或者为0,说明往前一年的月份有数据
        if (curMonth - monthEnableNum <= 0) {
            // For example, in February 2 - 3 = -1, so the range reaches into last year.
            add(DateEntity(DateType.YEAR, curYear - 1))
        }
        add(DateEntity(DateType.YEAR, curYear))
        //判断后推的月份如果大于12说明往后一年有数据
        if (curMonth + monthEnableNum > 12) {
            // For example, in November 11 + 3 = 14, so January and February of next year can be
            // chosen.
            add(DateEntity(DateType.YEAR, curYear + 1))
        }
    }.toList()

    //月份数据源
    private val monthList: List<DateEntity> = linkedSetOf<DateEntity>().apply {
        for (i in 1..12) {
            add(DateEntity(DateType.MONTH, i))
        }
    }.toList()

    //天数据源
    private val dayList: List<DateEntity> = linkedSetOf<DateEntity>().apply {
        for (i in 1..31) {
            add(DateEntity(DateType.DAY, i))
        }
    }.toList()

    //当前年份对应的month的数据源
    private val showMonthList: List<DateEntity>
        get() = when {
            // In the current year, months from curMonth - 3 to curMonth + 3 are allowed, clipped
            // to 1 to 12; in May that gives 2 to 8.
            selectYear == curYear -> {
                monthList.filter {
                    it.num <= curMonth + monthEnableNum && it.num >= curMonth - monthEnableNum
                }
            }
            selectYear < curYear -> {
                monthList.filter {
                    // In the earlier year, only the months the range reaches back into are
                    // allowed: in February abs(2 - 3) = 1 gives 11 and 12, and in March it gives
                    // only 12.
                    it.num >= 12 - abs(curMonth - monthEnableNum)
                }
            }
            else -> {
                //当前年份大于现在
                monthList.filter {
                    // In the later year, for example November, 11 + 3 - 12 = 2 gives January and
                    // February.
                    it.num <= curMonth + monthEnableNum - 12
                }
            }
        }


    companion object {

        /**
         * The dialog closes only when clickEnable on the view allows it; this works with the
         * trigger delay set in onViewCreated.
         */
        class CancelClickListener(private val view: View, private val dialog: ChooseDateDialog) : View.OnClickListener {
            override fun onClick(v: View) {
                if (view.clickEnable()) {
                    dialog.dismissAllowingStateLoss()
                }
            }
        }

        class SureClickListener(private val view: View, private val dialog: ChooseDateDialog) : View.OnClickListener {
            override fun onClick(v: View) {
                if (view.clickEnable()) {
                    // The timestamp is built from the current selection and sent before the dialog
                    // closes.
                    dialog.selectTime(dialog.selectMillis)
                    dialog.dismissAllowingStateLoss()
                }
            }
        }

    }

    /**
     * 获取选中的时间戳
     */
    private val selectMillis: Long
        get() {
            // Only the date fields are set, so the time of day stays what cal had at construction.
            cal.set(Calendar.YEAR, selectYear)
            cal.set(Calendar.MONTH, selectMonth - 1)
            cal.set(Calendar.DAY_OF_MONTH, selectDay)
            return cal.timeInMillis
        }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        // The dialog window is placed at the bottom of the screen and given full width.
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
    }

    override fun getLayoutRes() = R.layout.employee_management_dialog_choose_date

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化界面数据
        tvTitle.text = title
        tvCancel.setTriggerDelay(600L)
        tvCancel.setOnClickListener(CancelClickListener(tvCancel, this))
        tvSure.setTriggerDelay(600L)
        tvSure.setOnClickListener(SureClickListener(tvSure, this))
        val formatter = DateFormatter()
        wvYear.setTextFormatter(formatter)
        wvMonth.setTextFormatter(formatter)
        wvDay.setTextFormatter(formatter)

        // A year change rebuilds months before days, because the day range depends on the
        // corrected selectMonth.
        wvYear.setOnItemSelectedListener { wheelView, adapter, position ->
            (adapter.getItem(position) as DateEntity?)?.let {
                selectYear = it.num
                refreshMonthWheel()
                refreshDayWheel()
            }
        }
        wvMonth.setOnItemSelectedListener { wheelView, adapter, position ->
            (adapter.getItem(position) as DateEntity?)?.let {
                selectMonth = it.num
                refreshDayWheel()
            }
        }
        wvDay.setOnItemSelectedListener { wheelView, adapter, position ->
            (adapter.getItem(position) as DateEntity?)?.let {
                selectDay = it.num
            }
        }
        // The wheels are first filled in the same order, so each list sees the corrected fields of
        // the one before it.
        refreshYearWheel()
        refreshMonthWheel()
        refreshDayWheel()
    }

    private fun refreshDayWheel() {
        cal.set(Calendar.YEAR, selectYear)
        cal.set(Calendar.MONTH, selectMonth - 1)
        //按1号计算当月天数,避免日期溢出到下个月
        cal.set(Calendar.DAY_OF_MONTH, 1)
        // This is the day count of the selected month, for example 29 for February in a leap year.
        val maximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        var dateList = dayList.take(maximum)
        showMonthList.let { list ->
            if (list.isNotEmpty()) {
                // In the first month of the earliest year, days before today's day are removed.
                // minOf keeps the month's last day when that month is shorter: on 31 May, February
                // is the first month, and only day 29 remains in a leap year.
                if (selectYear == yearList.first().num && selectMonth == list.first().num) {
                    dateList = dateList.filter {
                        it.num >= minOf(curDay, maximum)
                    }
                } else if (selectYear == yearList.last().num && selectMonth == list.last().num) {
                    // In the last month of the latest year, days after today's day are removed.
                    // When there is only one year, both checks compare against that same year.
                    dateList = dateList.filter {
                        it.num <= curDay
                    }
                }
            }
        }
        wvDay?.setData(dateList)
        //选中上次选择的日,没有就选中第一项
        val index = maxOf(dateList.indexOfFirst {
            it.num == selectDay
        }, 0)
        wvDay?.setSelectedPosition(index, false)

        // The shown day is written back, so selectDay stays valid when the old day is gone; for
        // example, 31 becomes 1 after switching to April.
        dateList.getOrNull(index)?.let {
            selectDay = it.num
        }
    }

    private fun refreshMonthWheel() {
        val list = showMonthList
        wvMonth?.setData(list)
        //设置上次选中的月,没有就选中第一项
        val index = maxOf(list.indexOfFirst {
            it.num == selectMonth
        }, 0)
        wvMonth?.setSelectedPosition(index, false)
        // The shown month is written back, so refreshDayWheel uses a month that the wheel actually
        // contains.
        list.getOrNull(index)?.let {
            selectMonth = it.num
        }
    }

    private fun refreshYearWheel() {
        wvYear.setData(yearList)
        //设置上次选中的年份,没有就选中第一项
        val index = maxOf(yearList.indexOfFirst {
            it.num == selectYear
        }, 0)
        wvYear.setSelectedPosition(index, false)
        // The shown year is written back, so a history year outside yearList becomes the first
        // year in the list.
        yearList.getOrNull(index)?.let {
            selectYear = it.num
        }
    }

    override fun forceSize() = false

}
