/*
 * Turns a TextView into a start-time field that opens ChooseDialogTime on click and keeps the
 * picked time in the view's tag. That stored value is the dialog's starting point next time, and
 * tvEndTime, read through the same property, is cleared when it falls before the new start.
 */
package com.zendenor.base.dialog

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zendenor.base.R
import com.zendenor.base.utils.DateUtils
import com.zendenor.utils.app.hideKeyboard
import java.util.Date

/**
 * Kept as a view tag, so the value lives with the TextView; null means nothing picked yet.
 */
var TextView.curSelectTime3: Long?
    get() = getTag(R.id.base_cur_select_time) as? Long
    set(value) {
        setTag(R.id.base_cur_select_time, value)
    }

// 选择开始时间
// @param selectListener 成功选择时间的回调
fun TextView.selectStartTime3(
    context: Context,
    tvEndTime: TextView,
    title: String,     // 弹出的选择框的标题
    yearNum: Int = 5,     // 从当前算起的周期
    timePattern: String = "yyyy-MM",   // 展示格式
    selectListener: ((Long) -> Unit)? = null,
) {
    // Only a FragmentActivity context can host the dialog; any other context makes the click do
    // nothing.
    setOnClickListener {
        (context as? FragmentActivity)?.let {
            val tag = ChooseDialogTime::class.java.simpleName
            val chooseDialogTime = it.supportFragmentManager.findFragmentByTag(tag) as? ChooseDialogTime
            chooseDialogTime?.let { fragment ->
                it.supportFragmentManager.beginTransaction().apply {
                    this.remove(fragment)
                }.commit()
            }
            // A new dialog opens only while the activity is not finishing and any dialog found
            // under the tag is not reported as added.
            if (!it.isFinishing && chooseDialogTime?.isAdded != true) {
                hideKeyboard(it)
                ChooseDialogTime(
                    title = title,
                    historyDate = curSelectTime3,
                    yearNum = yearNum
                ) { selectTime ->
                    curSelectTime3 = selectTime
                    text = DateUtils.format(selectTime, timePattern)
                    // 如果已经选择截止时间,并且截止时间  小于 开始时间,都需要清空结束
                    tvEndTime.curSelectTime3?.let {
                        val end = Date(it)
                        val start = Date(selectTime)
                        if (end.before(start)) {
                            tvEndTime.curSelectTime3 = null
                            tvEndTime.text = ""
                        }
                    }
                    selectListener?.invoke(selectTime)
                    // Returning true makes the dialog dismiss after every pick.
                    true
                }.show(it.supportFragmentManager, tag)
            }
        }
    }
}
