/*
 * A view that shows one application's travel date, item list and a count of its item images. It
 * inflates its own layout and fills the three text views through setData.
 */
package com.zendenor.material.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.material.R

/**
 * 放行详情里的申请内容：出行日期、物品清单与物品图片（逗号分隔的地址）
 */
class MaterialApplyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tvDate: TextView
    private val tvContent: TextView
    private val tvAnnexs: TextView

    init {
        orientation = VERTICAL
        inflate(context, R.layout.material_view_apply, this)
        tvDate = findViewById(R.id.tvApplyDate)
        tvContent = findViewById(R.id.tvApplyContent)
        tvAnnexs = findViewById(R.id.tvApplyAnnexs)
    }

    fun setData(travelDate: String?, inventoryContent: String?, inventoryAnnexs: String?) {
        tvDate.text = travelDate ?: ""
        tvContent.text = inventoryContent ?: ""
        // Counts only the non-blank parts of the comma-separated text. For example, "a,,b" splits
        // into "a", "" and "b", which gives 2. A null value gives 0.
        val count = inventoryAnnexs?.split(",")?.count { it.isNotBlank() } ?: 0
        tvAnnexs.text = context.getString(R.string.material_annex_count, count)
    }
}
