/*
 * Builds the visitor-info block of the pass QR screen as a vertical stack of QRDescriptionView
 * rows, one for each field of a QrDetailsBean whose value is present.
 */
package com.zendenor.enterprise.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zendenor.base.utils.DateUtils
import com.zendenor.enterprise.entity.QrDetailsBean

/**
 * 通行二维码页的访客信息：每项一行 [QRDescriptionView]，最后一行不画分隔线
 */
class QRDetailsDescriptionView(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr) {

    init {
        orientation = VERTICAL
    }

    fun setBean(bean: QrDetailsBean) {
        // Rows whose value is null or blank are dropped; for example, a bean without carNo gets no
        // 车牌号码 row, and the end time is formatted only when it is present.
        val rows = listOf(
            "访客姓名" to bean.visitorName,
            "手机号码" to bean.visitorMobile,
            "开始时间" to DateUtils.formatTime(bean.visitTime),
            "结束时间" to bean.visitEndTime?.let { DateUtils.formatTime(it) },
            "拜访公司" to bean.visitCompanyDesc,
            "访问事由" to bean.visitReasonDesc,
            "通行限制" to bean.passingLimitDesc,
            "车牌号码" to bean.carNo
        ).filter { !it.second.isNullOrBlank() }
        // Clears the old rows so that a repeated setBean replaces them instead of appending to
        // them.
        removeAllViews()
        // The divider flag is false only for the last row kept after filtering.
        rows.forEachIndexed { index, (title, value) ->
            addView(QRDescriptionView(context).apply { bind(title, value, index != rows.lastIndex) })
        }
    }
}
