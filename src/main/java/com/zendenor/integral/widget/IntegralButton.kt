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
            val t = task ?: return@setOnClickListener
            if (clickEnable() && t.status != 2) {
                (context as? SignInActivity)?.doTask(t)
            }
        }
    }

    fun bindTask(t: IntegralTask) {
        task = t
        text = when (t.status) {
            1 -> "领取积分"
            2 -> "已完成"
            else -> "去完成"
        }
        isEnabled = t.status != 2
    }
}
