/*
 * Loads drawables by resource id and tints them with a color resource, a raw color int, or both.
 * Context.drawableValue does the work, and the Fragment and nullable-Int forms pass it
 * requireContext() or the app from Utils.getApp(). Errors are caught: loading then gives null,
 * while tinting still returns the drawable it was given.
 */
package com.zendenor.utils.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.Utils

// 给 drawable 着色，colorRes 为颜色资源，color 为颜色值
fun Context.changeSvgColor(drawable: Drawable?, @ColorRes colorRes: Int? = null, @ColorInt color: Int? = null): Drawable? {
    try {
        if (drawable == null) return null
        // mutate() gives this drawable its own state, so the tint does not change other drawables
        // loaded from the same resource.
        if (colorRes != null) DrawableCompat.setTint(drawable.mutate(), ContextCompat.getColor(this, colorRes))
        // This runs after the colorRes tint, so when both are passed the raw color wins.
        if (color != null) DrawableCompat.setTint(drawable.mutate(), color)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return drawable
}

/**
 * 二选1
 */

fun Context.drawableValue(@DrawableRes res: Int?, @ColorRes colorRes: Int? = null, @ColorInt color: Int? = null): Drawable? {
    return try {
        if (res == null) return null
        // Tints in two passes, colorRes then color, so when both are set the color value is the
        // one that stays.
        ContextCompat.getDrawable(this, res)
            ?.let { changeSvgColor(it, colorRes) }
            ?.let {
                changeSvgColor(
                    it,
                    null,
                    color
                )
            }
    } catch (e: Exception) {
        null
    }
}

/**
 * requireContext() runs outside the try, so a detached fragment throws instead of returning null.
 */
fun Fragment.drawableValue(@DrawableRes res: Int?, @ColorRes colorRes: Int? = null): Drawable? {
    return requireContext().drawableValue(res, colorRes)
}

fun Int?.drawableValue(@ColorRes colorRes: Int? = null, @ColorInt color: Int? = null): Drawable? {
    // The receiver is the drawable resource id, and null gives null.
    return Utils.getApp().drawableValue(this, colorRes, color)
}
