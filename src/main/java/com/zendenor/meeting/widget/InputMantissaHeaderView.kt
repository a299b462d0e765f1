/*
 * A text header that shows how many time slots the enclosing time view has selected, or nothing
 * when none are selected.
 */
package com.zendenor.meeting.widget

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.zendenor.meeting.R
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getColorRes

/**
 * 时段列表的表头：显示已选的时段数
 */
class InputMantissaHeaderView(context: Context) : AppCompatTextView(context) {

    init {
        gravity = Gravity.CENTER_VERTICAL
        setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        textSize = 13f
        setTextColor(getColorRes(R.color.c5))
    }

    /** 按所在时段控件的已选时段刷新 */
    fun refreshSelection() {
        var parentView = parent
        // Walks up the parent chain to the nearest AuditAgreeTimeViewWithDialog2; when the view is
        // detached or has no such ancestor, the count is 0 and the text is cleared.
        while (parentView != null && parentView !is AuditAgreeTimeViewWithDialog2) {
            parentView = parentView.parent
        }
        val count = (parentView as? AuditAgreeTimeViewWithDialog2)?.selectedItems?.size ?: 0
        text = if (count == 0) "" else "已选${count}个时段"
    }
}
