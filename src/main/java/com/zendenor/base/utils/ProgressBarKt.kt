/*
 * Tints a ContentLoadingProgressBar's indeterminate drawable from a color resource; initStyle
 * calls setC1, which passes R.color.c1 to setBarColor.
 */
package com.zendenor.base.utils

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import androidx.annotation.ColorRes
import androidx.core.widget.ContentLoadingProgressBar
import com.zendenor.base.R
import com.zendenor.utils.app.getResColor

fun ContentLoadingProgressBar.setBarColor(
    ctx: Context, @ColorRes colorRes: Int
) {
    try {
        val color = ctx.getResColor(colorRes)
        // From Android Q a BlendModeColorFilter is used; older versions use the deprecated
        // PorterDuff setColorFilter with the same SRC_ATOP mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            indeterminateDrawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
        } else {
            @Suppress("DEPRECATION")
            indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    } catch (e: Exception) {
        // Any exception is only printed, and the bar keeps its previous tint.
        e.printStackTrace()
    }
}

fun ContentLoadingProgressBar.setC1(ctx: Context) = setBarColor(ctx, R.color.c1)

/**
 * 加载条使用主题色
 */
fun ContentLoadingProgressBar.initStyle(ctx: Context) = setC1(ctx)
