/*
 * The date strip and period list shown on the room detail screen. The layout is inflated in the
 * first init block, so the second one can find rvTime and the refresh icon. The page supplies
 * businessTimeFetcher, refreshBusinessTime hands it to RefreshBusinessTimeAction, and
 * setMeetingDate shows the result, picking the selected day and filling the period adapter.
 * Selection changes go out through the two listener properties.
 */
package com.zendenor.meeting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.meeting.R
import com.zendenor.meeting.bean.DayBean
import com.zendenor.meeting.bean.MeetingDate
import com.zendenor.meeting.bean.Period
import com.zendenor.net.entity.Resource
import com.zendenor.utils.ui.setTriggerDelay
import java.util.Date

/**
 * 会议室详情的时段选择：横向的日期和当天的时段列表，可全天预定时带全天按钮
 */
class AuditAgreeTimeViewWithDialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.meeting_view_audit_agree_time, this, true)
    }

    internal var selectedDayIndex = 0
    /**
     * Set by setMeetingDate. The page reads its milliseconds for the first period fetch.
     */
    var selectedDayData: Date? = null
    var onDayItemSelectedChangeListener: ((DayBean) -> Unit)? = null
    var onItemTimeSelectedChangeListener: ((ArrayList<Period>) -> Unit)? = null

    /** 刷新时段时的请求，由页面设置 */
    var businessTimeFetcher: (suspend () -> Resource<MeetingDate>)? = null

    /**
     * Each factory is the lazy initializer, so it builds its object once, on first access.
     */
    private val helper by lazy(MeetingHelperProvider)
    val dayItemDecoration by lazy(DayItemDecorationFactory)
    val emptyView by lazy(EmptyViewFactory(context))
    val wholeDayView by lazy(WholeDayViewFactory(context))
    private val timeLayoutManager by lazy(LinearLayoutManagerFactory(context))
    private val mAdapter by lazy(DayAdapterFactory(context, this))
    private val mTimeAdapter by lazy(TimeAdapterFactory(context, this))

    /** 是否开启全天预定 */
    val isWholeDayEnabled: Boolean
        get() = helper.isSupportWholeDay()

    /**
     * The getter searches the view tree on every access.
     */
    private val statusLayout: MultipleStatusLayout
        get() = findViewById(R.id.statusLayout)

    init {
        findViewById<RecyclerView>(R.id.rvTime).run {
            layoutManager = timeLayoutManager
            adapter = mTimeAdapter
        }
        // A whole-day click reports its periods through the same listener as a single period
        // selection.
        wholeDayView.onWholeDayClickListener = { onItemTimeSelectedChangeListener?.invoke(it) }
        findViewById<ImageView>(R.id.ivRefresh).run {
            setTriggerDelay(600L)
            setOnClickListener(SafeClickListener(this, this@AuditAgreeTimeViewWithDialog))
        }
    }

    /** 当前所选日期的已选时段 */
    val selectedItems: ArrayList<Period>
        get() = mTimeAdapter.selectedItems

    /** 显示日期和所选日期的时段 */
    fun setMeetingDate(meetingDate: MeetingDate) {
        val days = meetingDate.days
        if (!days.isNullOrEmpty()) {
            // 选中返回的日期，其次是之前选中的日期
            val selectMills = meetingDate.selectDay ?: selectedDayData?.time
            val selectText = DateUtils.format(selectMills, "yyyy-MM-dd")
            // Days are matched by their yyyy-MM-dd text, so any time within the same day matches
            // that day's midnight entry. With no match, the first day is used.
            val index = days.indexOfFirst { DateUtils.format(it.day, "yyyy-MM-dd") == selectText }
                .takeIf { it >= 0 } ?: 0
            // Exactly one day ends up selected.
            days.forEachIndexed { i, day -> day.select = i == index }
            selectedDayIndex = index
            selectedDayData = TimeUtils.millis2Date(days[index].day)
            mAdapter.refreshData(days)
        }
        // Periods are replaced even when days is null or empty, in which case the old date strip
        // stays.
        mTimeAdapter.setShowEmptyView(meetingDate.periods.isNullOrEmpty())
        mTimeAdapter.refreshData(meetingDate.periods.orEmpty())
        wholeDayView.bind(isWholeDayEnabled, mTimeAdapter)
    }

    /** 重新请求当前日期的时段 */
    fun refreshBusinessTime() {
        // With no fetcher set, refreshing does nothing.
        val fetch = businessTimeFetcher ?: return
        RefreshBusinessTimeAction(statusLayout, fetch, this).invoke()
    }
}
