/*
 * Sets a click listener on the receiver that opens a WheelDateDialog seeded with the timestamp
 * last stored on tvTime; on confirm the timestamp is saved back to tvTime and passed to callback,
 * and showing it is left to the caller.
 */
package com.zendenor.base.dialog

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.app.ensureActivityReady

/**
 * 点击后选择一个日期，选中的日期（毫秒）交给[callback]，显示由调用方处理
 * @param yearNum 可选的年份：从今年起往后的年数，0为只能选今年
 */
fun TextView.selectTime(
    context: Context,
    tvTime: TextView,
    title: String,
    yearNum: Int = 1,
    callback: (Long) -> Unit,
) {
    setOnClickListener {
        // Only a FragmentActivity can host the dialog fragment, so any other context makes the
        // click do nothing.
        val fragmentActivity = context as? FragmentActivity ?: return@setOnClickListener
        val tag = WheelDateDialog::class.java.simpleName
        val oldDialog = fragmentActivity.supportFragmentManager.findFragmentByTag(tag) as? WheelDateDialog
        if (oldDialog != null) {
            fragmentActivity.supportFragmentManager.beginTransaction().remove(oldDialog).commit()
        }
        // When an earlier dialog with this tag was still added, this click ends after removing it
        // instead of opening a second one.
        if (fragmentActivity.isFinishing || oldDialog?.isAdded == true) return@setOnClickListener
        fragmentActivity.ensureActivityReady()
        WheelDateDialog(title, tvTime.curSelectTime, yearNum) { timeStamp: Long ->
            tvTime.curSelectTime = timeStamp
            callback(timeStamp)
            true
        }.show(fragmentActivity.supportFragmentManager, tag)
    }
}
