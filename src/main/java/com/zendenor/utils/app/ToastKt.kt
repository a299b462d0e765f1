/*
 * Short forms for showing toasts from strings, string resource ids or plain arguments. Each one
 * forwards to ToastUtils2.showToast or showWarn, and many differ only in name. A tag, when given,
 * picks the slot whose current toast a new one replaces.
 */
package com.zendenor.utils.app

import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Toast 的简便写法，参数 [tag] 可以是 Toast 的标识或 Context(见 [ToastUtils2])
 */
fun String?.toast(tag: Any? = null) = ToastUtils2.showToast(this, tag)

fun Int.toast(tag: Any? = null) = ToastUtils2.showToast(this, tag)

/**
 * Passes no tag, so this replaces whatever toast is in the default slot.
 */
fun toast(text: CharSequence?) = ToastUtils2.showToast(text)

/**
 * toast2 passes no tag, so it shares the default slot with every other untagged toast.
 */
fun String?.toast2() = ToastUtils2.showToast(this)

fun Int.toastRes(tag: Any? = null) = ToastUtils2.showToast(this, tag)

fun String?.toastText(tag: Any? = null) = ToastUtils2.showToast(this, tag)

fun String?.toastV(tag: Any? = null) = ToastUtils2.showToast(this, tag)

fun String?.show(tag: Any? = null) = ToastUtils2.showToast(this, tag)

fun show(@StringRes res: Int, tag: Any? = null) = ToastUtils2.showToast(res, tag)

fun Int.showResTip(tag: Any? = null) = ToastUtils2.showToast(this, tag)

fun String?.showText(tag: Any? = null) = ToastUtils2.showToast(this, tag)

fun String?.showTextToast(tag: Any? = null) = ToastUtils2.showToast(this, tag)

/**
 * @param duration 0 短时间，其它为长时间
 */
fun showTip(text: CharSequence?, tag: Any? = null, duration: Int = 0) =
    ToastUtils2.showToast(text, tag?.takeUnless { it == "" }, if (duration == 0) Toast.LENGTH_SHORT else Toast.LENGTH_LONG)

/**
 * 显示 [msg]，为 null 时显示本身
 */
fun String?.showToast(tag: Any? = null, msg: String? = null) = ToastUtils2.showToast(msg ?: this, tag)

/**
 * JvmName is needed because this extension compiles to a static showToast(int, Object), the same
 * JVM signature as showToast(res, tag) below.
 */
@JvmName("showToastExt")
fun Int.showToast(tag: Any? = null) = ToastUtils2.showToast(this, tag)

fun showToast(text: CharSequence?) = ToastUtils2.showToast(text)

fun showToast(text: CharSequence?, tag: Any?) = ToastUtils2.showToast(text, tag)

/**
 * The resource id is resolved to text inside ToastUtils2 before the toast is shown.
 */
fun showToast(@StringRes res: Int, tag: Any?) = ToastUtils2.showToast(res, tag)

fun showToastRes(@StringRes res: Int) = ToastUtils2.showToast(res)

fun Int.showToastRes(tag: Any? = null) = ToastUtils2.showToast(this, tag)

/**
 * 警告提示
 */
fun showWarning(text: CharSequence?, tag: Any? = null) = ToastUtils2.showWarn(text, tag)
