/*
 * Drives a date-range picker list. The adapter keeps a start day and a back day in the shared
 * startOrBackEntity, which the delegates also read through lambdas when they bind. A child click
 * on a day entity moves through three states (no start, start only, both set) and writes the new
 * pair through setters that notify selectListener. It then repaints only the affected rows with
 * the REFRESH_SELECT_STATUS_KEY payload, clipped to the positions the FlexboxLayoutManager reports
 * as visible.
 */
package com.zendenor.base.adapter

import android.content.Context
import com.zendenor.base.entity.CalendarDayShowEntity
import com.zendenor.base.entity.CalendarShowEntity
import com.zendenor.base.widget.CalendarDayType
import com.zendenor.base.widget.CalendarView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.MyBaseAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import kotlin.math.max
import kotlin.math.min

class CalendarAdapter(
    context: Context,
    private val startOrBackEntity: CalendarShowStartOrBackEntity,
    private val layoutManager: FlexboxLayoutManager,
    private val selectName: (CalendarDayType) -> String
) : MyBaseAdapter<CalendarShowEntity>(context) {

    /**
     * Receives the changed day type and its dayTime, or null when that day is cleared.
     */
    var selectListener: ((type: CalendarDayType, time: Long?) -> Unit)? = null

    /**
     * Every assignment writes through to the shared entity and fires selectListener, so an
     * assignment notifies even when the value does not change.
     */
    private var startPair: Pair<Int, CalendarDayShowEntity>?
        get() = startOrBackEntity.startDay
        set(value) {
            startOrBackEntity.startDay = value
            selectListener?.invoke(CalendarDayType.START, value?.second?.dayTime)
        }

    private var backPair: Pair<Int, CalendarDayShowEntity>?
        get() = startOrBackEntity.backDay
        set(value) {
            startOrBackEntity.backDay = value
            selectListener?.invoke(CalendarDayType.BACK, value?.second?.dayTime)
        }

    /**
     * Clamped so that a -1 result from the layout manager becomes 0.
     */
    private val firstVisiblePos: Int get() = max(layoutManager.findFirstVisibleItemPosition(), 0)

    /**
     * Clamped to the last shown index so that range refreshes never run past the data.
     */
    private val lastVisiblePos: Int get() = min(layoutManager.findLastVisibleItemPosition(), showDataSize - 1)

    init {
        setItemChildClickListener { _, clickPos, clickEntity ->
            if (clickEntity !is CalendarDayShowEntity) {
                return@setItemChildClickListener
            }
            val existStart = startPair
            if (existStart == null) {
                startPair = clickPos to clickEntity
                //刷新选中外观
                refreshItem(clickPos, REFRESH_SELECT_STATUS_KEY)
                return@setItemChildClickListener
            }
            val startEntity = existStart.second
            var startPos = existStart.first
            // An unknown position is looked up in the data list
            if (startPos == CalendarView.INVALID_VALUE) {
                startPos = dataList.indexOf(startEntity)
                // A start day that is missing from the list falls back to position 0.
                if (startPos == -1) {
                    startPos = 0
                }
            }
            val existBack = backPair
            if (existBack == null) {
                // A day earlier than the start replaces the start rather than becoming the back
                // day. The old start is repainted only when it lies after the first visible
                // position.
                if (clickEntity < startEntity) {
                    this@CalendarAdapter.startPair = (clickPos to clickEntity)
                    //刷新选中外观
                    if (startPos > firstVisiblePos) {
                        refreshItem(startPos, REFRESH_SELECT_STATUS_KEY)
                    }
                    refreshItem(clickPos, REFRESH_SELECT_STATUS_KEY)
                    return@setItemChildClickListener
                }
                this@CalendarAdapter.backPair = clickPos to clickEntity
                //刷新选中外观
                refreshItem(clickPos, REFRESH_SELECT_STATUS_KEY)

                // Repaints the rows from the start, or from the first visible row if the start is
                // scrolled off, up to the clicked day. Example: with start 4, first visible 10 and
                // a click on 20, ten rows from position 10 are repainted. Because the range was
                // clipped, positions 4 and 3 are repainted too.
                val refreshStartPos = max(startPos, firstVisiblePos)
                showDataList.getOrNull(refreshStartPos)?.let { refreshItems(it, clickPos - refreshStartPos, REFRESH_SELECT_STATUS_KEY) }
                if (refreshStartPos == firstVisiblePos) {
                    refreshItem(firstVisiblePos - 6, REFRESH_SELECT_STATUS_KEY)
                    refreshItem(firstVisiblePos - 7, REFRESH_SELECT_STATUS_KEY)
                }
                return@setItemChildClickListener
            }
            var backPos = existBack.first
            if (backPos == CalendarView.INVALID_VALUE) {
                backPos = dataList.indexOf(existBack.second)
                if (backPos == -1) {
                    // A back day that is missing from the list falls back to the last shown
                    // position.
                    backPos = showDataSize - 1
                }
            }
            // With both days set, a click starts a new range. Clearing back first means listeners
            // see BACK with null before the new START.
            this@CalendarAdapter.backPair = null
            this@CalendarAdapter.startPair = clickPos to clickEntity
            //刷新选中外观
            val refreshStartPos = max(startPos, firstVisiblePos)
            val refreshEndPos = min(lastVisiblePos, backPos)
            if (refreshStartPos <= refreshEndPos) {
                showDataList.getOrNull(refreshStartPos)?.let { refreshItems(it, refreshEndPos + 1 - refreshStartPos, REFRESH_SELECT_STATUS_KEY) }
                if (refreshEndPos == lastVisiblePos) {
                    refreshItem(lastVisiblePos + 6, REFRESH_SELECT_STATUS_KEY)
                    refreshItem(lastVisiblePos + 7, REFRESH_SELECT_STATUS_KEY)
                }
            }
            refreshItem(clickPos, REFRESH_SELECT_STATUS_KEY)
        }
    }

    /**
     * Each delegate gets a lambda that returns the shared selection, so binding reads the current
     * start and back days.
     */
    override fun addDelegate(): List<MultiAdapterDelegateAbs<CalendarShowEntity>> {
        return mutableListOf(
            CalendarDayDelegate { startOrBackEntity },
            CalendarStartOrBackDayDelegate({ startOrBackEntity }, selectName),
            CalendarMonthDelegate()
        )
    }

    companion object {
        const val REFRESH_SELECT_STATUS_KEY = "refresh_select_status_key"
    }
}
