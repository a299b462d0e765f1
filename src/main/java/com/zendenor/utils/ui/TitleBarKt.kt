/*
 * Sets up custom title bars and status bar colors. Every title bar entry point ends in the
 * host-taking initTitleBar, which picks a context, applies the block to a TitleBarBuilder and
 * builds a TitleBarWrapper from it. Every color-taking status bar entry point ends in
 * Activity.setStatusBar, which calls BarUtils. Fragment and untyped hosts first look up their
 * Activity and do nothing when none is found.
 */
package com.zendenor.utils.ui

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.BarUtils
import com.zendenor.utils.app.findActivity
import com.zendenor.utils.app.resolveColor
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.utils.widget.TitleBarWrapper

/**
 * 配置标题栏：[block] 中设置标题、背景、返回事件等，配置立即生效
 * @return 可以继续修改标题栏的 [TitleBarWrapper]
 */
fun initTitleBar(
    titleBar: CustomTitleBar,
    block: TitleBarBuilder.() -> Unit = {},
): TitleBarWrapper = initTitleBar(titleBar.context, titleBar, block)

/**
 * [host] 为标题栏所在的页面(Activity、Fragment 或 Context)
 */
fun initTitleBar(
    host: Any?,
    titleBar: CustomTitleBar,
    block: TitleBarBuilder.() -> Unit = {},
): TitleBarWrapper {
    // An Activity host matches the Context branch. A detached Fragment, an unknown type or null
    // falls back to the title bar's own context.
    val context = when (host) {
        is Fragment -> host.activity ?: titleBar.context
        is Context -> host
        is View -> host.context
        else -> titleBar.context
    }
    // The whole block runs before the wrapper is created, so every setting it makes is already in
    // the builder when build() is called.
    val builder = TitleBarBuilder(context).apply(block)
    return TitleBarWrapper(titleBar, builder).build()
}

fun Activity.initTitleBar(titleBar: CustomTitleBar, block: TitleBarBuilder.() -> Unit = {}): TitleBarWrapper =
    initTitleBar(this, titleBar, block)

fun Fragment.initTitleBar(titleBar: CustomTitleBar, block: TitleBarBuilder.() -> Unit = {}): TitleBarWrapper =
    initTitleBar(this, titleBar, block)

fun setupTitleBar(titleBar: CustomTitleBar, block: TitleBarBuilder.() -> Unit = {}): TitleBarWrapper =
    initTitleBar(titleBar, block)

fun configureTitleBar(titleBar: CustomTitleBar, block: TitleBarBuilder.() -> Unit = {}): TitleBarWrapper =
    initTitleBar(titleBar, block)

fun applyStatusBar(host: Any?, titleBar: CustomTitleBar, block: TitleBarBuilder.() -> Unit = {}): TitleBarWrapper =
    initTitleBar(host, titleBar, block)

/**
 * This overload configures the title bar, unlike the color-taking setStatusBar overloads below.
 */
fun setStatusBar(titleBar: CustomTitleBar, block: TitleBarBuilder.() -> Unit = {}): TitleBarWrapper =
    initTitleBar(titleBar, block)

/**
 * 设置状态栏
 * @param color 状态栏颜色，颜色资源 id 或颜色值
 * @param isChangeStatusTextColor 状态栏文字、图标是否为深色
 * @param isFullScreen 页面内容是否延伸到状态栏下面(状态栏透明)
 */
fun Activity.setStatusBar(color: Int, isChangeStatusTextColor: Boolean = true, isFullScreen: Boolean = false) {
    // In full screen the color argument is not used at all. Otherwise it goes through
    // resolveColor, so either a resource id or a color value works.
    if (isFullScreen) {
        BarUtils.transparentStatusBar(this)
    } else {
        BarUtils.setStatusBarColor(this, resolveColor(color))
    }
    // This runs in both branches. True asks BarUtils for light mode, which gives dark status bar
    // text and icons.
    BarUtils.setStatusBarLightMode(this, isChangeStatusTextColor)
}

fun Fragment.setStatusBar(color: Int, isChangeStatusTextColor: Boolean = true, isFullScreen: Boolean = false) {
    activity?.setStatusBar(color, isChangeStatusTextColor, isFullScreen)
}

fun setStatusBar(host: Any?, color: Int, isChangeStatusTextColor: Boolean = true, isFullScreen: Boolean = false) {
    // A Context host is passed to findActivity, and nothing happens if that yields null. A View,
    // null or any other host is ignored.
    when (host) {
        is Fragment -> host.setStatusBar(color, isChangeStatusTextColor, isFullScreen)
        is Context -> host.findActivity()?.setStatusBar(color, isChangeStatusTextColor, isFullScreen)
    }
}

fun Activity.setStatusBarColor(color: Int, isChangeStatusTextColor: Boolean = true, isFullScreen: Boolean = false) =
    setStatusBar(color, isChangeStatusTextColor, isFullScreen)

fun Fragment.setStatusBarColor(color: Int, isChangeStatusTextColor: Boolean = true, isFullScreen: Boolean = false) =
    setStatusBar(color, isChangeStatusTextColor, isFullScreen)

fun setStatusBarColor(host: Any?, color: Int, isChangeStatusTextColor: Boolean = true, isFullScreen: Boolean = false) =
    setStatusBar(host, color, isChangeStatusTextColor, isFullScreen)

/**
 * 设置状态栏，并把导航栏设为同样的颜色
 */
fun Activity.feStatusNavigationBar(color: Int, isChangeStatusTextColor: Boolean = true, isFullScreen: Boolean = false) {
    // The navigation bar always gets the resolved color, even when isFullScreen left the status
    // bar transparent.
    setStatusBar(color, isChangeStatusTextColor, isFullScreen)
    BarUtils.setNavBarColor(this, resolveColor(color))
}

fun Fragment.feStatusNavigationBar(color: Int, isChangeStatusTextColor: Boolean = true, isFullScreen: Boolean = false) {
    activity?.feStatusNavigationBar(color, isChangeStatusTextColor, isFullScreen)
}
