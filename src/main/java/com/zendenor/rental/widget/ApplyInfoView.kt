/*
 * Shows a rounded card that inflates its own layout in init and displays applicant name and phone
 * plus company name and phone through bind(). The four text views are looked up lazily after that
 * inflation.
 */
package com.zendenor.rental.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.rental.R
import com.zendenor.utils.app.lazyNone

/**
 * 申请人信息卡片
 */
class ApplyInfoView(
    context: Context,
    attr: AttributeSet? = null
) : ClaRoundConstraintLayout(context, attr) {

    private val tvApplyName by lazyNone<TextView> { findViewById(R.id.tvApplyName) }
    private val tvApplyPhone by lazyNone<TextView> { findViewById(R.id.tvApplyPhone) }
    private val tvCompanyName by lazyNone<TextView> { findViewById(R.id.tvCompanyName) }
    private val tvCompanyPhone by lazyNone<TextView> { findViewById(R.id.tvCompanyPhone) }

    init {
        // Inflating into this layout is what gives the lazy findViewById calls above their views,
        // so it must happen before any bind().
        inflate(context, R.layout.rental_layout_apply_info, this)
    }

    /**
     * 为空的字段显示 "-"
     */
    fun bind(name: String?, phone: String?, companyName: String?, companyPhone: String?) {
        // Only null becomes "-"; an empty string is shown as empty.
        tvApplyName.text = name ?: "-"
        tvApplyPhone.text = phone ?: "-"
        tvCompanyName.text = companyName ?: "-"
        tvCompanyPhone.text = companyPhone ?: "-"
    }
}
