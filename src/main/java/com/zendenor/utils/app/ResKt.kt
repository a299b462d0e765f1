/*
 * Reads colors, strings and drawables from resources, using appContext when no Context is given.
 * Colors go through resolveColor, so an int that is not a color resource is returned as a literal
 * color. Strings go through stringOf, which only formats when arguments are given. Most of the
 * other functions are aliases with different names and receiver forms.
 */
package com.zendenor.utils.app

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.Utils
import com.zendenor.utils.LifeCycleInjector
import kotlin.math.abs
import kotlin.math.min

/**
 * 资源读取：颜色、文字、图片。不传 Context 时使用 Application。
 */
internal val appContext: Context
    get() = LifeCycleInjector.getContext() ?: Utils.getApp()

// region 颜色
/**
 * 读取颜色：[color] 为颜色资源 id 时返回资源的颜色值，否则视为颜色值原样返回
 */
fun Context.resolveColor(color: Int): Int = try {
    // An unknown id makes ContextCompat throw Resources.NotFoundException, and the catch turns the
    // input into the result. For example, passing a literal ARGB value returns it unchanged.
    ContextCompat.getColor(this, color)
} catch (e: Resources.NotFoundException) {
    color
}

/**
 * Uses the application context, so activity theme overrides are not applied.
 */
fun resolveColor(color: Int): Int = appContext.resolveColor(color)

/**
 * 读取颜色并设置透明度
 * @param alpha [0,1]
 */
@JvmName("resolveColorWithAlphaExt")
fun Context.resolveColorWithAlpha(color: Int, alpha: Float = 1f): Int {
    val value = resolveColor(color)
    // A factor of 1 or more keeps the color's own alpha, so alpha is never raised.
    if (alpha >= 1f) return value
    // The new alpha is the original alpha times the factor, made positive and capped at 255. For
    // example, 255 with 0.5 gives 127, and 255 with -0.5 also gives 127.
    return Color.argb(
        min(abs((Color.alpha(value) * alpha).toInt()), 255),
        Color.red(value), Color.green(value), Color.blue(value)
    )
}

fun resolveColorWithAlpha(context: Context, color: Int, alpha: Float = 1f): Int =
    context.resolveColorWithAlpha(color, alpha)

fun colorOf(@ColorRes res: Int): Int = appContext.resolveColor(res)
/**
 * Renamed so that neither extension clashes with the top-level colorOf overloads of the same JVM
 * signature.
 */
@JvmName("colorOfExt")
fun Context.colorOf(@ColorRes res: Int): Int = resolveColor(res)
fun colorOf(context: Context, @ColorRes res: Int): Int = context.resolveColor(res)
@JvmName("colorOfExt")
fun Int.colorOf(): Int = colorOf(this)
val Int.colorOf: Int get() = colorOf(this)

fun color(@ColorRes res: Int): Int = colorOf(res)
fun Context.color(@ColorRes res: Int): Int = resolveColor(res)

/**
 * Renamed because the default getter name would clash with the top-level getColorInt(Int).
 */
@get:JvmName("colorIntValue")
val Int.colorInt: Int get() = colorOf(this)

fun colorRes(@ColorRes res: Int): Int = colorOf(res)

@JvmName("colorWithAlphaExt")
fun Context.colorWithAlpha(@ColorRes res: Int, alpha: Float = 1f): Int = resolveColorWithAlpha(res, alpha)
fun colorWithAlpha(context: Context, @ColorRes res: Int, alpha: Float = 1f): Int =
    context.resolveColorWithAlpha(res, alpha)

fun contextColor(@ColorRes res: Int): Int = colorOf(res)
fun Context.contextColor(@ColorRes res: Int): Int = resolveColor(res)

fun getAppColor(@ColorRes res: Int): Int = colorOf(res)
@JvmName("getAppColorExt")
fun Int.getAppColor(): Int = colorOf(this)

fun getColor(@ColorRes res: Int): Int = colorOf(res)
/**
 * requireContext throws when the fragment is not attached.
 */
fun Fragment.getColor(@ColorRes res: Int): Int = requireContext().resolveColor(res)

fun getColorById(@ColorRes res: Int): Int = colorOf(res)

fun getColorCompat(@ColorRes res: Int): Int = colorOf(res)
@JvmName("getColorCompatExt")
fun Context.getColorCompat(@ColorRes res: Int): Int = resolveColor(res)
fun getColorCompat(context: Context, @ColorRes res: Int): Int = context.resolveColor(res)

fun getColorInt(@ColorRes res: Int): Int = colorOf(res)

fun getColorRes(@ColorRes res: Int): Int = colorOf(res)
fun Context.getColorRes(@ColorRes res: Int): Int = resolveColor(res)
@JvmName("getColorResExt")
fun Int.getColorRes(): Int = colorOf(this)

fun getColorValue(@ColorRes res: Int): Int = colorOf(res)
fun getColorValue(context: Context, @ColorRes res: Int): Int = context.resolveColor(res)

fun Context.getColorWithAlpha(@ColorRes res: Int, alpha: Float = 1f): Int = resolveColorWithAlpha(res, alpha)

@JvmName("getCompatColorExt")
fun Context.getCompatColor(@ColorRes res: Int): Int = resolveColor(res)
fun getCompatColor(context: Context, @ColorRes res: Int): Int = context.resolveColor(res)

