/*
 * Wraps ChooseBirthdayDialog, starting it at date, and reports the picked timestamp plus its
 * yyyy-MM-dd text to onSelect. The picker lambda always returns true.
 */
package com.zendenor.user.ui

import androidx.fragment.app.FragmentManager
import com.zendenor.base.dialog.ChooseBirthdayDialog

/**
 * 选择生日：回调所选日期的时间戳与 yyyy-MM-dd 文本
 */
class ChooseDateDialog(
    private val fragmentManager: FragmentManager,
    private val date: Long,
    private val onSelect: (timeStamp: Long, timeText: String) -> Unit
) {

    fun show() {
        ChooseBirthdayDialog(historyDate = date) {
            onSelect(it, TimeUtil.timeFormat(it, "yyyy-MM-dd"))
            true
        }.show(fragmentManager, ChooseBirthdayDialog::class.java.simpleName)
    }
}
