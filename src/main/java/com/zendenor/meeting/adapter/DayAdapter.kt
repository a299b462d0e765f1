/*
 * Shows a list of DayBean days where tapping one selects it. Each DayViewHolder runs initHolder in
 * its init to attach the click handler. The handler clears the first day already marked selected,
 * marks the tapped one, redraws both and reports it with its position. selectDay reads the current
 * choice back.
 */
package com.zendenor.meeting.adapter

import android.content.Context
import android.view.ViewGroup
import com.zendenor.meeting.R
import com.zendenor.meeting.bean.DayBean
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class DayAdapter(
    context: Context,
    blockListener: (DayBean, Int) -> Unit
) : MyBaseAdapter<DayBean>(context) {

    companion object {
        private const val pattern = "MM月dd日"
    }

    private val initHolder: MyBaseViewHolder<DayBean>.() -> Unit = {
        itemView.setTriggerDelay(600L)
        itemView.setOnClickListener {
            if (itemView.clickEnable()) {
                // Only one day can be selected at a time
                dataList.find { it.select }?.run {
                    select = false
                    refreshItem(this)
                }
                // pos stays null until the holder is bound, so a click before the first bind does
                // nothing. Tapping an already selected day unselects and reselects it, and
                // blockListener still fires.
                pos?.let {
                    dataList[it].run {
                        select = true
                        refreshItem(this)
                        blockListener(this, it)
                    }
                }
            }
        }
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<DayBean> {
        return DayViewHolder(
            initHolder,
            inflater.inflate(R.layout.item_reserve_day, parent, false),
            this
        )
    }

    /**
     * Returns the first day marked selected, or null when none is.
     */
    val selectDay: DayBean?
        get() = dataList.find { it.select }
}
