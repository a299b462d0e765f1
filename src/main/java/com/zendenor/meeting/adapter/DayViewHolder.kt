/*
 * Binds one DayBean to a reserve-day item view. The initializer from DayAdapter runs in init to
 * attach the click handler. bind stores the bean and position that handler reads, fills the date
 * and weekday texts, and styles the item by select.
 */
package com.zendenor.meeting.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.utils.DateUtils
import com.zendenor.meeting.R
import com.zendenor.meeting.bean.DayBean
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getResColor

class DayViewHolder(
    initializer: MyBaseViewHolder<DayBean>.() -> Unit,
    view: View,
    private val adapter: DayAdapter
) : MyBaseViewHolder<DayBean>(view) {

    init {
        initializer()
    }

    // Looks up a child view by id, caching it for later binds
    private inline fun <reified V : View> findCachedView(id: Int): V {
        // A cache hit skips findViewById; a cached view of another type fails the safe cast and is
        // looked up again.
        val cached = viewCache[id] as? V
        if (cached != null) return cached
        val found = synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
        // Throws if the inflated layout has no view with this id.
        return found!!
    }

    override fun bind(t: DayBean, position: Int, payload: String?) {
        bean = t
        // The adapter's click handler indexes dataList by pos, so it must be set on every bind.
        pos = position
        val date = t.day
        val tvDay = findCachedView<TextView>(R.id.tvDay)
        val tvWeek = findCachedView<TextView>(R.id.tvWeek)
        val mRoot = findCachedView<ViewGroup>(R.id.root)

        tvDay.text = DateUtils.formatMillis(date, "MM月dd日")
        tvWeek.text = DateUtils.dateToWeek(TimeUtils.millis2Date(date))

        // Both branches set the background and both text colours, so a recycled holder never keeps
        // the previous item's selected or unselected styling.
        if (t.select) {
            mRoot.setBackgroundResource(R.drawable.bg_border_c1_r6_c11)
            tvDay.setTextColor(adapter.context.getResColor(R.color.c1))
            tvWeek.setTextColor(adapter.context.getResColor(R.color.c1))
        } else {
            mRoot.setBackgroundResource(R.drawable.bg_c11_6dp)
            tvDay.setTextColor(adapter.context.getResColor(R.color.c5))
            tvWeek.setTextColor(adapter.context.getResColor(R.color.c5))
        }
    }
}
