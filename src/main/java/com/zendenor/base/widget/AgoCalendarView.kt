/*
 * Shows a scrolling calendar of months in a RecyclerView laid out with Flexbox, adding months in
 * batches of PAGE_SIZE. bind works out the selectable range (enableStartTime, enableBackTime and
 * limitEntity) and stores the chosen start and return days in the entity the adapter shares. It
 * then calls addData, which runs on the main-thread scope. addData calls addDays in a loop until
 * the start day is in the list, hands the list to the adapter and scrolls to it. addDays reads
 * enableStartTime and limitEntity, so bind must run before the first batch or any load-more.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.R
import com.zendenor.base.adapter.CalendarAdapter
import com.zendenor.base.adapter.CalendarShowStartOrBackEntity
import com.zendenor.base.dialog.CalendarDialog
import com.zendenor.base.entity.CalendarDayLimitEntity
import com.zendenor.base.entity.CalendarDayShowEntity
import com.zendenor.base.entity.CalendarMonthShowEntity
import com.zendenor.base.entity.CalendarShowEntity
import com.zendenor.base.entity.addDays
import com.zendenor.base.utils.getDay
import com.zendenor.base.utils.getMonth
import com.zendenor.base.utils.getWeek
import com.zendenor.base.utils.getYear
import com.zendenor.base.utils.toMills
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.app.getString
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import java.util.Calendar
import java.util.Locale
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * 月历选择布局
 */
