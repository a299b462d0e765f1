/*
 * Contract for filter views that can clear their state and report a filter.
 */
package com.zendenor.base.room.widget

interface MeetingBaseFilterView {

    fun reset()

    fun filterData(): FilterEntity?

}
