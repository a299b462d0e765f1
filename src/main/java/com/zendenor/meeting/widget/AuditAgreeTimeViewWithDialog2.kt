/*
 * Shows a seven-column grid of days above a list of bookable periods for the chosen day, inside a
 * status layout that switches between loading, failure, empty, network-error and content.
 * loadMeetingDate stores the fetch and runs it through RefreshLauncher. A successful result goes
 * to setMeetingDate, which picks the day, restores confirmed periods and calls refresh to push the
 * visible periods into the time adapter. Both adapters share selectedDayIndex and isconsCheck: the
 * index picks whose periods getShowData reads, and the flag decides whether seven or all entries
 * are listed. Confirmed periods live in mCacheDaySelected and survive reloads, while show and hide
 * only fire their callbacks on a real visibility change.
 */
package com.zendenor.meeting.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.meeting.R
import com.zendenor.meeting.adapter.DayAdapter2
import com.zendenor.meeting.adapter.OnItemSelectedChangeListener
import com.zendenor.meeting.adapter.TimeAdapter
import com.zendenor.meeting.bean.DayBean
import com.zendenor.meeting.bean.MeetingDate
import com.zendenor.meeting.bean.Period
import com.zendenor.meeting.config.IMeetingModuleProviderHelper
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.getColorInt
import com.zendenor.utils.app.lifecycleScopeOf
import com.zendenor.utils.ui.clickEnable
import java.util.Date
import kotlinx.coroutines.launch

/**
 * The context is force-unwrapped, so constructing with a null context throws before any layout is
 * inflated.
 */
