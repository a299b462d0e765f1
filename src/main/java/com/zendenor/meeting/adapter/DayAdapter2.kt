/*
 * Shows a list of days that the user can pick from. convertHolder inflates each item and wraps it
 * in a DayViewHolder, whose bind shows the day and sets its colours from its status and select
 * flags. A click on a day whose status is not 0 clears every selected bean, toggles the clicked
 * one, refreshes the changed beans and reports the bean and its position to blockListener.
 * getTimes and getIndexOfSelectedDay read the same dataList that the click changes.
 */
package com.zendenor.meeting.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.meeting.R
import com.zendenor.meeting.bean.DayBean
import com.zendenor.meeting.bean.Period
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getColorWithAlpha
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 日期选择
 */
class DayAdapter2(context: Context, val blockListener: (DayBean, Int) -> Unit) :
    MyBaseAdapter<DayBean>(context) {
    companion object {
        private const val pattern = "dd"
    }

    /**
     * Does nothing, but every DayViewHolder calls it once from its init block.
     */
    private val initHolder = object : (MyBaseViewHolder<DayBean>) -> Unit {
        override fun invoke(viewHolder: MyBaseViewHolder<DayBean>) {
        }
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<DayBean> {
        val view = inflater.inflate(R.layout.item_reserve_day2, parent, false)
        return DayViewHolder(initHolder, view, this)
    }

    /** 第 [index] 天的时段，没有时为空 */
    fun getTimes(index: Int): List<Period> = dataList.getOrNull(index)?.periods.orEmpty()

    /** 选中日期的位置，没有选中时为 0 */
    fun getIndexOfSelectedDay(): Int = dataList.indexOfFirst { it.select }.coerceAtLeast(0)

    class DayViewHolder(
        private val holderInitializer: (MyBaseViewHolder<DayBean>) -> Unit,
        view: View,
        private val adapter: DayAdapter2
    ) : MyBaseViewHolder<DayBean>(view) {

        init {
           holderInitializer(this)
        }

        override fun bind(t: DayBean, position: Int, payload: String?) {
            // Keeps bean and pos on the holder so the click listener can read holder.pos for the
            // position it reports.
            bean = t
            pos = position
            val date = t.day
            // cached view lookup, falling back to findViewById
            val tvDay = (views[R.id.tvDay] as? TextView ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvDay)?.also { views[R.id.tvDay] = it }
            })!!
            val root = (views[R.id.root] as? ViewGroup ?: synchronized(itemView) {
                itemView.findViewById<ViewGroup>(R.id.root)?.also { views[R.id.root] = it }
            })!!
            tvDay.text = DateUtils.DateFormatter2.format(date, pattern)

            // Status 0 always gets the plain background and c6 text, even when select is true; any
            // other status is drawn from select.
            when (t.status) {
                0 -> {
                    // 不可点击
                    root.setBackgroundResource(R.drawable.bg_c11_6dp)
                    tvDay.setTextColor(adapter.context.getColorWithAlpha(R.color.c6))
                }

                else -> {
                    if (t.select) {
                        root.setBackgroundResource(R.drawable.shapr_select_timetrue)
                        tvDay.setTextColor(adapter.context.getColorWithAlpha(R.color.c11))
                    } else {
                        root.setBackgroundResource(R.drawable.bg_c11_6dp)
                        tvDay.setTextColor(adapter.context.getColorWithAlpha(R.color.c4))
                    }
                }
            }

            itemView.setTriggerDelay(600)
            // A new listener is made on each bind, so it always holds the bean that was bound
            // last.
            itemView.setOnClickListener(DayClickListener(itemView, t, adapter, this))
        }

        class DayClickListener(
            private val itemView: View,
            private val bean: DayBean,
            private val adapter: DayAdapter2,
            private val holder: MyBaseViewHolder<DayBean>
        ) :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (itemView.clickEnable()) {
                    if (bean.status == 0) return
                    // This also clears the clicked bean when it was already selected.
                    adapter.dataList.filter { it.select == true }
                        .forEach {
                            it.select = false
                            adapter.refreshItem(it)
                        }
                    // Example: if the clicked day was selected, the loop sets it to false and this
                    // sets it back to true, so clicking the selected day keeps it selected.
                    bean.select = !bean.select
                    adapter.refreshItem(bean)
                    // When pos is null the selection still changes but blockListener is not
                    // called.
                    holder.pos?.let { adapter.blockListener(bean, it) }
                }
            }
        }
    }
}
