/*
 * Top-level forms that take the value as a parameter and forward to extension functions of the
 * same name, plus small dp and color conversions.
 */
package com.zendenor.utils.app

import android.content.Context
import androidx.fragment.app.FragmentActivity

/**
 * 以参数代替接收者的写法，与同名的扩展方法相同
 */

fun dpf(dp: Int): Float = dpToPx(dp).toFloat()

/**
 * The getter calls the dpToPx(Float) function, so every read of 1.5f.dpToPx runs the conversion
 * again.
 */
val Float.dpToPx: Int get() = dpToPx(this)

fun callPhone(phone: String?) = phone.callPhoneDial()

fun copyToClipboard(text: String?) = text.copyToClipboard()

fun closeInput(activity: FragmentActivity?) = activity.closeInput()

fun showMobileNO(phone: String?): String = phone.showMobileNO()

fun Context?.hideKeyboard() = hideKeyboard(this)

fun toJson(any: Any?): String = any.toJson()

fun myLog(any: Any?, tag: String? = null) = logD(any, tag)

/**
 * 颜色资源 id 转颜色值
 */
fun Int.toColor(): Int = colorOf(this)
