/*
 * Bottom-sheet picker for a start and end day whose title, row names, name suffix and prompt all
 * come from the caller. The calendar view reports each pick into selectStart or selectBack, and
 * DialogRefreshAction is then run on this dialog. refresh redraws both date rows and then sets up
 * the time wheel inside a lifecycle coroutine. The confirm button builds a CalendarResultEntity
 * from the selection. With no start date it only shows the prompt as a toast and the dialog stays
 * open.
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
 * 日历选择使用日期范围（从今天往后）
 * @param title 标题
 * @param strStartDate 开始日期的名字
 * @param strFinishData 结束日期的名字
 * @param globalString 日期两字，拼在名字后面
 * @param warmText 没有选择日期时的提示
 * @param finishTimeEnable 只选一个日期（结束日期与开始日期相同）
 * @param maxDays 从今天起可以选择的数量（单位[timeUnit]）
 * @param onCallbackListener 确定后的回调
 */
class CalendarAgoDialog2(
    private val title: String,
    private val strStartDate: String,
    private val strFinishData: String,
    private val globalString: String,
    private val warmText: String,
    private val startTime: Long? = null,
    private val finishTime: Long? = null,
    private val finishTimeEnable: Boolean = false,
    private val maxDays: Int? = null,
    private val timeUnit: CalendarDialog.TimeUnit = CalendarDialog.TimeUnit.DAY,
    private val onCallbackListener: (CalendarResultEntity) -> Unit,
) : BottomSheetDialogFragment() {

    /** 时间轮的小时 */
    val hourValues: List<Int> by lazy(LazyThreadSafetyMode.NONE, CalendarAgoDialogLazyHours())

    /** 时间轮每小时的分钟 */
    val minuteValues: List<Int> = listOf(0, 30)

    /** 计算用的日历，每次使用前先设置时间 */
    val calendar: Calendar by lazy(LazyThreadSafetyMode.NONE, CalendarAgoDialogLazyCalendar())

    /** 打开弹框的时间，今天只能选这个时间以后的时刻 */
    val baseTimeMillis: Long = System.currentTimeMillis()

    private var selectStart: Long? = startTime
    private var selectBack: Long? = finishTime
    private var wvTime: WheelView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.base_dialog_calendar, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvTitle).text = title
        // Each row title is the caller's name with globalString appended directly, with nothing
        // added between them.
        view.findViewById<TextView>(R.id.tvStartTitle).text = strStartDate + globalString
        view.findViewById<TextView>(R.id.tvBackTitle).text = strFinishData + globalString
        // When finishTimeEnable is true the end row is hidden, and confirm reports the start date
        // for both ends.
        view.findViewById<View>(R.id.llBack).visibility = if (finishTimeEnable) View.GONE else View.VISIBLE
        wvTime = view.findViewById(R.id.wvTime)
        view.findViewById<View>(R.id.ivClose).setOnClickListener { DialogDismissAction(this).invoke() }
        view.findViewById<CalendarView>(R.id.calendarView).apply {
            selectName = {
                when (it) {
                    CalendarDayType.START -> strStartDate
                    CalendarDayType.BACK -> strFinishData
                }
            }
            // Only the reported end of the range is updated before DialogRefreshAction runs.
            selectListener = { type, time ->
                when (type) {
                    CalendarDayType.START -> selectStart = time
                    CalendarDayType.BACK -> selectBack = time
                }
                DialogRefreshAction(this@CalendarAgoDialog2).invoke()
            }
            // Receives the constructor's times, not the current selection. A null maxDays is
            // passed on unchanged.
            bind(startTime, finishTime, maxDays, timeUnit, false)
        }
        // selectStart is read at click time, so confirm uses whatever the calendar reported last.
        view.findViewById<View>(R.id.tvSure).setOnClickListener {
            val start = selectStart
            if (start == null) {
                warmText.showToast()
                return@setOnClickListener
            }
            // Without an end pick the end equals the start. For example, start 5000 and no end
            // gives (5000, 5000).
            val back = if (finishTimeEnable) start else selectBack ?: start
            onCallbackListener(CalendarResultEntity(start, back))
            dismissAllowingStateLoss()
        }
        // Draws the seeded times once before any pick arrives.
        refresh()
    }

    /**
     * 刷新选中的日期和时间轮
     */
    fun refresh() {
        // Does nothing after the view has been destroyed.
        val view = view ?: return
        // Both rows receive warmText as their last argument, which is the same text the confirm
        // toast shows.
        lifecycleScope.launch {
            setSelectDateCoroutine(
                selectStart,
                view.findViewById(R.id.tvStartUnLimit),
                view.findViewById(R.id.tvStartDate),
                view.findViewById(R.id.tvStartDesc),
                null,
                warmText,
            )
            setSelectDateCoroutine(
                selectBack,
                view.findViewById(R.id.tvBackUnLimit),
                view.findViewById(R.id.tvBackDate),
                view.findViewById(R.id.tvBackDesc),
                null,
                warmText,
            )
            // Runs after both rows inside the same coroutine. It gets the current start and
            // whether one exists.
            TimeWheelSetup(wvTime, true, this@CalendarAgoDialog2, selectStart, selectStart != null).invoke(this)
        }
    }

    /** 没有时间轮时不需要处理时刻 */
    fun resetTime() {
        // Gives the wheel an empty list. Skipped when the layout has no wheel.
        wvTime?.setData(emptyList<String>())
    }
}
