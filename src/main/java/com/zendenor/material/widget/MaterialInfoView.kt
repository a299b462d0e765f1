/*
 * A view that shows four applicant rows (name, phone, reason, company) from its own inflated
 * layout. The rows are filled only through setData.
 */
package com.zendenor.material.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.material.R

/**
 * 放行详情里的申请人信息：出行人、联系电话、申请事由、所属企业
 */
class MaterialInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val rows: List<TextView>

    init {
        orientation = VERTICAL
        inflate(context, R.layout.material_view_info, this)
        // The order of this list must match the argument order of setData, because values are
        // assigned by index.
        rows = listOf(
            findViewById(R.id.tvInfoName),
            findViewById(R.id.tvInfoPhone),
            findViewById(R.id.tvInfoReason),
            findViewById(R.id.tvInfoCompany)
        )
    }

    fun setData(name: String?, phone: String?, reason: String?, company: String?) {
        // Each null value becomes an empty string, so the row is cleared rather than left with its
        // old text.
        listOf(name, phone, reason, company).forEachIndexed { i, text -> rows[i].text = text ?: "" }
    }
}
