package com.zendenor.enterprise.ui

import android.widget.TextView
import com.zendenor.base.bean.EnumBean
import com.zendenor.enterprise.R

// 来访事由选择
// (String, Int) -> Unit，index 找不到时 getOrNull 返回 null（不抛）
internal class VisitReasonSelectListener(
    private val activity: VisitorInviteActivity2,
    private val list: List<EnumBean>
) : (String, Int) -> Unit {
    override fun invoke(text: String, index: Int) {
        // An index outside list stores 0 as visitReason, and the label still shows text.
        activity.getViewModel().visitorBody.visitReason = list.getOrNull(index)?.value ?: 0
        activity.findViewById<TextView>(R.id.tvThingInput).text = text
    }
}
