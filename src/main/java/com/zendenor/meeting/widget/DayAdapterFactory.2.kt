package com.zendenor.meeting.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.h1
import com.zendenor.meeting.R
import com.zendenor.meeting.adapter.DayAdapter

/**
 * Wires up recDate as a side effect, so invoke should run only once per dialog; each call adds the
 * decoration again.
 */
private class DayAdapterFactory(private val context: Context, private val dialog: AuditAgreeViewWithDialog) :
    () -> DayAdapter {

    override fun invoke(): DayAdapter {
        val dayAdapter = DayAdapter(context) { dayBean, position ->
            if (dialog.selectedDayPosition != position) {
                dialog.selectedDayPosition = position
                dialog.selectedDayData = h1.N0(dayBean.day)
                dialog.onDayItemSelectedChangeListener?.invoke(dayBean)
            }
        }
        dialog.findViewById<RecyclerView>(R.id.recDate).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        //取消刷新动画
        (dialog.findViewById<RecyclerView>(R.id.recDate).itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        dialog.findViewById<RecyclerView>(R.id.recDate).addItemDecoration(dialog.dayItemDecoration)
        dialog.findViewById<RecyclerView>(R.id.recDate).adapter = dayAdapter
        return dayAdapter
    }
}
