package com.zendenor.base.entity

import androidx.annotation.ColorInt
import com.zendenor.base.R
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.dpToPxF
import com.zendenor.utils.app.resColor

/**
 * 成功页底部的按钮
 *
 * @param leftMargin 为空时用页面配置的 leftAndRightSpace
 * @param rightMargin 为空时用页面配置的 leftAndRightSpace
 */
data class BookSuccessAdapterBtnEntity(
    val text: String,
    @ColorInt val textColor: Int = resColor(R.color.c11),
    val textSize: Float = 16f,
    val topPad: Int = dpToPx(12),
    val bottomPad: Int = dpToPx(12),
    val leftMargin: Int? = null,
    val rightMargin: Int? = null,
    val radius: Float = dpToPxF(4),
    @ColorInt val bgColor: Int = resColor(R.color.c1)
) : BookSuccessAdapterInf
