/*
 * Task button bound to one IntegralTask: bindTask sets the label and enabled state from the
 * status. A click passes the task to SignInActivity.doTask when the hosting context is that
 * activity. A click does nothing when no task is bound, when the status is 2, or when
 * clickEnable() returns false.
 */
package com.zendenor.integral.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zendenor.integral.bean.IntegralTask
import com.zendenor.integral.ui.SignInActivity
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 任务按钮: 0 去完成, 1 领取积分, 2 已完成
 */
class IntegralButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var task: IntegralTask? = null

    init {
        setTriggerDelay(600)
        setOnClickListener {
            val current = task ?: return@setOnClickListener
            if (clickEnable() && current.status != 2) {
                (context as? SignInActivity)?.doTask(current)
            }
        }
    }

    fun bindTask(task: IntegralTask) {
        this.task = task
        text = when (task.status) {
            1 -> "领取积分"
            2 -> "已完成"
            else -> "去完成"
        }
        isEnabled = task.status != 2
    }
}
