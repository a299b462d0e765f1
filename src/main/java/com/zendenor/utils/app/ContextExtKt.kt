/*
 * Walks a Context down its ContextWrapper chain to the Activity, and derives from it the
 * FragmentActivity, FragmentManager, LifecycleOwner, Lifecycle and lifecycleScope. Every lookup
 * returns null instead of failing when no suitable Activity is found, except
 * findActivityNoNullMust. It also hides the soft keyboard for an Activity, Fragment, View or
 * Context. The many alias functions all forward to these few.
 */
package com.zendenor.utils.app

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

/**
 * 从 Context 找到页面、生命周期、FragmentManager，以及关闭软键盘
 */

// region 页面
/**
 * 找到 Context 所在的 Activity(会解开 ContextWrapper)
 */
fun Context?.findActivity(): Activity? {
    // A null receiver skips the loop and returns null.
    var context = this
    while (context != null) {
        if (context is Activity) return context
        // The walk stops at the first context that is neither an Activity nor a wrapper. An
        // application context therefore gives null.
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}

/**
 * 找到 Context 所在的 Activity，找不到时抛出异常
 */
fun Context?.findActivityNoNullMust(): Activity =
    findActivity() ?: throw IllegalStateException("$this 不在 Activity 中")

/**
 * A plain Activity that is not a FragmentActivity gives null.
 */
fun Context?.findFragmentActivity(): FragmentActivity? = findActivity() as? FragmentActivity

fun Context?.getFragmentActivity(): FragmentActivity? = findFragmentActivity()

fun Context?.asFragmentActivity(): FragmentActivity? = findFragmentActivity()

/**
 * The JvmName is needed because this extension and the top-level findFragmentManager(Context?)
 * would compile to the same static signature. The other Ext-named functions in this file use it
 * for the same reason.
 */
@JvmName("findFragmentManagerExt")
fun Context?.findFragmentManager(): FragmentManager? = findFragmentActivity()?.supportFragmentManager

fun findFragmentManager(context: Context?): FragmentManager? = context.findFragmentManager()

fun Context?.getFragmentManager(): FragmentManager? = findFragmentManager()

fun fragmentManager(context: Context?): FragmentManager? = context.findFragmentManager()
// endregion

// region 生命周期
@JvmName("findLifecycleOwnerExt")
fun Context?.findLifecycleOwner(): LifecycleOwner? = findActivity() as? LifecycleOwner

fun findLifecycleOwner(context: Context?): LifecycleOwner? = context.findLifecycleOwner()

@JvmName("getLifecycleOwnerExt")
fun Context?.getLifecycleOwner(): LifecycleOwner? = findLifecycleOwner()

fun getLifecycleOwner(context: Context?): LifecycleOwner? = context.findLifecycleOwner()

@JvmName("findLifecycleExt")
fun Context?.findLifecycle(): Lifecycle? = findLifecycleOwner()?.lifecycle

fun findLifecycle(context: Context?): Lifecycle? = context.findLifecycle()

@JvmName("findLifecycleScopeExt")
fun Context?.findLifecycleScope(): LifecycleCoroutineScope? = findLifecycleOwner()?.lifecycleScope

fun findLifecycleScope(context: Context?): LifecycleCoroutineScope? = context.findLifecycleScope()

@JvmName("getLifecycleScopeExt")
fun Context?.getLifecycleScope(): LifecycleCoroutineScope? = findLifecycleScope()

fun getLifecycleScope(context: Context?): LifecycleCoroutineScope? = context.findLifecycleScope()

@JvmName("getContextLifecycleScopeExt")
fun Context?.getContextLifecycleScope(): LifecycleCoroutineScope? = findLifecycleScope()

fun getContextLifecycleScope(context: Context?): LifecycleCoroutineScope? = context.findLifecycleScope()

@JvmName("lifecycleScopeOfExt")
fun Context?.lifecycleScopeOf(): LifecycleCoroutineScope? = findLifecycleScope()

fun lifecycleScopeOf(context: Context?): LifecycleCoroutineScope? = context.findLifecycleScope()

fun Context?.lifecycleScopeOrNull(): LifecycleCoroutineScope? = findLifecycleScope()

fun contextScope(context: Context?): LifecycleCoroutineScope? = context.findLifecycleScope()

fun lifecycleScope(context: Context?): LifecycleCoroutineScope? = context.findLifecycleScope()

@JvmName("lifecycleScopeExt")
fun Context?.lifecycleScope(): LifecycleCoroutineScope? = findLifecycleScope()

/**
 * The renamed getter avoids a clash with the top-level getLifecycleScope(Context?) function.
 */
@get:JvmName("lifecycleScopeValue")
val Context?.lifecycleScope: LifecycleCoroutineScope?
    get() = findLifecycleScope()
// endregion

// region 软键盘
/**
 * 关闭页面的软键盘
 */
fun Activity.hideKeyboard() {
    // The focused view is preferred, with the decor view as fallback, because any view in the
    // window supplies the token needed. If neither exists, nothing happens.
    val view = currentFocus ?: window?.peekDecorView() ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun hideKeyboard(context: Context?) {
    // No-op when the context has no Activity.
    context.findActivity()?.hideKeyboard()
}

fun Fragment.hideKeyboard() {
    // No-op when the fragment is not attached, because activity is then null.
    activity?.hideKeyboard()
}

/**
 * Uses this view's own window token, so it works without finding an Activity.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(windowToken, 0)
}

fun Context?.hideActivityKeyboard() = hideKeyboard(this)

fun Activity.hideKeyboardOf() = hideKeyboard()

fun hideSoftInput(context: Context?) = hideKeyboard(context)

/**
 * Renamed for the same static-signature clash with hideSoftInput(Context?).
 */
@JvmName("hideSoftInputExt")
fun Context?.hideSoftInput() = hideKeyboard(this)

fun hideSoftKeyboard(context: Context?) = hideKeyboard(context)

@JvmName("hideSoftKeyboardExt")
fun Context?.hideSoftKeyboard() = hideKeyboard(this)

fun Fragment.hideSoftKeyboard() = hideKeyboard()

fun View.hideSoftKeyboard() = hideKeyboard()

fun closeKeyboard(context: Context?) = hideKeyboard(context)

fun dismissSoft(context: Context?) = hideKeyboard(context)

fun keyboardSimpleClear(context: Context?) = hideKeyboard(context)

/**
 * 弹出弹窗前的准备：关闭软键盘
 */
fun clearClick(context: Context?) = hideKeyboard(context)

/**
 * A FragmentActivity is an Activity, so this reaches Activity.hideKeyboard.
 */
fun FragmentActivity.ensureActivityReady() = hideKeyboard()

fun prepareActivity(context: Context?) = hideKeyboard(context)

fun Activity.prepareActivity() = hideKeyboard()

fun prepareDialogHost(context: Context?) = hideKeyboard(context)

fun prepareForDialog(context: Context?) = hideKeyboard(context)

fun Activity.prepareForDialog() = hideKeyboard()

fun Activity.beforeShowDialog() = hideKeyboard()

fun onBeforeShowDialog(context: Context?) = hideKeyboard(context)

fun dismissPreviousDialog(context: Context?) = hideKeyboard(context)

fun Activity.dismissDialog() = hideKeyboard()
// endregion
