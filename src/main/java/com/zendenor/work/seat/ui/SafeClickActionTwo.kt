/*
 * Runs the activity's type chooser on click, only when guardView.clickEnable() allows it; the
 * clicked view argument is unused.
 */
package com.zendenor.work.seat.ui

import android.view.View
import com.zendenor.utils.ui.clickEnable

/**
 * 防重复点击：guardView 允许点击时执行选择类型。
 */
class SafeClickActionTwo(
    private val guardView: View,
    private val aty: TemporarySeatApplyAty
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (guardView.clickEnable()) {
            aty.accessChooseType()
        }
    }
}
