/*
 * Bottom-sheet picker for a date range, with labelled start and end rows, a calendar view and a
 * time wheel. Each pick reported by the calendar view goes into selectStart or selectBack. The
 * dialog then redraws both date rows and sets up the time wheel inside a coroutine tied to the
 * fragment's lifecycle. confirmSelection needs a start date and passes a CalendarResultEntity to
 * the callback before dismissing, while cancelSelection only dismisses. The close and confirm
 * buttons hand this dialog to small action objects.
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
import com.zendenor.base.widget.AgoCalendarView
import com.zendenor.base.widget.CalendarDayType
import com.zendenor.utils.app.showToast
import com.zyyoona7.wheel.WheelView
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * 日历选择以前的日期范围（从今天往前）
 * @param startText 开始日期的名字
 * @param backText 结束日期的名字
 * @param singleSelect 只选一个日期
 * @param selectUnit 可选范围的单位
 * @param maxSelectRange 从今天往前可以选择的数量（单位[selectUnit]）
 * @param canSelectFuture 结束日期可以是今天以后
 * @param callback 确定后的回调
 */
class CalendarAgoDialog(
    private val startText: String,
    private val backText: String,
    private val startTime: Long? = null,
    private val backTime: Long? = null,
    private val singleSelect: Boolean = false,
    private val selectUnit: CalendarDialog.TimeUnit = CalendarDialog.TimeUnit.DAY,
    private val maxSelectRange: Int? = null,
    private val canSelectFuture: Boolean = false,
    private val title: String? = null,
    private val callback: (CalendarResultEntity) -> Unit,
) : BottomSheetDialogFragment() {

    /** 时间轮的小时 */
    val hourList: List<Int> by lazy(LazyThreadSafetyMode.NONE, HourListInitializer())

    /** 时间轮每小时的分钟 */
    val minuteList: List<Int> = listOf(0, 15, 30, 45)

    /** 计算用的日历，每次使用前先设置时间 */
    val cal: Calendar by lazy(LazyThreadSafetyMode.NONE, CalendarInstanceInitializer())

    /** 打开弹框的时间，今天只能选这个时间以后的时刻 */
    val historyMillis: Long = System.currentTimeMillis()

    /**
     * Seeded from the constructor's times. Either one can stay null until the calendar reports a
     * pick.
     */
    private var selectStart: Long? = startTime
    private var selectBack: Long? = backTime
    /**
     * Set once the view is created, and null before that or when the layout has no wheel.
     */
    private var wvTime: WheelView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.base_dialog_calendar_ago, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title?.let { view.findViewById<TextView>(R.id.tvTitle).text = it }
        view.findViewById<TextView>(R.id.tvStartTitle).text = startText
        view.findViewById<TextView>(R.id.tvBackTitle).text = backText
        // In single mode the end row is hidden, and confirmSelection reports the start date for
        // both ends.
        view.findViewById<View>(R.id.llBack).visibility = if (singleSelect) View.GONE else View.VISIBLE
        wvTime = view.findViewById(R.id.wvTime)
        view.findViewById<View>(R.id.ivClose).setOnClickListener { CancelClickAction(this).invoke() }
        view.findViewById<View>(R.id.tvSure).setOnClickListener { ButtonClickAction(this).invoke() }
        view.findViewById<AgoCalendarView>(R.id.calendarView).apply {
            // Each selected day is labelled by its role, using the same names shown as the row
            // titles.
            selectName = {
                when (it) {
                    CalendarDayType.START -> startText
                    CalendarDayType.BACK -> backText
                }
            }
            // Only the field for the reported role changes and the other keeps its value. Both
            // rows and the wheel are then redrawn.
            selectListener = { type, time ->
                when (type) {
                    CalendarDayType.START -> selectStart = time
                    CalendarDayType.BACK -> selectBack = time
                }
                refreshSelectDate()
            }
            // Receives the original constructor times rather than the current selection.
            // canSelectFuture is passed as the last argument.
            bind(startTime, backTime, maxSelectRange, selectUnit, false, canSelectFuture)
        }
        // Renders the seeded times once, even if no pick is reported.
        refreshSelectDate()
    }

    private fun refreshSelectDate() {
        // Returns early when the view is gone, so a pick that arrives after the view is destroyed
        // does nothing.
        val view = view ?: return
        // Launched in the fragment's lifecycleScope, so the work is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            setSelectDateCoroutine(
                selectStart,
                view.findViewById(R.id.tvStartUnLimit),
                view.findViewById(R.id.tvStartDate),
                view.findViewById(R.id.tvStartDesc),
                null,
                getString(R.string.base_please_select_date),
            )
            setSelectDateCoroutine(
                selectBack,
                view.findViewById(R.id.tvBackUnLimit),
                view.findViewById(R.id.tvBackDate),
                view.findViewById(R.id.tvBackDesc),
                null,
                getString(R.string.base_please_select_date),
            )
            // 今天只能选现在以后的时刻，选中的时刻在同一天时保持选中
            SetTimeWheelJob(wvTime, true, this@CalendarAgoDialog, selectStart, selectStart != null).run { invoke() }
        }
    }

    /** 没有时间轮时不需要处理时刻 */
    fun resetTimeWheel() {
        // Clears the wheel by giving it an empty list. Does nothing when the layout has no wheel.
        wvTime?.setData(emptyList<String>())
    }

    /** 确定：至少选择开始日期，单选时结束日期与开始日期相同 */
    fun confirmSelection() {
        // Copied to a local so that after the null check it is a non-null Long for the rest of the
        // method.
        val start = selectStart
        if (start == null) {
            getString(R.string.base_please_select_date).showToast()
            return
        }
        // When no end is picked the range collapses to one day. For example, start 1000 with
        // selectBack null gives CalendarResultEntity(1000, 1000).
        val back = if (singleSelect) start else selectBack ?: start
        callback(CalendarResultEntity(start, back))
        // Dismisses with state loss allowed, so confirming while the activity is saving its state
        // does not throw.
        dismissAllowingStateLoss()
    }

    fun cancelSelection() {
        dismissAllowingStateLoss()
    }
}

/**
 * 时间轮滚动到选中的时刻，没有选中的时刻时停在第一个
 */
internal fun scrollToSelected(
    view: WheelView,
    selectedTimeRef: Ref.ObjectRef<Int?>,
    isSameDay: Boolean,
    dialog: CalendarAgoDialog,
) {
    // On a different day the wheel always starts at position 0. On the same day a null stored
    // position also falls back to 0, while a stored 3 scrolls to 3.
    val index = if (isSameDay) selectedTimeRef.element ?: 0 else 0
    view.setSelectedPosition(index, false)
}
