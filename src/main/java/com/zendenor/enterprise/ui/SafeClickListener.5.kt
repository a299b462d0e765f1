package com.zendenor.enterprise.ui

import android.view.View
import android.widget.TextView
import com.zendenor.utils.ui.clickEnable

// 防连点
// View.OnClickListener：clickEnable 命中才打开邀请记录
internal class SafeClickListener(
    private val targetView: View
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Clicks that targetView.clickEnable() rejects are dropped, which guards against repeated
        // taps.
        if (targetView.clickEnable()) {
            val view = v as TextView
            VisitorInviteRecordActivity.openRecords()
        }
    }
}
