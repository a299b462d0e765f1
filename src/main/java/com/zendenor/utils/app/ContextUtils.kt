/*
 * Extension helpers that cast a Context to activity and lifecycle types, resolve colors, drawables
 * and strings from resource ids, and bind views lazily. Each cast helper returns null when the
 * type does not match, instead of throwing. The Int helpers that take no Context resolve against
 * the application context from Utils.getApp(). The findView delegates look the view up on first
 * access, not when the property is declared.
 */
package com.zendenor.utils.app

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.Utils
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs
import kotlin.math.min


/**
 * The safe cast does not unwrap a ContextWrapper, so a wrapped activity also yields null here and
 * in the other cast helpers below.
 */
fun Context.appAty(): AppCompatActivity? = this as? AppCompatActivity


/**
 * 在创建新的颜色值(返回值颜色值)时，可以将颜色值可以附带透明度
 *
 * @param percent [0,1] 两侧分别为0%和100%
 * @param colorRes 颜色资源值
 */
fun Context.colorValue(@ColorRes colorRes: Int, percent: Float = 1f): Int =
    runCatching {
        // 获取该color的rgb
        val colorValue = ContextCompat.getColor(this, colorRes)
        // Only alpha is rescaled and RGB are kept: alpha 255 with percent 0.5 gives 127 after
        // truncation, percent 2 is clamped to 255, and abs turns percent -0.5 into 127 as well.
        val red = Color.red(colorValue)
        val green = Color.green(colorValue)
        val blue = Color.blue(colorValue)
        // 通过传递确定的alpha值
        Color.argb(
            min(abs((Color.alpha(colorValue) * percent).toInt()), 255),
            red, green, blue
        )
    }.getOrElse { colorRes }


/**
 * [Context.colorValue]
 */
fun Fragment.colorValue(@ColorRes colorRes: Int, alpha: Float = 1f): Int =
    requireContext().colorValue(colorRes, alpha)

/**
 * [Activity.findViewById]
 */
inline fun <reified V : View> Activity.findView(@IdRes idRes: Int) = lazyNone { findViewById<V>(idRes) }

/**
 * [View.findViewById]
 */
inline fun <reified V : View> View.findView(@IdRes idRes: Int) = lazyNone { findViewById<V>(idRes) }

/**
 * [View.findViewById]
 */
inline fun <reified V : View> Fragment.findView(@IdRes idRes: Int) = lazyNone { requireView().findViewById<V>(idRes) }

fun Context.fragAty(): FragmentActivity? = this as? FragmentActivity

/**
 * 获取Context的Drawable
 */
fun Context.getDrawable(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(this, res)



/**
 * 使用[LazyThreadSafetyMode.NONE]模式的Lazy代理
 */
inline fun <T> lazyNone(crossinline block: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { block() }



/**
 * Goes through lifeCycleOwner's fallback cast only in spirit: it reads the owner's own lifecycle
 * directly.
 */
fun Context.lifeCycle(): Lifecycle? = (this as? LifecycleOwner)?.lifecycle

fun Context.lifeCycleOwner(): LifecycleOwner? = when {
    // Fragments other than DialogFragment use the view's lifecycle, so work tied to it stops when the view is
    // destroyed rather than the fragment.
    this is Fragment && this !is DialogFragment -> viewLifecycleOwner
    else -> this as? LifecycleOwner
}

/**
 * Null whenever no owner is found, so callers must handle a missing scope.
 */
fun Context.lifeCycleScope(): LifecycleCoroutineScope? = lifeCycleOwner()?.lifecycleScope

fun Context.supportFragmentManager(): FragmentManager? =
    (this as? AppCompatActivity)?.supportFragmentManager

fun Int.toColorValue(): Int = ContextCompat.getColor(Utils.getApp(), this)


fun Int.toDrawable(ctx: Context): Drawable? = ContextCompat.getDrawable(ctx, this)

fun Int.toStringValue(): String = Utils.getApp().resources.getString(this)

/**
 * Uses Kotlin's String.format with the default locale, so too few arguments for the placeholders
 * throw at format time.
 */
fun Int.toStringValueFormat(vararg args: Any?): String =
    Utils.getApp().resources.getString(this).format(*args)

/**
 * Returns null rather than throwing when ContextCompat finds no drawable.
 */
fun Int.toDrawableValue(): Drawable? = ContextCompat.getDrawable(Utils.getApp(), this)


fun Context.viewModelOwner(): ViewModelStoreOwner? = this as? ViewModelStoreOwner
