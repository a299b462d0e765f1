/*
 * Draws a full-width button, and on tap it opens the reservation page for the bound room. bind
 * must run before a tap matters, because it supplies the room bean and the detail page's period
 * list. A tap writes the time range of the selected, bookable periods into that bean before the
 * launch.
 */
package com.zendenor.meeting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.R
import com.zendenor.base.room.bean.RoomDetailBean
import com.zendenor.base.utils.DateUtils
import com.zendenor.meeting.bean.Period
import com.zendenor.meeting.ui.MeetingRoomReserveAty
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getColorRes
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView

/**
 * 默认的预定控件：按详情页已选的时段打开预定页
 */
class ReserveLayout(context: Context, attr: AttributeSet? = null) : ReserveAbs(context, attr) {

    private var periods: ArrayList<Period>? = null

    /**
     * Property initializers and init blocks run in declaration order, so this view already exists
     * when init adds it.
     */
    private val textView = AlphaTextView(context).also { textView ->
        textView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 40.dp).apply {
            leftMargin = 14.dp; rightMargin = 14.dp
            bottomMargin = 8.dp; topMargin = 6.dp
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID; rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID; bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        textView.setBackgroundResource(R.drawable.bg_c1_4dp)
        textView.text = context.getString(com.zendenor.meeting.R.string.meeting_initiate_reservation)
        textView.setTextColor(getColorRes(R.color.c11))
        textView.textSize = 16f
        textView.gravity = Gravity.CENTER
        textView.setTriggerDelay(600)
        textView.setOnClickListener {
            if (!it.clickEnable()) return@setOnClickListener
            // A tap before bind, while mData is still null, does nothing.
            val data = mData ?: return@setOnClickListener
            // 已选时段的首尾作为预定的开始和结束
            val selected = periods?.filter { period -> period.isSelected && period.isCanBook }.orEmpty()
            // With no match, the bean keeps its existing reserve dates and wholeDay value.
            if (selected.isNotEmpty()) {
                data.reserveDateStart = DateUtils.format(selected.first().startTime, "yyyy-MM-dd HH:mm")
                data.reserveDateEnd = DateUtils.format(selected.last().endTime, "yyyy-MM-dd HH:mm")
                data.wholeDay = false
            }
            // The bean passed here is the same object bound earlier, so the dates written above
            // stay on it.
            MeetingRoomReserveAty.launch(context, data, true, true)
        }
    }

    init {
        setBackgroundResource(com.zendenor.meeting.R.color.c11)
        addView(textView)
    }

    override fun bind(data: RoomDetailBean, list: ArrayList<Period>?) {
        mData = data
        periods = list
    }
}