fun getResColor(@ColorRes res: Int): Int = colorOf(res)
fun getResColor(context: Context, @ColorRes res: Int): Int = context.resolveColor(res)
@JvmName("getResColorExt")
fun Context.getResColor(@ColorRes res: Int): Int = resolveColor(res)

fun resColor(@ColorRes res: Int): Int = colorOf(res)
fun resColor(context: Context, @ColorRes res: Int): Int = context.resolveColor(res)
@JvmName("resColorExt")
fun Context.resColor(@ColorRes res: Int): Int = resolveColor(res)

/**
 * 颜色字符串(如 #FFFFFF)转颜色值，无法解析时返回 [default]
 */
fun String?.toColor(default: Int = Color.TRANSPARENT): Int = try {
    Color.parseColor(this)
} catch (e: Exception) {
    default
}
// endregion

// region 文字
private fun stringOf(context: Context, @StringRes res: Int, args: Array<out Any?>): String =
    if (args.isEmpty()) context.getString(res) else context.getString(res, *args)

fun appString(@StringRes res: Int, vararg args: Any?): String = stringOf(appContext, res, args)

fun contextString(@StringRes res: Int, vararg args: Any?): String = stringOf(appContext, res, args)

fun ctxString(@StringRes res: Int, vararg args: Any?): String = stringOf(appContext, res, args)

fun getAppString(@StringRes res: Int, vararg args: Any?): String = stringOf(appContext, res, args)
/**
 * Renamed because the vararg extension compiles to the same static signature as the top-level
 * getAppString.
 */
@JvmName("getAppStringExt")
fun Int.getAppString(vararg args: Any?): String = stringOf(appContext, this, args)

fun getAppStringFormat(@StringRes res: Int, vararg args: Any?): String = stringOf(appContext, res, args)

fun getFormattedString(@StringRes res: Int, vararg args: Any?): String = stringOf(appContext, res, args)
@JvmName("getFormattedStringExt")
fun Int.getFormattedString(vararg args: Any?): String = stringOf(appContext, this, args)

fun getResFormatString(@StringRes res: Int, vararg args: Any?): String = stringOf(appContext, res, args)

fun getResString(@StringRes res: Int, vararg args: Any?): String = stringOf(appContext, res, args)
@JvmName("getResStringExt")
fun Int.getResString(vararg args: Any?): String = stringOf(appContext, this, args)

/**
 * Takes no arguments, so the text is returned without formatting.
 */
fun getResourceString(@StringRes res: Int): String = appContext.getString(res)

fun getStr(@StringRes res: Int, vararg args: Any?): String = stringOf(appContext, res, args)
fun Int.getStr(): String = appContext.getString(this)

fun getString(@StringRes res: Int, vararg args: Any?): String = stringOf(appContext, res, args)
fun Int.getString(): String = appContext.getString(this)

fun getStringById(@StringRes res: Int): String = appContext.getString(res)

fun getStringFormat(@StringRes res: Int, vararg args: Any?): String = stringOf(appContext, res, args)

fun getStringRes(@StringRes res: Int): String = appContext.getString(res)
@JvmName("getStringResExt")
fun Int.getStringRes(): String = appContext.getString(this)

fun resFormatString(@StringRes res: Int, vararg args: Any?): String = stringOf(appContext, res, args)

fun resString(@StringRes res: Int, vararg args: Any?): String = stringOf(appContext, res, args)
@JvmName("resStringExt")
fun Int.resString(vararg args: Any?): String = stringOf(appContext, this, args)
/**
 * The property returns the raw string, while the extension function above formats it with any
 * arguments.
 */
val Int.resString: String get() = appContext.getString(this)

fun s(@StringRes res: Int): String = appContext.getString(res)
@JvmName("sExt")
fun Int.s(): String = appContext.getString(this)

fun strStr(@StringRes res: Int): String = appContext.getString(res)

fun string(@StringRes res: Int): String = appContext.getString(res)

fun stringOf(@StringRes res: Int, vararg args: Any?): String = stringOf(appContext, res, args)

fun stringRes(@StringRes res: Int): String = appContext.getString(res)

fun stringResFormat(@StringRes res: Int, vararg args: Any?): String = stringOf(appContext, res, args)

fun formatString(@StringRes res: Int, vararg args: Any?): String = stringOf(appContext, res, args)

fun formatStringRes(@StringRes res: Int, vararg args: Any?): String = stringOf(appContext, res, args)
// endregion

// region 图片
fun contextDrawable(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(appContext, res)

fun drawable(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(appContext, res)

fun drawableOf(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(appContext, res)

fun getAppDrawable(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(appContext, res)

/**
 * The only drawable lookup that turns a missing resource into null.
 */
fun getDrawableOrNull(@DrawableRes res: Int): Drawable? = try {
    ContextCompat.getDrawable(appContext, res)
} catch (e: Resources.NotFoundException) {
    null
}

fun Int.getDrawableRes(): Drawable? = ContextCompat.getDrawable(appContext, this)

fun getResDrawable(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(appContext, res)

fun resDrawable(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(appContext, res)

/**
 * appContext is read when the call is made unless a Context is passed.
 */
fun loadDrawable(@DrawableRes res: Int, context: Context = appContext): Drawable? = ContextCompat.getDrawable(context, res)
// endregion

fun Context.getDrawableRes(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(this, res)
