/*
 * Builds the supplies list item icons for selection and for the add and reduce buttons. Each one
 * calls drawableValue on the given context. Each disabled variant passes the same drawable as its
 * enabled version plus R.color.c14.
 */
package com.zendenor.supplies.apply.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import com.zendenor.supplies.apply.R
import com.zendenor.utils.ui.drawableValue

/**
 * 物资列表项的选中、加减按钮图标
 */
internal fun UnSelectDrawable(context: Context): Drawable? = context.drawableValue(R.drawable.svg_select_normal)

/**
 * The checked state uses a different drawable from the unchecked one rather than a tint.
 */
internal fun SelectDrawable(context: Context): Drawable? = context.drawableValue(R.drawable.svg_select_checked2)

// 无库存时的选择框置灰
internal fun DisableDrawable(context: Context): Drawable? = context.drawableValue(R.drawable.svg_select_normal, R.color.c14)

/**
 * The add button has a single drawable with no disabled variant here.
 */
internal fun AddEnableDrawable(context: Context): Drawable? = context.drawableValue(R.drawable.base_svg_add)

internal fun RedEnableDrawable(context: Context): Drawable? = context.drawableValue(R.drawable.supplies_apply_svg_reduce)

/**
 * Same drawable as RedEnableDrawable, plus the c14 color.
 */
internal fun RedDisableDrawable(context: Context): Drawable? = context.drawableValue(R.drawable.supplies_apply_svg_reduce, R.color.c14)
