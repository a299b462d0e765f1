/*
 * Wraps BarUtils to read the status bar height, push a view's content below the status bar, and
 * switch bar icon colors.
 */
package com.zendenor.utils.ui

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.BarUtils

object StatusUtils {
    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(): Int {
        return BarUtils.getStatusBarHeight()
    }

    /**
     * 在 view 上添加 Padding 高度，高度为当前手机状态栏高度
     */
    fun View.addStatusBarTopPadding() {
        // Adds to the current top padding, so each extra call adds one more status bar height.
        setPadding(
            paddingLeft,
            paddingTop + getStatusBarHeight(),
            paddingRight,
            paddingBottom
        )
    }

    /**
     * The extension and this method share one JVM signature, so this one gets a different name for
     * Java.
     */
    @JvmName("addStatusBarTopPaddingTo")
    fun addStatusBarTopPadding(view: View) = view.addStatusBarTopPadding()

    /**
     * 设置 Android 状态栏的字体颜色，状态栏为亮色的时候字体和图标是黑色， 状态栏为暗色的时候字体和图标为白色
     *
     * @param activity 需要设置的 activity
     * @param isLight 是否把状态栏字体及图标颜色设置为深色
     */
    fun setStatusLightMode(activity: Activity, isLight: Boolean = true) {
        BarUtils.setStatusBarLightMode(activity, isLight)
        // The navigation bar gets the same light mode as the status bar.
        BarUtils.setNavBarLightMode(activity, isLight)
    }
}
