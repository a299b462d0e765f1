/*
 * A whole-day toggle row that selects or clears every bookable period of a bound TimeAdapter at
 * once and mirrors that state in its icon and text colors. Clicks do nothing until bind supplies
 * the adapter. A click flips isSelected on the adapter's items, refreshes the adapter, restyles
 * the row through setWholeDayBtnStatus and passes the adapter's selected items to
 * onWholeDayClickListener.
 */
package com.zendenor.meeting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.meeting.R
import com.zendenor.meeting.adapter.TimeAdapter
import com.zendenor.meeting.bean.Period
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dp

class ReserveTimeWholeDayView(context: Context, attr: AttributeSet? = null) : ConstraintLayout(context, attr) {

    init {
        inflate(context, R.layout.meeting_view_reserve_time_whole_day, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 55.dp)
        setOnClickListener {
            val adapter = mTimeAdapter ?: return@setOnClickListener
            // If any bookable period is still unselected, the click selects every bookable one;
            // otherwise it clears them all. For example, 3 of 4 selected becomes 4 of 4, and 4 of
            // 4 becomes 0. Periods that cannot be booked keep their state.
            val hasUnSelected = adapter.getDataList().any {
                it.isCanBook && !it.isSelected
            }
            adapter.getDataList().forEach {
                if (it.isCanBook) {
                    it.isSelected = hasUnSelected
                }
            }
            adapter.refreshData(adapter.getDataList())
            setWholeDayBtnStatus()
            onWholeDayClickListener?.invoke(adapter.selectedItems)
        }
    }

    private var isSupportAllDay = false
    private var mTimeAdapter: TimeAdapter? = null
    /**
     * True only when every period in the adapter is bookable, and false before bind. Because all
     * on an empty list is true, a bound empty list also counts as enabled.
     */
    private val wholeDayEnable: Boolean
        get() {
            return mTimeAdapter?.getDataList()?.all {
                it.isCanBook
            } ?: false
        }

    // 全天
    var onWholeDayClickListener: ((ArrayList<Period>) -> Unit)? = null

    fun bind(isSupportAllDay: Boolean, mTimeAdapter: TimeAdapter) {
        this.isSupportAllDay = isSupportAllDay
        this.mTimeAdapter = mTimeAdapter
        println(mTimeAdapter.getDataList())
        this.setWholeDayBtnStatus()
    }

    fun setWholeDayBtnStatus() {
        // Without whole-day support the row keeps whatever styling the layout gives it.
        if (!isSupportAllDay) return

        if (!wholeDayEnable) {
            isEnabled = false
            findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.svg_select_disable)
            findViewById<TextView>(R.id.tvStatus).setTextColor(R.color.c4.colorOf)
            findViewById<TextView>(R.id.tvStatus).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvStatus).visibility = View.VISIBLE
            isEnabled = true
            // This uses the same test as the click handler, so the checked icon shows only when no
            // bookable period is left unselected.
            val isNotAllSelect = mTimeAdapter?.getDataList()?.any { it.isCanBook && !it.isSelected } ?: true
            if (isNotAllSelect) {
                findViewById<TextView>(R.id.tvTime).setTextColor(R.color.c4.colorOf)
                findViewById<TextView>(R.id.tvStatus).setTextColor(R.color.c4.colorOf)
                findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ic_select_normal)
            } else {
                findViewById<TextView>(R.id.tvStatus).setTextColor(R.color.c1.colorOf)
                findViewById<TextView>(R.id.tvTime).setTextColor(R.color.c1.colorOf)
                findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.svg_select_checked2)
            }
        }
    }

}
