/*
 * Runs the activity's seat-position chooser on click, only when guardView.clickEnable() allows it;
 * the clicked view argument is ignored.
 */
package com.zendenor.work.seat.ui

import android.view.View
import com.zendenor.utils.ui.clickEnable

/**
 * 防重复点击：guardView 允许点击时执行选择座位位置。
 */
class SafeClickActionFive(
    private val guardView: View,
    private val aty: TemporarySeatApplyAty
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (guardView.clickEnable()) {
            aty.accessChooseSeatPosition()
        }
    }
}