class AuditAgreeTimeViewWithDialog2 @JvmOverloads constructor(
    ctx: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(ctx!!, attrs, defStyleAttr) {

    /**
     * Position of the chosen day in the day adapter; getShowData reads this day's periods, and
     * both setMeetingDate and a tap on another day change it.
     */
    private var selectedDayIndex = 0

    var onDayItemSelectedChangeListener: ((dayBean: DayBean?) -> Unit)? = null
    var onItemTimeSelectedChangeListener: ((selectedTimes: ArrayList<Period>) -> Unit)? = null
    /**
     * Only read when mTimeAdapter is first created, so changing it afterwards would not add or
     * remove the header.
     */
    private var shouldShowHeader = false
    /**
     * When true, all days and all periods are listed; when false, the day grid and the period list
     * are each cut to their first seven entries.
     */
    var isconsCheck: Boolean = false

    /**
     * The layout is inflated first because the lazy adapters and the second init block look up its
     * child views by id.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.karoui_date_view, this, true)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    private val meetingModuleHelper by lazy {
        IMeetingModuleProviderHelper.instance
    }

    /**
     * Creating the day adapter also wires the date RecyclerView, so the first call that touches
     * mAdapter sets its layout manager, decoration and adapter exactly once.
     */
    private val mAdapter by lazy {
        DayAdapter2(context) { dayBean, pos ->
            if (selectedDayIndex != pos) {
                selectedDayIndex = pos
                setSelectedDayData(TimeUtils.millis2Date(dayBean.day))
                onDayItemSelectedChangeListener?.invoke(dayBean)
            }
        }.also {
            // Seven columns put one week per row, which matches the seven-day collapsed view.
            findViewById<RecyclerView>(R.id.recDate).layoutManager = GridLayoutManager(context, 7)
            (findViewById<RecyclerView>(R.id.recDate).itemAnimator as? SimpleItemAnimator)?.apply {
                // With change animations off, a rebound day cell does not cross-fade when the
                // selection moves.
                supportsChangeAnimations = false
            }
            findViewById<RecyclerView>(R.id.recDate).addItemDecoration(dayItemDecoration)
            findViewById<RecyclerView>(R.id.recDate).adapter = it
        }
    }
    private val mTimeAdapter by lazy {
        // Each change in period selection first redraws the header's selection state, then reports
        // the full selected list outward.
        TimeAdapter(context, object : OnItemSelectedChangeListener {
            override fun onSelectedChange(selectTimes: ArrayList<Period>) {
                timeHeaderView.refreshSelection()
                onItemTimeSelectedChangeListener?.invoke(selectTimes)
            }
        }).also {
            if (shouldShowHeader) {
                it.setHeaderView(timeHeaderView)
            }
            // The empty view starts hidden; refresh turns it on only when there are no periods to
            // show.
            it.setShowEmptyView(false)
            it.setEmptyView(emptyView)
        }
    }

    private val rcvTimeLayoutManager by lazy {
        LinearLayoutManager(context)
    }

    private val timeHeaderView by lazy {
        InputMantissaHeaderView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
    /**
     * Inflated without a parent, so the root's layout params are not applied. The 130 dp top
     * padding pushes the message down, and the text style is set only if the root is a TextView.
     */
    private val emptyView by lazy {
        LayoutInflater.from(context)
            .inflate(R.layout.base_room_empty_view, null).apply {
                setPadding(0, 130.dpToPx(), 0, 0)
                (this as? TextView)?.let {
                    it.text = "暂无可预订的时段"
                    it.textSize = 14f
                    it.setTextColor(getColorInt(R.color.c5))
                }
            }
    }
    private val dayItemDecoration by lazy {
        DayItemDecoration3()

    }
    /**
     * Shows content, replaces the period list with the selected day's visible periods, then
     * scrolls the date grid to the day the adapter reports as selected.
     */
    private fun refreshAdapter(statusLayout: MultipleStatusLayout) {
        statusLayout.showContent()
        mTimeAdapter.refreshData(getShowData(isconsCheck))
        findViewById<RecyclerView>(R.id.recDate).layoutManager!!.scrollToPosition(
            mAdapter.getIndexOfSelectedDay()
        )
    }

    /**
     * Example: 10 periods with isconsCheck false give the first 7. With isconsCheck true, or with
     * 7 or fewer periods, the adapter's list is returned as is.
     */
    private fun getShowData(isconsCheck: Boolean): List<Period> {
        val allData = mAdapter.getTimes(selectedDayIndex)
        if (allData.size > 7 && !isconsCheck) {
            val result = arrayListOf<Period>()
            allData.forEachIndexed { index, period ->
                if (index < 7) {
                    result.add(period)
                }
            }
            return result
        }
        return allData
    }

    private var onDismissListener: (() -> Unit)? = null
    private var onShowListener: (() -> Unit)? = null

    /** 上次请求时段的方法，刷新时再用 */
    private var lastFetch: (suspend () -> Resource<MeetingDate>)? = null

    /** 确认过的时段，重新打开或换日期后保留选中 */
    private val mCacheDaySelected = arrayListOf<Period>()

    private var selectedDayData: Date? = null

    /**
     * This block comes after every lazy delegate above, so reading mTimeAdapter here is valid; it
     * also creates the time adapter early, while shouldShowHeader still holds its initial value.
     * The view then stays GONE until show is called.
     */
    init {
        findViewById<RecyclerView>(R.id.rvTime).run {
            layoutManager = rcvTimeLayoutManager
            adapter = mTimeAdapter
        }
        // The refresh icon replays the last fetch through onImageViewClick.
        findViewById<ImageView>(R.id.ivRefresh).setOnClickListener(SafeClickListener(findViewById(R.id.ivRefresh), this))
        visibility = GONE
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    fun setOnShowListener(listener: () -> Unit) {
        onShowListener = listener
    }

    /** 换日期时回调所选日期 */
    @JvmName("setOnDayDateSelectedListener")
    fun setOnDayItemSelectedChangeListener(listener: (Date) -> Unit) {
        // Wraps the Date listener into the DayBean listener, converting the day's millis to a Date
        // and skipping null beans. The JvmName keeps this from clashing on the JVM with the
        // property setter of onDayItemSelectedChangeListener, which takes the same function type.
        onDayItemSelectedChangeListener = { dayBean ->
            dayBean?.let { listener(TimeUtils.millis2Date(it.day)) }
        }
    }

    /** 预选的日期，时段数据到来后选中它 */
    fun setSelectedDayData(date: Date?) {
        selectedDayData = date
    }

    /** 当前日期的已选时段 */
    val selectedItems: ArrayList<Period>
        get() = mTimeAdapter.selectedItems

    /** 确认的第一个时段的开始时间 */
    val startSelectTime: Long?
        get() = mCacheDaySelected.firstOrNull { it.isSelected }?.startTime

    /** 确认的最后一个时段的结束时间 */
    val endSelectTime: Long?
        get() = mCacheDaySelected.lastOrNull { it.isSelected }?.endTime

    /**
     * Replaces the confirmed cache with only the selected entries of periods, in their given
     * order, so startSelectTime and endSelectTime read the first and last of them.
     */
    fun setMCacheDaySelected(periods: ArrayList<Period>) {
        val selected = periods.filter { it.isSelected }
        mCacheDaySelected.clear()
        mCacheDaySelected.addAll(selected)
    }

    /** 显示日期和所选日期的时段（并刷新列表），已确认的时段保持选中 */
    fun setMeetingDate(meetingDate: MeetingDate) {
        // The day to select comes from the server's selectDay, else from the preset
        // selectedDayData, compared as yyyy-MM-dd text; if no day matches, the first day is used.
        val days = meetingDate.days.orEmpty()
        val selectText = com.zendenor.base.utils.DateUtils.format(
            meetingDate.selectDay ?: selectedDayData?.time, "yyyy-MM-dd"
        )
        val index = days.indexOfFirst {
            com.zendenor.base.utils.DateUtils.format(it.day, "yyyy-MM-dd") == selectText
        }.takeIf { it >= 0 } ?: 0
        days.forEachIndexed { i, day -> day.select = i == index }
        val periods = meetingDate.periods ?: arrayListOf()
        // A period comes back selected only if it is bookable and both its start and end equal
        // those of a confirmed period; e.g. a cached 9:00–10:00 slot stays selected only if the
        // new data still has a bookable 9:00–10:00.
        periods.forEach { period ->
            period.isSelected = period.isCanBook && mCacheDaySelected.any {
                it.startTime == period.startTime && it.endTime == period.endTime
            }
        }
        // The fetched periods are attached to the chosen day only; other days keep whatever
        // periods they already had.
        days.getOrNull(index)?.periods = periods
        selectedDayIndex = index
        days.getOrNull(index)?.let { selectedDayData = TimeUtils.millis2Date(it.day) }
        // A chosen day past the first row would be hidden in the collapsed grid, so the grid is
        // expanded; e.g. index 9 sets isconsCheck to true and all days are shown.
        if (index >= 7 && !isconsCheck) {
            isconsCheck = true
            findViewById<TextView>(R.id.textViewZhan).text = "收起"
            findViewById<ImageView>(R.id.imageBottomOrTop).setImageResource(R.drawable.imageviewtops)
        }
        mAdapter.refreshData(if (isconsCheck) days else days.take(7))
        // The toggle listener is rebuilt on every call so it holds the latest day list.
        findViewById<View>(R.id.consExpand).setOnClickListener(ExpandToggleClickListener(findViewById(R.id.consExpand), this, days))
        refresh()
    }

    fun bindMeetingDate(meetingDate: MeetingDate) {
        setMeetingDate(meetingDate)
    }

    /** 刷新时段列表 */
    fun refresh() {
        // The empty flag is set before the data is pushed, so the empty view matches the list that
        // refreshAdapter then shows.
        mTimeAdapter.setShowEmptyView(getShowData(isconsCheck).isEmpty())
        refreshAdapter(findViewById(R.id.statusLayout))
    }

    /** 当天是否还有可预定的时段 */
    fun hasSelectable(): Boolean = mAdapter.getTimes(selectedDayIndex).any { it.isCanBook }

    /** 请求并显示时段 */
    fun loadMeetingDate(fetch: suspend () -> Resource<MeetingDate>) {
        lastFetch = fetch
        // Storing fetch first lets the refresh icon replay the same request later.
        RefreshLauncher(findViewById(R.id.statusLayout), fetch, this).invoke()
    }

    /** 刷新按钮：重新请求上次的时段 */
    fun onImageViewClick() {
        // Does nothing until a request has been made.
        lastFetch?.let { loadMeetingDate(it) }
    }

    fun show(activity: android.app.Activity? = null) {
        // The show callback fires only when visibility actually changes, so repeated calls do not
        // fire it again.
        if (visibility != VISIBLE) {
            visibility = VISIBLE
            onShowListener?.invoke()
        }
    }

    fun hide() {
        // The dismiss callback fires only when the view was visible, so hiding twice reports once.
        if (visibility == VISIBLE) {
            visibility = GONE
            onDismissListener?.invoke()
        }
    }

    fun isDayDialogShowing(): Boolean = visibility == VISIBLE

    /** 显示中则关闭，返回是否关闭了 */
    fun dismissIfShowing(): Boolean {
        if (!isDayDialogShowing()) return false
        hide()
        return true
    }

    /**
     * Loads the business time with [fetch] and shows the result in the status layout of [container].
     */
    class RefreshLauncher(
        private val container: MultipleStatusLayout,
        private val fetch: suspend () -> Resource<MeetingDate>,
        private val dialog: AuditAgreeTimeViewWithDialog2
    ) : () -> Unit {

        /**
         * Nothing is launched if no lifecycle scope is found for the context. The state is checked
         * with independent ifs, so more than one status may be applied in turn; a success with
         * null data shows the empty state and stops before binding.
         */
        override fun invoke() {
            container.context.lifecycleScopeOf()?.launch {
                val state = fetch()
                // loadMeetingDate passes the view with the statusLayout id as container, and
                // View.findViewById matches its own id first, so this returns the container
                // itself.
                val statusLayout = container.findViewById<MultipleStatusLayout>(R.id.statusLayout)
                if (state.loading) {
                    statusLayout.showLoading()
                }
                if (state.failure && !state.netError) {
                    statusLayout.showFailure(state)
                }
                if (state.success && state.data == null) {
                    statusLayout.showEmpty(state)
                }
                if (state.netError) {
                    statusLayout.showNetError(state)
                }
                if (state.success) {
                    val meetingDate = state.data ?: return@launch
                    statusLayout.showContent()

                    dialog.bindMeetingDate(meetingDate)
                }
            }
        }
    }

    /**
     * Switches between showing only the first seven items and showing all of [items].
     */
    class ExpandToggleClickListener(
        private val anchor: View,
        private val dialog: AuditAgreeTimeViewWithDialog2,
        private val items: List<DayBean>
    ) : View.OnClickListener {

        /**
         * Clicks rejected by clickEnable on the anchor are dropped.
         */
        override fun onClick(view: View) {
            if (!anchor.clickEnable()) {
                return
            }
            // Collapsing cuts the grid to the first seven days, and the period list is redrawn
            // only when the selected day index is below 7.
            if (dialog.isconsCheck) {
                dialog.isconsCheck = false
                dialog.findViewById<TextView>(R.id.textViewZhan).text = "展开"
                dialog.findViewById<ImageView>(R.id.imageBottomOrTop).setImageResource(R.drawable.imageviewbottoms)
                Log.d("Debug", "Data after expanding: ${items.size}")
                dialog.mAdapter.refreshData(items.take(7))
                if (dialog.selectedDayIndex < 7) dialog.refresh()
            } else {
                // Expanding lists every day and redraws the period list without the seven-period
                // cap.
                dialog.isconsCheck = true
                dialog.findViewById<TextView>(R.id.textViewZhan).text = "收起"
                dialog.findViewById<ImageView>(R.id.imageBottomOrTop).setImageResource(R.drawable.imageviewtops)
                Log.d("Debug", "Data after collapsing: ${items.size}")
                dialog.mAdapter.refreshData(items.take(items.size))
                dialog.refresh()
            }
        }

    }

    /**
     * Used for the refresh icon: a click that passes the gate ends in onImageViewClick, which
     * replays the last fetch.
     */
    class SafeClickListener(private val targetView:View,private val dialog:AuditAgreeTimeViewWithDialog2):View.OnClickListener {
        override fun onClick(v: View?) {
            // Forwards only when targetView.clickEnable() passes.
            if(targetView.clickEnable()){
                dialog.onImageViewClick()
            }
        }


    }

}
