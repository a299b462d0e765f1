/*
 * Bottom-sheet picker for a start and end date backed by a calendar view, with optional hour and
 * minute wheels. The view references are looked up once in onViewCreated and kept in fields. Each
 * pick updates selectStart or selectBack, redraws both date rows in a lifecycle coroutine and then
 * refreshes the minute wheel. Confirming needs a start date and reports an end equal to the start
 * when no end was picked. applyMinuteWheel fills the minute wheel and, when asked, calls
 * refreshTimeWheel again.
 */
package com.zendenor.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zendenor.base.R
import com.zendenor.base.widget.CalendarDayType
import com.zendenor.base.widget.CalendarView
import com.zendenor.utils.app.showToast
import com.zyyoona7.wheel.WheelView
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * 日历选择开始日期和结束日期
 * @param startTime 已选的开始日期
 * @param endTime 已选的结束日期
 * @param maxDays 从今天起可以选择的数量（单位[enableUnit]），为空不限制
 * @param listener 确定后的回调，只选了开始日期时结束日期与开始日期相同
 * listener has a default only for the fragment manager's re-creation, which closes the dialog at once.
 */
class CalendarDialog(
    private val startTime: Long? = null,
    private val endTime: Long? = null,
    private val maxDays: Int? = null,
    private val enableUnit: TimeUnit = TimeUnit.DAY,
    private val lastEnableDayMustBeforeDayOfToday: Boolean = false,
    private val title: String? = null,
    private val listener: (CalendarResultEntity) -> Unit = {},
) : BottomSheetDialogFragment() {

    /**
     * 可选范围的单位
     */
    enum class TimeUnit {
        /**
         * The unit in which maxDays counts the selectable range.
         */
        DAY,
        MONTH,
        YEAR,
    }

    /** 计算用的日历，每次使用前先设置时间 */
    val cal: Calendar by lazy(LazyThreadSafetyMode.NONE, CalendarInstanceInitializer())

    /** 分钟轮可选的分钟 */
    val minuteValues: List<Int> = (0..59).toList()

    // Seeded from the constructor's dates and changed only through the calendar listener.
    private var selectStart: Long? = startTime
    private var selectBack: Long? = endTime

    // These fields are nullable so that refreshSelectDate can skip any row the layout lacks. They
    // stay null when a re-created dialog returns early.
    private var tvStartUnLimit: TextView? = null
    private var tvStartDate: TextView? = null
    private var tvStartDesc: TextView? = null
    private var tvBackUnLimit: TextView? = null
    private var tvBackDate: TextView? = null
    private var tvBackDesc: TextView? = null
    private var wvHour: WheelView? = null
    private var wvMinute: WheelView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.base_dialog_calendar, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-created after a rotation or process restore, the dialog has lost its listener, so it
        // closes instead of offering a choice that would go nowhere.
        if (savedInstanceState != null) {
            // Returns before any view lookup, so every view field stays null and no listeners are
            // attached.
            dismissAllowingStateLoss()
            return
        }
        title?.let { view.findViewById<TextView>(R.id.tvTitle).text = it }
        tvStartUnLimit = view.findViewById(R.id.tvStartUnLimit)
        tvStartDate = view.findViewById(R.id.tvStartDate)
        tvStartDesc = view.findViewById(R.id.tvStartDesc)
        tvBackUnLimit = view.findViewById(R.id.tvBackUnLimit)
        tvBackDate = view.findViewById(R.id.tvBackDate)
        tvBackDesc = view.findViewById(R.id.tvBackDesc)
        // 时间轮只在有时间选择的布局中
        wvHour = view.findViewById(R.id.wvHour)
        wvMinute = view.findViewById(R.id.wvMinute)
        view.findViewById<View>(R.id.ivClose).setOnClickListener { dismissAllowingStateLoss() }
        // No selectName is set here. Only the selection listener is attached before bind.
        view.findViewById<CalendarView>(R.id.calendarView).apply {
            selectListener = { type, time ->
                when (type) {
                    CalendarDayType.START -> selectStart = time
                    CalendarDayType.BACK -> selectBack = time
                }
                refreshSelectDate()
            }
            // Receives the original dates. lastEnableDayMustBeforeDayOfToday is passed straight
            // through to the calendar view.
            bind(startTime, endTime, maxDays, enableUnit, lastEnableDayMustBeforeDayOfToday)
        }
        view.findViewById<View>(R.id.tvSure).setOnClickListener {
            val start = selectStart
            if (start == null) {
                getString(R.string.base_please_select_date).showToast()
                return@setOnClickListener
            }
            // For example, start 2000 with no end picked calls the listener with (2000, 2000).
            listener(CalendarResultEntity(start, selectBack ?: start))
            dismissAllowingStateLoss()
        }
        refreshSelectDate()
    }

    private fun refreshSelectDate() {
        // The views are grouped before the launch, so the coroutine works on the fields as they
        // were at call time.
        val startViews = Triple(tvStartUnLimit, tvStartDate, tvStartDesc)
        val backViews = Triple(tvBackUnLimit, tvBackDate, tvBackDesc)
        lifecycleScope.launch {
            startViews.let { (unLimit, date, desc) ->
                if (unLimit != null && date != null && desc != null) {
                    // The start row gets the set-off string as its last argument, and the end row
                    // below gets the return-trip string.
                    setSelectDateCoroutine(selectStart, unLimit, date, desc, null, getString(R.string.base_set_off))
                }
            }
            backViews.let { (unLimit, date, desc) ->
                if (unLimit != null && date != null && desc != null) {
                    setSelectDateCoroutine(selectBack, unLimit, date, desc, null, getString(R.string.base_return_trip))
                }
            }
        }
        // Called right after launching, so it does not wait for the date rows to finish drawing.
        refreshTimeWheel()
    }

    /**
     * 按选中的开始日期刷新分钟轮：今天只能选现在以后的分钟
     */
    fun refreshTimeWheel() {
        // Returns when there is no minute wheel, so layouts without time pickers skip the refresh.
        val minute = wvMinute ?: return
        // The hour is parsed from the hour wheel's selected text. A missing wheel, no selection or
        // non-numeric text gives 0. For example, "09" gives 9 and "ab" gives 0.
        val hour = wvHour?.getSelectedItem<String>()?.toIntOrNull() ?: 0
        lifecycleScope.launch {
            // selectStart is read when the coroutine runs, not when it is launched.
            resetMinuteCoroutine(selectStart, minute, this@CalendarDialog, hour, false)
        }
    }
}

/**
 * 设置分钟轮的数据并选中第一个，[refresh]时再刷新一次
 */
internal fun applyMinuteWheel(
    minute: WheelView,
    values: List<String>,
    dialog: CalendarDialog,
    limitTime: Long?,
    refresh: Boolean,
) {
    // Replaces the wheel's items and resets the selection to the first one, whatever was selected
    // before.
    minute.setData(values)
    minute.setSelectedPosition(0, false)
    // Refreshes again only when refresh is true and a limit time exists. With limitTime null the
    // call stops here.
    if (refresh && limitTime != null) dialog.refreshTimeWheel()
}
