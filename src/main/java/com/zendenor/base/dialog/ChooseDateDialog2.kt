/*
 * Shows a bottom-anchored, full-width dialog with three wheels for year, month and day, and passes
 * the picked moment as epoch milliseconds to selectTime. The selection starts from historyDate, or
 * now, and lives in selectYear, selectMonth and selectDay. Each wheel listener writes its field
 * and then rebuilds the wheels to its right, so a year change refreshes months and days. The
 * rebuild methods narrow the lists to a window starting today and snap the selection to the first
 * entry when the old value falls outside it.
 */
package com.zendenor.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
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

/**
 * 选择日期的dialog
 */
class ChooseDateDialog2(
    private val title: String = "请选择时间",
    private val historyDate: Long? = null,
    private val yearNum: Int = 0, //未来年数, 本年为0, 下一年为1, 两年后为2, 依此类推
    private val monthNum: Int = 1, //未来月份数目, 同年未来月份数目, 面板初始化时，监听年选择
    private val selectTime: (Long) -> Boolean
) : BaseDialog() {

    private val historyCalendar: Calendar = Calendar.getInstance()
        .apply { setTimeInMillis(historyDate ?: System.currentTimeMillis()) }

    private var yearWheel: WheelView? = null //年列表
    private var monthWheel: WheelView? = null //月列表
    private var dayWheel: WheelView? = null //日列表

    private var selectYear: Int = historyCalendar.get(Calendar.YEAR) //选中的年
    /**
     * Calendar months are 0-based, so 1 is added to match monthList's 1..12; getSelectMillis and
     * updateDayWheel subtract it again.
     */
    private var selectMonth: Int = historyCalendar.get(Calendar.MONTH) + 1 //选中的月
    private var selectDay: Int = historyCalendar.get(Calendar.DAY_OF_MONTH) //选中的天

    /**
     * This instance is later mutated by updateDayWheel and getSelectMillis, so only the captured
     * currYear, currMonth and currDay reliably hold the current date.
     */
    private val today = Calendar.getInstance()
    private val currYear = today.get(Calendar.YEAR)
    private val currMonth = today.get(Calendar.MONTH) + 1
    private val currDay = today.get(Calendar.DAY_OF_MONTH)
    /**
     * Years run from currYear to currYear + yearNum inclusive, so yearNum 2 gives three entries.
     */
    private val yearList: List<DateEntity> = (0..yearNum).map { DateEntity(DateType.YEAR, currYear + it) }
    private val monthList: List<DateEntity> = (1..12).map { DateEntity(DateType.MONTH, it) }
    private val dayList: List<DateEntity> = (1..31).map { DateEntity(DateType.DAY, it) }

    /**
     * Only date fields are ever set on today, so the time of day stays that of dialog creation.
     */
    private fun getSelectMillis(): Long {
        today.set(Calendar.YEAR, selectYear)
        today.set(Calendar.MONTH, selectMonth - 1)
        today.set(Calendar.DAY_OF_MONTH, selectDay)
        return today.time.time
    }

    private val isSelectCurMonth: Boolean get() = selectYear == currYear && selectMonth == currMonth

    override fun getLayoutRes(): Int = R.layout.base_dialog_choose_date

    override fun forceSize(): Boolean = false

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val layoutParams = attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = layoutParams
        }
    }

    override fun onViewCreated(view: View, arguments: Bundle?) {
        super.onViewCreated(view, arguments)
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvSure = view.findViewById<TextView>(R.id.tvSure)

        yearWheel = view.findViewById(R.id.wvYear)
        monthWheel = view.findViewById(R.id.wvMonth)
        dayWheel = view.findViewById(R.id.wvDay)

        tvTitle.text = title

        tvCancel.setTriggerDelay(600)
        tvCancel.setOnClickListener {
            if (!tvCancel.clickEnable()) return@setOnClickListener
            dismissAllowingStateLoss()
        }

        tvSure.setTriggerDelay(600)
        tvSure.setOnClickListener {
            if (!tvSure.clickEnable()) return@setOnClickListener
            // The dialog closes only when selectTime returns true, so the caller can reject a date
            // and keep the picker open.
            if (selectTime.invoke(getSelectMillis())) {
                dismissAllowingStateLoss()
            }
        }

        val dataFormatter = DateFormatter()
        yearWheel?.setTextFormatter(dataFormatter)
        monthWheel?.setTextFormatter(dataFormatter)
        dayWheel?.setTextFormatter(dataFormatter)

        yearWheel?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: ArrayWheelAdapter<*>, position: Int) {
                val item = adapter.getItem(position) as DateEntity?
                item?.let {
                    selectYear = item.num
                    // Months are rebuilt before days because the day range depends on the possibly
                    // corrected selectMonth.
                    updateMonthWheel()
                    updateDayWheel()
                }
            }
        })
        monthWheel?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: ArrayWheelAdapter<*>, position: Int) {
                val item = adapter.getItem(position) as DateEntity?
                item?.let {
                    selectMonth = item.num
                    updateDayWheel()
                }
            }
        })
        dayWheel?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: ArrayWheelAdapter<*>, position: Int) {
                val item = adapter.getItem(position) as DateEntity?
                item?.let {
                    selectDay = item.num
                }
            }
        })
        // The order matters: each update may correct its field, and the next one filters with that
        // corrected value.
        updateYearWheel()
        updateMonthWheel()
        updateDayWheel()
    }

    private fun updateYearWheel() {
        yearWheel?.data = yearList
        // A selectYear missing from the list gives -1, clamped to 0, so a historyDate from an
        // earlier year falls back to currYear.
        val index = yearList.indexOfFirst { it.num == selectYear }.coerceAtLeast(0)
        yearWheel?.let { it.setSelectedPosition(index, false) }
        yearList.getOrNull(index)?.let { selectYear = it.num }
    }

    private fun updateMonthWheel() {
        val selMonthList = if (selectYear == currYear) {
            // In the current year only months from currMonth to currMonth + monthNum are offered;
            // as monthList stops at 12, currMonth 11 with monthNum 3 yields 11 and 12.
            monthList.filter { it.num>=currMonth  && it.num <=(currMonth+monthNum)}
        } else {
            monthList
        }
        monthWheel?.data = selMonthList
        // If the previous month is not offered, the first listed month becomes the selection.
        val index = selMonthList.indexOfFirst { it.num == selectMonth }.coerceAtLeast(0)
        monthWheel?.let { it.setSelectedPosition(index, false) }
        val newSltItem = selMonthList.getOrNull(index)
        newSltItem?.let { selectMonth = it.num }
    }

    private fun updateDayWheel() {
        LogUtils.d("tAg", "selectYear = $selectYear")
        today.set(Calendar.YEAR, selectYear)
        LogUtils.d("tAg", "selectMonth = $selectMonth")
        today.set(Calendar.MONTH, selectMonth - 1)
        today.set(Calendar.DAY_OF_MONTH, 1)
        // Rolling day 1 back by one wraps to the month's last day without changing month or year,
        // giving the month length; February of a non-leap year gives 28.
        today.roll(Calendar.DAY_OF_MONTH, -1)
        val dayNum = today.get(Calendar.DAY_OF_MONTH)
        LogUtils.d("tAg", "dayNum = $dayNum")
        var selDayList = dayList.take(dayNum)
        LogUtils.d("tAg", "dayList.size = ${selDayList.size}")
        // With currDay 15, the current month offers day 15 onward and the following month offers
        // days 1 to 15.
        if (isSelectCurMonth) {
            selDayList = selDayList.filter { it.num >= currDay }
        }else if(selectYear == currYear && selectMonth==(currMonth+1)){
            selDayList = selDayList.filter { it.num<=currDay }
        }
        dayWheel?.data = selDayList
        val index = selDayList.indexOfFirst { it.num == selectDay }.coerceAtLeast(0)
        dayWheel?.let { it.setSelectedPosition(index, false) }
        val newSltItem = selDayList.getOrNull(index)
        newSltItem?.let { selectDay = it.num }
    }
}
