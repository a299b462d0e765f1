/*
 * Shows a scrolling list of months, each a header followed by its day cells wrapped into rows by a
 * flexbox layout, for picking a start day and a return day. bind turns the given times into day
 * values through toMillsNullable, works out an optional last selectable day, writes the chosen
 * days into startOrBackEntity (which the adapter shares), then calls addData. addData runs on the
 * main thread and uses addDays to build pages of up to PAGE_SIZE months, each continuing from the
 * last or first day already shown. The adapter's load-more callback calls addData again to append
 * the next page. One Calendar instance serves every date calculation, so each calendarProvider
 * call overwrites the previous one's time.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.R
import com.zendenor.base.adapter.CalendarAdapter
import com.zendenor.base.adapter.CalendarShowStartOrBackEntity
import com.zendenor.base.dialog.CalendarDialog
import com.zendenor.base.entity.CalendarDayLimitEntity
import com.zendenor.base.entity.CalendarDayShowEntity
import com.zendenor.base.entity.CalendarMonthShowEntity
import com.zendenor.base.entity.CalendarShowEntity
import com.zendenor.base.entity.addDays
import com.zendenor.base.utils.day
import com.zendenor.base.utils.month
import com.zendenor.base.utils.toMillsNullable
import com.zendenor.base.utils.week
import com.zendenor.base.utils.year
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.app.s
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class CalendarView(
    context: Context,
    attr: AttributeSet? = null
) : RecyclerView(context, attr) {

    /**
     * Set by bind from its start argument. Cleared together with startTime when either day falls
     * in a month before the current one.
     */
    private var backTime: Long? = null   // 出发日期
    /**
     * Set by bind from its back argument.
     */
    private var startTime: Long? = null  // 返回日期
    /**
     * Null means no upper bound. addDays stops adding months once it passes this entity's month.
     */
    private var limitEntity: CalendarDayLimitEntity? = null // 限制范围

    /**
     * Reading calendarAdapter here creates the adapter if needed, which also attaches the layout
     * manager and adapter to this view.
     */
    var selectListener: CalendarDaySelectListener? = null
        set(value) {
            calendarAdapter.selectListener = value
            field = value
        }

    /**
     * Read only once, when calendarAdapter is created, so it must be assigned before
     * selectListener is set or bind is called.
     */
    var selectName: (CalendarDayType) -> String = {
        when (it) {
            CalendarDayType.START -> s(R.string.base_set_off)
            CalendarDayType.BACK -> s(R.string.base_return_trip)
        }
    }

    private val flexManager by lazy(LazyThreadSafetyMode.NONE) {
        FlexboxLayoutManager(context).apply {
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.FLEX_START
        }
    }

    /**
     * The adapter is given this same object. bind writes startDay and backDay into it, each paired
     * with INVALID_VALUE.
     */
    private var startOrBackEntity: CalendarShowStartOrBackEntity =
        CalendarShowStartOrBackEntity(null, null)

    /**
     * Creating the adapter attaches it to the view. Load-more appends one page after the last
     * shown day, with no target date.
     */
    private val calendarAdapter: CalendarAdapter by lazy(LazyThreadSafetyMode.NONE) {
        CalendarAdapter(context, startOrBackEntity, flexManager, selectName).apply {
            setOnLoadMoreListener {
                this@CalendarView.addData(this, null, true)
            }
            this@CalendarView.layoutManager = flexManager
            this@CalendarView.adapter = this
        }
    }

    private val calendar: Calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE)
    /**
     * Returns the shared calendar, not a copy. Read each field before the next call, as the code
     * does with one call per field.
     */
    private val calendarProvider: (Long) -> Calendar = {
        calendar.apply {
            timeInMillis = it
        }
    }

    /**
     * The !! throws if toMillsNullable returns null. The cur* values are fixed at construction, so
     * a view kept past midnight still treats the earlier day as today.
     */
    private val curTime = System.currentTimeMillis().toMillsNullable("yyyy-MM-dd")!!
    private val curYear = calendarProvider(curTime).year
    private val curMonth = calendarProvider(curTime).month
    private val curDay = calendarProvider(curTime).day
    private val curWeek = calendarProvider(curTime).week

    private val today = CalendarDayShowEntity(curTime, curDay, curWeek)

    /**
     * A SupervisorJob keeps one failed load from cancelling the scope. The Main dispatcher keeps
     * adapter updates on the UI thread.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.Main)

    companion object {
        // 86,400,000; the product fits in an Int before it is widened to Long.
        const val MILL_OF_DAY = (24 * 60 * 60 * 1000).toLong()
        const val INVALID_VALUE = -1000
        // Number of months addDays tries to add per call.
        private const val PAGE_SIZE = 4
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Loads still running are cancelled; the job stays active, so addData can launch again after reattaching.
        job.cancelChildren()
    }

    /**
     * With time null, it adds one page. With a time, it keeps paging until the month containing
     * that day appears, then scrolls to that month's header.
     */
    private fun addData(
        myAdapter: MyBaseAdapter<CalendarShowEntity>,
        time: Long?,
        after: Boolean
    ) = scope.launch {
        val list = mutableListOf<CalendarShowEntity>()
        val date = time.toMillsNullable("yyyy-MM-dd")

        var index = -1
        // With no target date this runs once, adding one page. With a date, it keeps adding pages
        // to the same list until some page reports where the date lies or a page adds nothing.
        do {
            // List size before this page, used to turn the page-relative index into a position in
            // list.
            val listSize = list.size
            val nullableIndex = addDays(myAdapter.dataList, list, date, after)
            if (nullableIndex >= 0) {
                index = listSize + nullableIndex
            }
        } while (date != null && index == -1 && list.size > listSize)

        // An empty list, which happens when the limit or the current month stops paging at once,
        // leaves the adapter untouched.
        if (list.isNotEmpty()) {
            if (myAdapter.dataList.isEmpty()) {
                myAdapter.refreshData(list)
            } else {
                if (after) {
                    myAdapter.addData(list)
                } else {
                    // Earlier months go in front of the data already shown.
                    myAdapter.addData(0, list)
                }
            }
            date?.let {
                // An index of 0 means the target is in the very first month, which is already at
                // the top, so no scroll happens.
                if (index > 0) {
                    myAdapter.scrollToPosition(index)
                }
            }
        }
    }

    /**
     * Adds month headers and days to newList, one month per repeat, and returns the page-relative
     * position of the header of the month that contains start, or -1. A return from inside the
     * repeat keeps the months already added.
     */
    private fun addDays(
        nowList: MutableList<CalendarShowEntity>,
        newList: MutableList<CalendarShowEntity>,
        start: Long?,
        after: Boolean
    ): Int {
        var index = -1
        var len = 0
        repeat(PAGE_SIZE) {
            // The first month continues from the adapter's data; later months continue from what
            // this call has added.
            val oldList = if (newList.isNullOrEmpty()) nowList else newList
            val lastShowDayEntity =
                if (after) {
                    oldList.findLast { !it.isPlaceHolder }
                } else {
                    oldList.find { !it.isPlaceHolder }
                }

            // If the last shown day is 31 Jan, one day later gives 1 Feb, the next month to build.
            // If nothing is shown, the page starts from curTime.
            val newTime = lastShowDayEntity?.dayTime?.let {
                if (after) it + MILL_OF_DAY else it - MILL_OF_DAY
            } ?: curTime
            val year = calendarProvider(newTime).year
            val month = calendarProvider(newTime).month

            if (!after) {
                // Stops backward paging when it would reach the current month or earlier. With
                // curMonth 5 and June 1 shown first, May 31 gives month 5, so nothing is added.
                if (year < curYear || (year == curYear && month <= curMonth)) return index
            }
            // 判断不超过限制天数之后
            limitEntity?.apply {
                if (year > limitYear || (year == limitYear && month > limitMonth)) {
                    calendarAdapter.closePreLoad()
                    return index
                }
            }

            // 添加月份
            newList.add(
                CalendarMonthShowEntity(
                    newTime
                )
            )
            // 添加月份日期数列，跟之前的数据连接
            val listItem = arrayListOf<CalendarDayShowEntity>()
            listItem.addDays(
                today,
                newTime,
                limitEntity,
                calendarProvider
            )

            listItem.firstOrNull()?.isStartOfMonth = true

            if (start != null) {
                // The match is by exact millis, so start must be normalised the same way the day
                // entities are.
                listItem.indexOfFirst { it.dayTime == start }.let {
                    // index becomes len, the count of items (month headers and days) from earlier
                    // months in this page. If the target is in the second month and the first month
                    // added a header and 31 days, index is 32.
                    if (it >= 0) index = len
                }
            }
            // The +1 counts the month header.
            len += listItem.size + 1
            newList.addAll(listItem)
        }
        return index
    }

    /**
     * Each call recomputes the limit and the two chosen days, then loads the first page, paging
     * forward until the month of the start day appears.
     */
    fun bind(
        start: Long?, back: Long?,
        enableNum: Int?, enableUnit: CalendarDialog.TimeUnit, lastEnableDayMustBeforeDayOfToday: Boolean
    ) {
        backTime = start.toMillsNullable("yyyy-MM-dd")
        startTime = back.toMillsNullable("yyyy-MM-dd")

        // 0 stays 0, a positive n becomes n - 1, and null or a negative value gives no limit. For
        // example, DAY with 3 gives curTime + 2 days.
        val realEnableNum = if (enableNum == 0) {
            0
        } else if (enableNum != null && enableNum > 0) {
            enableNum - 1
        } else null
        limitEntity = when(enableUnit) {
            CalendarDialog.TimeUnit.DAY -> {
                realEnableNum?.let {
                    curTime + it * MILL_OF_DAY
                }
            }
            CalendarDialog.TimeUnit.MONTH -> {
                realEnableNum?.let {
                    // curMonth 变为新的月份
                    var newMonth = curMonth + it

                    var newYear = curYear + (newMonth - 1) / 12
                    newMonth = (newMonth - 1) % 12 + 1

                    var realMonth = 12
                    var realDay: Int
                    // 最后可选日期为对应日期的前一天
                    if (lastEnableDayMustBeforeDayOfToday && it > 0) {
                        realDay = curDay - 1
                        if (realDay <= 0) newMonth--
                        if (newMonth <= 0) newYear-- else realMonth = newMonth
                        if (realDay <= 0) {
                            // 前一天在前一个月，取该月最后一天
                            realDay = calendarProvider(curTime).apply {
                                set(Calendar.YEAR, newYear)
                                set(Calendar.MONTH, realMonth - 1)
                            }.getActualMaximum(Calendar.DAY_OF_MONTH)
                        }
                    } else {
                        // Without the flag, or when it is 0, the limit is the last day of
                        // newMonth. With 0, that is the end of the current month.
                        realMonth = newMonth
                        // 月份最大天数
                        realDay = calendarProvider(curTime).apply {
                            set(Calendar.YEAR, newYear)
                            set(Calendar.MONTH, newMonth - 1)
                        }.getActualMaximum(Calendar.DAY_OF_MONTH)
                    }
                    // Only the day is zero-padded in the string; the month is written as is.
                    TimeUtils.string2Millis(
                        "$newYear-$realMonth-${if (realDay < 10) "0$realDay" else realDay}",
                        "yyyy-MM-dd"
                    )
                }
            }
            CalendarDialog.TimeUnit.YEAR -> {
                realEnableNum?.let {
                    // With the flag and today Mar 15 2024, it 1 gives 2025-3-14. Without the flag,
                    // realMonth stays 12 and the day is December's maximum, giving Dec 31 of
                    // newYear.
                    var newYear = curYear + it
                    var newMonth = curMonth
                    var realMonth = 12
                    var newDay: Int
                    // 最后可选日期为对应日期的前一天
                    if (lastEnableDayMustBeforeDayOfToday && it > 0) {
                        newDay = curDay - 1
                        if (newDay <= 0) newMonth--
                        if (newMonth <= 0) newYear-- else realMonth = newMonth
                        if (newDay <= 0) {
                            newDay = calendarProvider(curTime).apply {
                                set(Calendar.YEAR, newYear)
                                set(Calendar.MONTH, realMonth - 1)
                            }.getActualMaximum(Calendar.DAY_OF_MONTH)
                        }
                    } else {
                        // 当年最后一天
                        newDay = calendarProvider(curTime).apply {
                            set(Calendar.YEAR, newYear)
                            set(Calendar.MONTH, 11)
                        }.getActualMaximum(Calendar.DAY_OF_MONTH)
                    }
                    TimeUtils.string2Millis(
                        "$newYear-$realMonth-${if (newDay < 10) "0$newDay" else newDay}",
                        "yyyy-MM-dd"
                    )
                }
            }
        }?.let {
            // Each call resets the shared calendar to the limit time before reading one field.
            val year = calendarProvider(it).year
            val month = calendarProvider(it).month
            val day = calendarProvider(it).day
            val week = calendarProvider(it).week
            CalendarDayLimitEntity(enableUnit, enableNum, year, month, it, day, week)
        }

        // A day earlier in the current month is kept; only earlier months clear both times.
        // Clearing here also clears startTime, so the next block is skipped.
        backTime?.let {
            calendar.timeInMillis = it
            val startDay = calendar.day
            val startWeek = calendar.week
            val startYear = calendar.year
            val startMonth = calendar.month
            if (startYear < curYear || (startYear == curYear && startMonth < curMonth)) {
                backTime = null
                startTime = null
            } else {
                val startDayEntity = CalendarDayShowEntity(it, startDay, startWeek, false)
                startOrBackEntity.startDay = Pair(INVALID_VALUE, startDayEntity)
            }
        }
        // A return day in an earlier month also clears backTime, so addData gets no target and
        // loads just one page.
        startTime?.let {
            calendar.timeInMillis = it
            val backDay = calendar.day
            val backWeek = calendar.week
            val backYear = calendar.year
            val backMonth = calendar.month
            if (backYear < curYear || (backYear == curYear && backMonth < curMonth)) {
                backTime = null
                startTime = null
            } else {
                val backDayEntity = CalendarDayShowEntity(it, backDay, backWeek, false)
                startOrBackEntity.backDay = Pair(INVALID_VALUE, backDayEntity)
            }
        }

        addData(calendarAdapter, backTime, true)
    }
}
