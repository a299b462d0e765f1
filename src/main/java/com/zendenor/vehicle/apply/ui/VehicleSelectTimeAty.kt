/*
 * Lets the user pick a start and end time in a calendar dialog, then opens the vehicle list with
 * them. The chosen range is kept in startTime and endTime. It is also updated when the list page
 * posts a change on SELECT_TIME_CHANGE_KEY.
 */
package com.zendenor.vehicle.apply.ui

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.dialog.CalendarDialog
import com.zendenor.base.dialog.CalendarResultEntity
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.ui.BaseActivity
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.vehicle.apply.R
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 选择用车时间，再去车辆列表
 */
@Route(path = "/vehicle_apply/VehicleSelectTimeAty")
class VehicleSelectTimeAty : BaseActivity() {

    /**
     * Each view is produced lazily on first access by the given initializer and may be null, which
     * is why the ?. calls below are used.
     */
    private val titleBar by lazy(`VehicleSelectTimeAty$special$$inlined$findView$4`(this, R.id.titleBar))
    private val tvStartTime by lazy(`VehicleSelectTimeAty$special$$inlined$findView$5`(this, R.id.tvStartTime))
    private val tvEndTime by lazy(`VehicleSelectTimeAty$special$$inlined$findView$6`(this, R.id.tvEndTime))
    private val tvNext by lazy(`VehicleSelectTimeAty$special$$inlined$findView$7`(this, R.id.tvNext))

    private var startTime: Long? = null
    private var endTime: Long? = null

    override fun bindLayout(): Int = R.layout.vehicle_apply_activity_select_time

    override fun setup() {
        initTitleBar(titleBar as CustomTitleBar) { setTitle(R.string.vehicle_apply_select_time) }
        val chooseTime = { _: Any? ->
            if (tvStartTime?.clickEnable() == true || tvEndTime?.clickEnable() == true) {
                // The dialog opens on the current range with maxDays = 30, and its result is
                // passed to setTime.
                CalendarDialog(startTime = startTime, endTime = endTime, maxDays = 30) { setTime(it) }
                    .show(supportFragmentManager, CalendarDialog::class.java.simpleName)
            }
        }
        tvStartTime?.setOnClickListener(chooseTime)
        tvEndTime?.setOnClickListener(chooseTime)
        tvNext?.setOnClickListener {
            val start = startTime
            val end = endTime
            // No throttle is applied here. Both times must be set; otherwise a toast is shown.
            if (start == null || end == null) getString(R.string.vehicle_apply_please_choose_time).showToast()
            else VehicleListAty.launch(this, start, end)
        }
        // 车辆列表中改了时间，这里跟着改
        LiveEventBus.get<CalendarResultEntity>(SELECT_TIME_CHANGE_KEY).observe(this) { setTime(it) }
    }

    private fun setTime(result: CalendarResultEntity) {
        startTime = result.start
        // back is used as the end time. The as? casts skip setting the text when a view is not a
        // TextView.
        endTime = result.back
        (tvStartTime as? TextView)?.text = DateUtils.formatTime(startTime)
        (tvEndTime as? TextView)?.text = DateUtils.formatTime(endTime)
    }
}
