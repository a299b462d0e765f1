/*
 * Offers two wheels for picking a start day and an end day from the next 30 days, and writes the
 * picks into a FilterEntity. Both wheels begin with the same lazily built list. Picking a start
 * day rebuilds the end wheel with only the entries at or after it and restores the earlier end
 * pick by its label. selEndText carries that label between the two listeners. filterData copies
 * the current picks out, and selectItemList needs a start date already stored by filterData.
 */
package com.zendenor.base.room.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.room.R
import com.zendenor.base.room.bean.TimeEntity
import com.zendenor.base.utils.DateUtils
import com.zyyoona7.wheel.WheelView
import com.zyyoona7.wheel.formatter.TextFormatter
import java.util.Date

/**
 * 会议室筛选类型视图--时间
 */
class BoxBookFilterChooseTimeView(context: Context, attrs: AttributeSet?=null, private var filterEntity: FilterEntity?=null):
    ConstraintLayout(context, attrs), MeetingBaseFilterView {
    private val wvStartTime by lazy { findViewById<WheelView>(R.id.wvStartMonth) }
    private val wvEndTime by lazy { findViewById<WheelView>(R.id.wvEndMonth) }
    /**
     * Index 0 is today, labelled "今天" plus the weekday, and index 1 is tomorrow. Later days use a
     * month-day label, so each label is unique within the list.
     */
    private val times by lazy {
        mutableListOf<TimeEntity>().apply {
            val today = TimeUtils.getNowDate()
            repeat(30) {
                val days = DateUtils.addDays(today, it)
                val time = TimeUtils.getChineseWeek(days)
                when (it) {
                    0 -> add(TimeEntity("今天 $time", days, it))
                    1 -> add(TimeEntity("明天 $time", days, it))
                    else -> add(TimeEntity("${TimeUtils.date2String(days, "MM月dd日")} $time", days, it))
                }
            }
        }
    }

    /**
     * 选择的结束数据
     */
    private var selEndText: String = ""
    private val selectEndTime: Date?
        get() {
            return wvEndTime.getSelectedItem<TimeEntity>()?.date
        }

    /**
     * 选择的开始时间
     */
    private val selectStartTime: Date?
        get() {
            return wvStartTime.getSelectedItem<TimeEntity>()?.date
        }

    /**
     * 结束时间文本
     */
    val selectEndTimeText: String
        get() {
            return wvEndTime.getSelectedItem<TimeEntity>()?.text.orEmpty()
        }

    /**
     * 开始时间文本
     */
    val selectStartTimeText: String
        get() {
            return wvStartTime.getSelectedItem<TimeEntity>()?.text.orEmpty()
        }

    /**
     * 选择时间内的所有数据
     */
    val selectItemList: List<TimeEntity>?
        get() {
            //--选择数据--
            return if (filterEntity?.selectStartData != null) {
                //--选择--
                val oldSelectStart =
                    times.indexOfFirst { it.text == selectStartTimeText }
                // Entries are matched by label against the full list, because the end wheel may
                // hold a filtered copy with shifted positions.
                val oldSelectEnd =
                    times.indexOfFirst { it.text == selectEndTimeText }

                // If either label is not found (-1), or the end comes before the start, subList
                // throws and null is returned. For example, start 2 and end 4 give subList(2, 5),
                // which holds three days.
                try {
                    times.subList(oldSelectStart, oldSelectEnd + 1)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }

    init {
        inflate(context, R.layout.base_room_box_book_filter_choose_time, this)
        wvStartTime.setData(times)
        wvEndTime.setData(times)
        // Records the end label shown at start-up, before any listener has run.
        selEndText = selectEndTimeText
        val formatter = ItemTextFormatter()
        wvStartTime.setTextFormatter(formatter)
        wvEndTime.setTextFormatter(formatter)

        wvStartTime.setOnItemSelectedListener { _, adapter, position ->
            val entity = adapter.getItem(position) as TimeEntity?
            if (entity != null) {
                // Keeps the current end label so that setEndTime can reselect it after replacing
                // the end wheel's data.
                selEndText = selectEndTimeText
                setEndTime(entity.mills)
            }
        }
        wvEndTime.setOnItemSelectedListener { _, adapter, position ->
            val entity = adapter.getItem(position) as TimeEntity?
            if (entity != null) {
                selEndText = entity.text
            }
        }


    }

    /**
     * 设置结束时间
     */
    private fun setEndTime(startMillis: Long) {
        val endTimes = mutableListOf<TimeEntity>()
        times.forEach {
            // Only days whose date is at or after startMillis stay selectable as end days.
            if (TimeUtils.date2Millis(it.date) >= startMillis) {
                endTimes.add(it)
            }
        }
        wvEndTime.setData(endTimes)

        var selEndIndex = endTimes.indexOfFirst { it.text == selEndText }
        // When the old end day is no longer in the list, selection falls back to the first
        // remaining entry, the earliest allowed day.
        if (selEndIndex < 0) {
            selEndIndex = 0
        }
        wvEndTime.setSelectedPosition(selEndIndex, false)
    }

    override fun reset() {
        wvStartTime.setSelectedPosition(0)
        wvEndTime.setSelectedPosition(0)
    }

    override fun filterData(): FilterEntity {
        // The picks are stored only when an entity was passed in. Otherwise filterEntity stays
        // null and a new, empty FilterEntity is returned.
        filterEntity = filterEntity?.apply {
            selectStartData = selectStartTime
            selectEndData = selectEndTime
            selectStartDataText = selectStartTimeText
            selectEndDataText = selectEndTimeText
        }
        return filterEntity ?: FilterEntity()
    }

    /**
     * Wheel items that are not TimeEntity are shown as empty text.
     */
    class ItemTextFormatter : TextFormatter {
        override fun formatText(item: Any?): String {
            return if (item is TimeEntity) {
                item.text
            } else {
                ""
            }
        }
    }
}
