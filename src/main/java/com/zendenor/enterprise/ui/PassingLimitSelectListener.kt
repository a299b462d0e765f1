package com.zendenor.enterprise.ui

import android.widget.TextView
import com.zendenor.base.bean.EnumBean
import com.zendenor.enterprise.R

// 通行限制选择
// (String, Int) -> Unit，index 找不到时 getOrNull 返回 null（不抛）
internal class PassingLimitSelectListener(
    private val activity: VisitorInviteActivity2,
    private val list: List<EnumBean>
) : (String, Int) -> Unit {
    override fun invoke(text: String, index: Int) {
        // An out-of-range index stores 0 instead of throwing, and the label still shows text.
        activity.getViewModel().visitorBody.passingLimit = list.getOrNull(index)?.value ?: 0
        activity.findViewById<TextView>(R.id.tvThroughLimit).text = text
    }
}
