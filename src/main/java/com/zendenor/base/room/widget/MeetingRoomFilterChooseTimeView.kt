/*
 * A time-slot picker with three wheels: 30 days starting today, a start time and an end time, both
 * in half-hour steps. A whole-day toggle dims and disables the two time wheels. Picking a start
 * rebuilds the end wheel so it lists only later times, and selEndText keeps the last picked end so
 * the rebuild can restore it. reset selects today and 09:00, sets the kept end to 10:00 and turns
 * whole day off. filterData copies the current choices into a new FilterEntity.
 */
package com.zendenor.base.room.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.room.R
import com.zendenor.base.room.bean.TimeEntity
import com.zendenor.base.utils.DateUtils
import com.zendenor.utils.app.getResColor
import com.zyyoona7.wheel.WheelView

/**
 * 会议室筛选类型视图--时段：日期、开始时间、结束时间，或全天
 */
class MeetingRoomFilterChooseTimeView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), MeetingBaseFilterView {

    /**
     * These lookups are lazy, so they must not be read before the inflate call in init has added
     * the layout.
     */
    private val wvDate by lazy { findViewById<WheelView>(R.id.wvDate) }
    private val wvStartTime by lazy { findViewById<WheelView>(R.id.wvStartTime) }
    private val wvEndTime by lazy { findViewById<WheelView>(R.id.wvEndTime) }
    private val tvWholeDay by lazy { findViewById<TextView>(R.id.tvWholeDay) }

    /**
     * 30 days from today: "今天", "明天", then month and day, each with its weekday.
     */
    private val dates by lazy {
        // The repeat counter becomes TimeEntity.index, so index 0 is today and index 29 is 29 days
        // later. Only the label text is special for the first two entries.
        mutableListOf<TimeEntity>().apply {
            val today = TimeUtils.getNowDate()
            repeat(30) {
                val day = DateUtils.addDays(today, it)
                val week = TimeUtils.getChineseWeek(day)
                when (it) {
                    0 -> add(TimeEntity("今天 $week", day, it))
                    1 -> add(TimeEntity("明天 $week", day, it))
                    else -> add(TimeEntity("${TimeUtils.date2String(day, "MM月dd日")} $week", day, it))
                }
            }
        }
    }

    /**
     * Half-hour steps of a day, "00:00" to "23:30".
     */
    private val times by lazy {
        (0 until 48).map { String.format("%02d:%02d", it / 2, it % 2 * 30) }
    }

    /** 是否全天 */
    private var wholeDay = false

    /** The end label kept while the end wheel's data is replaced. */
    private var selEndText: String = ""

    init {
        // This has to come first: every wheel access below triggers a findViewById that needs the
        // inflated children.
        inflate(context, R.layout.base_room_meeting_room_filter_choose_time, this)
        wvDate.setTextFormatter(BoxBookFilterChooseTimeView.ItemTextFormatter())
        wvDate.setData(dates)
        wvStartTime.setData(times)
        // A null item is ignored and leaves the end wheel unchanged. Otherwise the end list is
        // rebuilt around the new start.
        wvStartTime.setOnItemSelectedListener { _, adapter, position ->
            val start = adapter.getItem(position) as String?
            if (start != null) {
                setEndTimes(start)
            }
        }
        // Records the end choice so the next start change can keep it selected.
        wvEndTime.setOnItemSelectedListener { _, adapter, position ->
            val end = adapter.getItem(position) as String?
            if (end != null) {
                selEndText = end
            }
        }
        // Toggling keeps the wheel positions, so switching whole day off again brings back the
        // earlier times.
        tvWholeDay.setOnClickListener {
            wholeDay = !wholeDay
            updateWholeDayUI()
        }
        reset()
    }

    /**
     * The end wheel lists only the times after the start, then "00:00" for midnight at the end of
     * the day. The previous end stays selected while it is still listed, otherwise the first one.
     */
    private fun setEndTimes(start: String) {
        // For example, start "09:00" (index 18) gives "09:30" through "23:30" followed by "00:00",
        // 30 entries. Start "23:30" gives only "00:00".
        val startIndex = times.indexOf(start)
        val endTimes = times.drop(startIndex + 1) + times.first()
        wvEndTime.setData(endTimes)
        // If the kept end is not later than the new start, it is missing from the list, and
        // indexOf's -1 is raised to 0. For example, a kept end of 10:00 with the start moved to
        // 11:00 selects 11:30.
        val selEndIndex = endTimes.indexOf(selEndText).coerceAtLeast(0)
        wvEndTime.setSelectedPosition(selEndIndex, false)
    }

    private fun updateWholeDayUI() {
        if (wholeDay) {
            tvWholeDay.setTextColor(getResColor(R.color.c1))
            tvWholeDay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_select_checked2, 0, 0, 0)
        } else {
            tvWholeDay.setTextColor(getResColor(R.color.c4))
            tvWholeDay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_select_normal, 0, 0, 0)
        }
        // The time wheels do not count for a whole day.
        wvStartTime.isEnabled = !wholeDay
        wvEndTime.isEnabled = !wholeDay
        wvStartTime.alpha = if (wholeDay) 0.4f else 1f
        wvEndTime.alpha = if (wholeDay) 0.4f else 1f
    }

    override fun reset() {
        wholeDay = false
        // selEndText is set before the start wheel moves, so any end rebuild that follows looks
        // for 10:00.
        selEndText = DEFAULT_END
        wvDate.setSelectedPosition(0)
        // 09:00 is index 18 of times. The coercion turns a failed lookup into position 0.
        wvStartTime.setSelectedPosition(times.indexOf(DEFAULT_START).coerceAtLeast(0))
        updateWholeDayUI()
    }

    /**
     * A whole day runs from "00:00" to "00:00" of the next day.
     */
    override fun filterData(): FilterEntity {
        // If no date is selected this is null, and reserveDate and selectData stay null.
        val date = wvDate.getSelectedItem<TimeEntity>()
        return FilterEntity().apply {
            reserveDate = date?.getDataFormat()
            selectData = date?.date
            // The qualified this is needed because, inside apply, a plain wholeDay refers to the
            // FilterEntity field.
            wholeDay = this@MeetingRoomFilterChooseTimeView.wholeDay
            if (wholeDay) {
                // Both ends become "00:00" and the wheel selections are ignored.
                reserveDateStart = times.first()
                reserveDateEnd = times.first()
            } else {
                // Otherwise both values are the selected HH:mm labels, e.g. "09:00" and "10:00".
                reserveDateStart = wvStartTime.getSelectedItem<String>()
                reserveDateEnd = wvEndTime.getSelectedItem<String>()
            }
        }
    }

    companion object {
        private const val DEFAULT_START = "09:00"
        private const val DEFAULT_END = "10:00"
    }
}
