/*
 * A bottom-anchored dialog with year, month and day wheels lets the user pick a date, starting
 * from historyDate or now, with no year earlier than the current one and, in the current year and
 * month, no past months or days. The choice lives in selectYear, selectMonth and selectDay. Each
 * wheel's listener updates its field and repopulates the wheels below it in the order year, month,
 * day, so each list is clamped to the choice above it. currCal is reused as scratch for month
 * length and for the final millis. Confirming passes those millis to selectTime and dismisses only
 * when it returns true.
 */
package com.zendenor.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
 * 此视图已经对时间进行了加工 重新排列
 */
class WheelDateDialog(
    private val title: String = "请选择时间",
    private val historyDate: Long? = null,
    private val yearNum: Int = 1,//数字都包含 -》year = currentYear = 0
    private val monthNum: Int = 1,
    private val selectTime: ((Long) -> Boolean)
) : BaseDialog() {
    /**
     * Null until onViewCreated; the populate functions use safe calls, so before that they only
     * adjust the selected fields.
     */
    private var yearWheel: WheelView? = null
    private var monthWheel: WheelView? = null
    private var dayWheel: WheelView? = null

    //当前选中时间
    private val cal = Calendar.getInstance().apply { timeInMillis = historyDate ?: System.currentTimeMillis() }
    /**
     * Stored 1-based; Calendar months are 0-based, hence +1 here and -1 whenever it is written
     * back.
     */
    private var selectYear: Int = cal.get(Calendar.YEAR)
    private var selectMonth: Int = cal.get(Calendar.MONTH) + 1
    private var selectDay = cal.get(Calendar.DAY_OF_MONTH)

    //当前时间 最小时间
    private val currCal = Calendar.getInstance()
    /**
     * Read once at construction, so these keep today's values even though currCal is later
     * mutated.
     */
    private val currYear: Int = currCal.get(Calendar.YEAR)
    private val currMonth = currCal.get(Calendar.MONTH)+1
    private val currDay = currCal.get(Calendar.DAY_OF_MONTH)

    //整个数据
    private val yearList = (0..yearNum).map { DateEntity(DateType.YEAR, currYear + it) }
    private val monthList = (1..12).map { DateEntity(DateType.MONTH, it) }
    private val dayList = (1..31).map { DateEntity(DateType.DAY, it) }

    /**
     * Only year, month and day are set, so the hour, minute and second of the result are whatever
     * currCal held, first set when the dialog was created.
     */
    private fun computeSelectMillis(): Long {
        currCal.set(Calendar.YEAR, selectYear)
        currCal.set(Calendar.MONTH, selectMonth-1)
        currCal.set(Calendar.DAY_OF_MONTH, selectDay)
        return currCal.timeInMillis
    }

    //判断是否为当前年月
    private fun isSelectCurMonth(): Boolean {
        return selectYear == currYear && selectMonth == currMonth
    }

    //渲染日期
    private fun populateDays() {
        LogUtils.d("tAg", "selectYear = ${selectYear}")
        currCal.set(Calendar.YEAR, selectYear)
        LogUtils.d("tAg", "selectMonth = ${selectMonth}")
        currCal.set(Calendar.MONTH, selectMonth - 1)
        // Setting day 1 before changing the day keeps a previous 31 from spilling into the next
        // month. Rolling back one then wraps to the month's last day without changing the month,
        // e.g. 29 for a leap-year February.
        currCal.set(Calendar.DAY_OF_MONTH, 1)
        currCal.roll(Calendar.DAY_OF_MONTH, -1)
        val dayNum = currCal.get(Calendar.DAY_OF_MONTH)
        LogUtils.d("tAg", "dayNum = ${dayNum}")
        val daysData = dayList.take(dayNum).run {
            LogUtils.d("tAg", "dayList.size = ${size}")
            // For the current year and month, days before today are dropped, so the list starts at
            // today.
            if (isSelectCurMonth()) {
                return@run dropWhile { it.num<currDay }
            }
            return@run this
        }
        dayWheel?.setData(daysData)
        // If the old day is no longer offered, e.g. 31 in a 30-day month or a past day, index 0 is
        // chosen and written back to selectDay.
        val dayIndex = daysData.indexOfFirst { it.num == selectDay }.coerceAtLeast(0)
        dayWheel?.setSelectedPosition(dayIndex, false)
        daysData.getOrNull(dayIndex)?.let { selectDay = it.num }
    }



    //渲染
    private fun populateMonths() {
        val tempMonths
                = if (selectYear == currYear) {//当前年
            // Months before the current one are dropped, then months past the limit. On the 1st of
            // a month the limit is strict: with currMonth=5 and monthNum=1, only May remains. On
            // other days June is kept too.
            monthList.dropWhile { it.num<currMonth }
                .dropLastWhile { if (currDay==1) it.num - currMonth>=monthNum else it.num - currMonth>monthNum }
        } else monthList
        monthWheel?.setData(tempMonths)
        val monthIndex = tempMonths.indexOfFirst { it.num == selectMonth }.coerceAtLeast(0)
        monthWheel?.setSelectedPosition(monthIndex, false)
        tempMonths.getOrNull(monthIndex)?.let { selectMonth = it.num }
    }

    //渲染
    private fun populateYears(){
        yearWheel?.setData(yearList)
        val yearIndex = yearList.indexOfFirst { it.num == selectYear }.coerceAtLeast(0)
        yearWheel?.setSelectedPosition(yearIndex, false)
        yearList.getOrNull(yearIndex)?.let { selectYear = it.num }
    }

    override fun forceSize() = false

    override fun getLayoutRes() = R.layout.base_dialog_choose_date

    /**
     * Anchors the window to the bottom at full width, after the superclass has set up the dialog.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvSure = view.findViewById<TextView>(R.id.tvSure)

        yearWheel = view.findViewById(R.id.wvYear)
        monthWheel = view.findViewById(R.id.wvMonth)
        dayWheel = view.findViewById(R.id.wvDay)

        tvTitle.text = title
        tvCancel.setTriggerDelay(600)
        tvCancel.setOnClickListener { if (tvCancel.clickEnable()) dismissAllowingStateLoss() }
        tvSure.setTriggerDelay(600)
        // 回调返回 true 时才关闭弹窗
        tvSure.setOnClickListener { if (tvSure.clickEnable()) { if (selectTime(computeSelectMillis())) dismissAllowingStateLoss() } }
        val textFormatter = DateFormatter()
        yearWheel?.setTextFormatter(textFormatter)
        monthWheel?.setTextFormatter(textFormatter)
        dayWheel?.setTextFormatter(textFormatter)
        // Months must be rebuilt before days, because populateDays reads the selectMonth that
        // populateMonths may have just clamped.
        yearWheel?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: ArrayWheelAdapter<*>, position: Int) {
                val entity = adapter.getItem(position) as DateEntity?
                if (entity!=null){
                    selectYear = entity.num
                    populateMonths()
                    populateDays()
                }
            }
        })
        monthWheel?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: ArrayWheelAdapter<*>, position: Int) {
                val entity = adapter.getItem(position) as DateEntity?
                if (entity!=null){
                    selectMonth = entity.num
                    populateDays()
                }
            }
        })
        dayWheel?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: ArrayWheelAdapter<*>, position: Int) {
                val entity = adapter.getItem(position) as DateEntity?
                if (entity!=null){
                    selectDay = entity.num
                }
            }
        })
        // The same order applies on first display; a historyDate year outside yearList falls back
        // to the current year.
        populateYears()
        populateMonths()
        populateDays()
    }

}
