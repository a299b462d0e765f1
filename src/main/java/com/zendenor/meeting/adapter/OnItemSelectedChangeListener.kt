/*
 * Callback that receives the full list of selected Period time slots whenever the selection
 * changes.
 */
package com.zendenor.meeting.adapter

import com.zendenor.meeting.bean.Period

interface OnItemSelectedChangeListener {
    /**
     *当前已选多个时间段
     * @param selectTimes ArrayList<Period>
     */
    fun onSelectedChange(selectTimes: ArrayList<Period>)
}