class AgoCalendarView constructor(context: Context, attr: AttributeSet? = null) :
        RecyclerView(context, attr) {
    /**
     * Reading calendarAdapter in this setter creates the adapter if it does not exist yet, which
     * also attaches the layout manager and adapter to this view.
     */
    var selectListener: ((CalendarDayType, Long?) -> Unit)? = null
        set(value) {
            calendarAdapter.selectListener = value
            field = value
        }

    /**
     * The adapter gets the current function only when calendarAdapter is first created, so set
     * this before selectListener is assigned or bind is called.
     */
    var selectName: ((CalendarDayType) -> String) = {
        when (it) {
            CalendarDayType.START -> {
                getString(R.string.base_set_off)
            }
            CalendarDayType.BACK -> {
                getString(R.string.base_return_trip)
            }
        }
    }

    /**
     * NONE skips synchronization, which relies on every access coming from the main thread.
     */
    private val flexManager by lazy(NONE) {
        FlexboxLayoutManager(context).apply {
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.FLEX_START
        }
    }

    /**
     * Creating the adapter sets this view's layoutManager and adapter as a side effect. Load-more
     * passes no target time, so addData adds exactly one batch after the last real day.
     */
    private val calendarAdapter by lazy(NONE) {
        CalendarAdapter(context, calendarShowStartOrBackEntity, flexManager, selectName).apply {
            setOnLoadMoreListener {
                addData(this, null, isLoadMore = true)
            }
        }.also {
            layoutManager = flexManager
            adapter = it
        }
    }
    /**
     * Each calendarProvider call returns a new Calendar set to the given time.
     */
    private val calendar: Calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE)
    private val calendarProvider: (Long) -> Calendar = {
        Calendar.getInstance(Locale.SIMPLIFIED_CHINESE).apply {
            timeInMillis = it
        }
    }
    /**
     * Worked out once when the view is built, so a view that is still alive after midnight keeps
     * the earlier day as today.
     */
    private val curTime: Long = System.currentTimeMillis().toMills("yyyy-MM-dd")!!
    private val curYear = calendarProvider(curTime).getYear()
    private val curMonth = calendarProvider(curTime).getMonth()
    private val curWeek = calendarProvider(curTime).getDay()
    private val curDay = calendarProvider(curTime).getWeek()
    private val today = CalendarDayShowEntity(curTime, curWeek, curDay)//今天
    private val job = SupervisorJob()
    /**
     * addData runs on Dispatchers.Main.
     */
    private val scope = CoroutineScope(job + Dispatchers.Main)

    private var startTime: Long? = null//选中的开始时间
    private var backTime: Long? = null//返程时间

    private var enableStartTime = 0L//能选择的开始时间
    private var enableBackTime = 0L//能选择的结束时间

    /**
     * Built in bind from enableBackTime and passed to the day builder for every month.
     */
    private var limitEntity: CalendarDayLimitEntity? = null

    /**
     * bind changes startDay and backDay on this same object instead of replacing it, so the
     * adapter, which got this reference when it was created, sees the new selection.
     */
    private var calendarShowStartOrBackEntity: CalendarShowStartOrBackEntity =
            CalendarShowStartOrBackEntity(null, null)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the job's children also stops any addData still looping.
        job.cancelChildren()
    }

    /**
     * 设置日历控件
     * @param start 选中的开始时间
     * @param back 选中的返程时间 可为空
     * @param enableNum 能选中的最小时间 从今年往前推的年数 为空表示今年
     * @param enableUnit 能选中的时间单位
     * @param lastEnableDayMustBeforeDayOfToday 暂未使用
     * @param enableShowAgo 暂未使用 默认关闭
     */
    fun bind(
            start: Long?,
            back: Long?,
            enableNum: Int?,
            enableUnit: CalendarDialog.TimeUnit,
            lastEnableDayMustBeforeDayOfToday: Boolean,
            enableShowAgo: Boolean = false
    ) {
        // Both times go through the same toMills day pattern as curTime and addData's target, so
        // addData's equality check on dayTime compares values that were made the same way.
        this.startTime = start.toMills("yyyy-MM-dd")
        this.backTime = back.toMills("yyyy-MM-dd")

        //能选的最大日期 默认今天
        if (enableBackTime <= 0L) {
            enableBackTime = curTime
        }

        //能选的最小日期
        val nowYear = curYear - (enableNum ?: 0)
        val nowMonth = curMonth

        // This mutates the returned Calendar. A lenient Calendar moves a day that does not exist in
        // the target month, such as 29 February, into the next month.
        val calendar = calendarProvider(curTime).apply {
            set(Calendar.YEAR, nowYear)
            set(Calendar.MONTH, nowMonth - 1)//月是从0开始的
        }

        calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        // Like enableBackTime, this is set only once. It is the current day moved back by
        // enableNum years, and addDays starts from it when nothing has been loaded yet.
        if (enableStartTime <= 0L) {
            enableStartTime = calendar.time.time
        }

        // Every year, month, day and week passed here comes from enableBackTime, so the upper
        // limit follows the last day that can be picked.
        limitEntity = CalendarDayLimitEntity(enableUnit,
                enableNum,
                calendarProvider(enableBackTime).getYear(),
                calendarProvider(enableBackTime).getMonth(),
                calendarProvider(enableBackTime).time.time,
                calendarProvider(enableBackTime).getDay(),
                calendarProvider(enableBackTime).getWeek())

        this.startTime?.let { time ->
            val day = calendarProvider(time).getDay()
            val week = calendarProvider(time).getWeek()
            val year = calendarProvider(time).getYear()
            val month = calendarProvider(time).getMonth()
            CalendarDayShowEntity(time, day, week, false).let {
                // INVALID_VALUE fills the first slot of the pair, the slot this view has no index
                // for.
                calendarShowStartOrBackEntity.startDay = Pair(INVALID_VALUE, it)
            }
        }

        this.backTime?.let { time ->
            val day = calendarProvider(time).getDay()
            val week = calendarProvider(time).getWeek()
            val year = calendarProvider(time).getYear()
            val month = calendarProvider(time).getMonth()
            CalendarDayShowEntity(time, day, week, false).let {
                calendarShowStartOrBackEntity.backDay = Pair(INVALID_VALUE, it)
            }
        }

        // isLoadMore is true, so the first batch starts at enableStartTime and moves forward until
        // it reaches startTime.
        addData(calendarAdapter, this.startTime, true)
    }

    private fun  addData(
        myAdapter: MyBaseAdapter<CalendarShowEntity>,
        time: Long?,
        isLoadMore: Boolean
    ): kotlinx.coroutines.Job = scope.launch {
        // Collects every batch added in this call, so later batches continue from its last real
        // day.
        val list = mutableListOf<CalendarShowEntity>()
        var pos = NO_POSITION
        val milTime = time.toMills("yyyy-MM-dd")

        //循环加时间 有选中的时间时 一直加到找到点位或越过该时间才停止
        var lastDayTime: Long? = null
        // The loop stops when there is no target, when the target's month is found, when a batch
        // adds no newer real day, or when the last day reaches the target. For example, if the
        // first month's header and 31 days come before the target's month, addPos is 32 and the
        // loop ends.
        do {
            val size = list.size
            val addPos = addDays(
                    myAdapter.dataList,
                    list,
                    milTime,
                    isLoadMore)
            if (addPos >= 0) {
                // size counts items from earlier batches, and addPos counts items (month headers
                // and days) in this batch before the month that holds milTime.
                pos = size + addPos
            }
            val prevDayTime = lastDayTime
            // Placeholders are skipped, so only real days count as progress.
            lastDayTime = list.lastOrNull { !it.isPlaceHolder }?.dayTime
        } while (milTime != null && pos == NO_POSITION && lastDayTime != prevDayTime &&
                lastDayTime != null && lastDayTime < milTime)

        // An empty batch leaves the adapter as it is.
        if (list.isEmpty()) {
            return@launch
        }

        // The first fill replaces the data. Later batches go at the end for load-more or at the
        // front otherwise.
        if (myAdapter.dataList.isEmpty()) {
            myAdapter.refreshData(list)
        } else {
            if (isLoadMore) {
                myAdapter.addData(list)
            } else {
                myAdapter.addData(0, list)
            }
        }

        // pos is an index into this call's list. It matches the adapter's positions when the
        // adapter started empty, as it does on the first bind. A position of 0 causes no scroll.
        if (milTime != null && pos > 0) {
            //找到时间点位 直接移动到该点位
            myAdapter.scrollToPosition(pos)
        }
        return@launch
    }

    /**
     * 添加PAGE_SIZE个月的数据
     * @return 如果需要找点位 返回找到点所在月份之前已添加的天数 这个位置要加上前面数据的size
     */
    private fun addDays(
            nowList: List<CalendarShowEntity>,
            newList: MutableList<CalendarShowEntity>,
            findTime: Long?,
            isLoadMore: Boolean
    ): Int {
        // Stays NO_POSITION unless the target's month is in this batch.
        var dayIndex = RecyclerView.NO_POSITION
        var pos = 0

        //循环加数据 一共PAGE_SIZE个月的数据 ago加最前面 否则加到最后面
        repeat(PAGE_SIZE) {
            // Once this batch has months, the next month continues from them. Otherwise it
            // continues from the adapter's existing data.
            val contentList = if (newList.isEmpty()) {
                nowList
            } else {
                newList
            }

            val lastContentData = if (isLoadMore) {
                contentList.findLast { !it.isPlaceHolder }
            } else {
                contentList.find { !it.isPlaceHolder }
            }

            //如果加的是后面 则为lastDay的下一天 否则前面
            var lastContentTime = lastContentData?.dayTime?.let {
                if (isLoadMore) {
                    it + MILL_OF_DAY
                } else {
                    it - MILL_OF_DAY
                }
            }

            //默认从能选的最小日期开始
            if (null == lastContentTime) {
                // Nothing loaded yet, so the batch starts from the month of the earliest
                // selectable day.
                lastContentTime = enableStartTime
            }

            val monthCalendar = calendarProvider(lastContentTime)
            val monthYear = monthCalendar.getYear()
            val monthMonth = monthCalendar.getMonth()

            //控制显示日期能到达的最大日期
            val limit = limitEntity
            limit?.let {
                it.limitYear
                it.limitMonth
            }

            // The month header comes before that month's days, which is why pos adds 1 for each
            // month.
            CalendarMonthShowEntity(lastContentTime).run {
                newList.add(this)
            }

            val monthDays: MutableList<CalendarDayShowEntity> = mutableListOf()

            // This entity is built from enableStartTime and passed to the day builder for every
            // month.
            val newDay =
                    CalendarDayShowEntity(enableStartTime,
                            calendarProvider(enableStartTime).getDay(),
                            calendarProvider(enableStartTime).getWeek())

            monthDays.apply {
                // Builds the days of the month holding lastContentTime, checked against limit, and
                // marks the first of them as startOfMonth.
                addDays(
                        newDay,
                        lastContentTime!!,
                        limit,
                        calendarProvider)
            }.let { monthList ->
                monthList.firstOrNull()?.startOfMonth = true

                //判断该天是否在该月中 找到则记录该月之前已添加的天数
                findTime?.let { time ->
                    val findPos = monthList.indexOfFirst {
                        it.dayTime == time
                    }

                    if (findPos >= 0) {
                        // Records the item count before this month, month headers included, so the
                        // index is that of the month's header, not of the found day.
                        dayIndex = pos
                    }
                }

                // For example, a first month of 30 items makes pos 31, so a target in the second
                // month returns 31.
                pos += monthList.size + 1
                newList.addAll(monthList)
            }
        }

        //没找到想要的日期时返回NO_POSITION 调用方会继续添加
        return dayIndex
    }

    companion object {
        /**
         * 24 × 60 × 60 × 1000 milliseconds, the step used to move one day past the edge of the
         * loaded data.
         */
        private const val MILL_OF_DAY = 86400000L
        private const val INVALID_VALUE = -1000
        /**
         * The number of months addDays adds on each call.
         */
        private const val PAGE_SIZE = 4
    }
}
