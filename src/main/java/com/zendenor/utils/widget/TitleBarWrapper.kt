/*
 * Keeps a configured CustomTitleBar with its TitleBarBuilder so the bar can be changed later, for
 * example while scrolling. build() applies the builder to the bar again. Of the setters, only
 * setTitle also writes into the builder, so values set through the others are not recorded there.
 */
package com.zendenor.utils.widget

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.BarUtils
import com.zendenor.utils.app.findActivity
import com.zendenor.utils.app.resolveColor
import com.zendenor.utils.ui.TitleBarBuilder

/**
 * 已配置的标题栏，用于之后修改标题栏(如滑动时改变背景、标题)
 */
class TitleBarWrapper(val titleBar: CustomTitleBar, val builder: TitleBarBuilder) {

    /**
     * 重新应用配置
     */
    fun build(): TitleBarWrapper = apply { builder.applyTo(titleBar) }

    fun setTitle(title: CharSequence?) {
        builder.title(title)
        titleBar.setTitle(title)
    }

    /**
     * 标题颜色，颜色资源 id 或颜色值
     */
    fun setTitleColor(color: Int) {
        // Goes through resolveColor, so either a color resource id or a color value works;
        // setTextColor passes its value straight to the bar.
        titleBar.setTitleColor(titleBar.context.resolveColor(color))
    }

    /**
     * 标题颜色值
     */
    fun setTextColor(color: Int) {
        titleBar.setTitleColor(color)
    }

    /**
     * 背景颜色，颜色资源 id 或颜色值
     */
    fun setBarColor(color: Int, darkText: Boolean? = null) {
        titleBar.setBackgroundColor(titleBar.context.resolveColor(color))
        // A null darkText leaves the status bar mode alone. Otherwise the mode is set only when
        // the context resolves to an activity.
        darkText?.let { dark ->
            (titleBar.context.findActivity())?.let { BarUtils.setStatusBarLightMode(it, dark) }
        }
    }

    /**
     * 背景颜色，如 #7fffffff
     */
    fun setBackColorStr(color: String) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        titleBar.setBackgroundColor(Color.parseColor(color))
    }

    /**
     * 返回键图标
     */
    fun setLeftIcon(@DrawableRes icon: Int) {
        titleBar.ivBack.setImageResource(icon)
    }

    fun setIconRes(@DrawableRes icon: Int) = setLeftIcon(icon)

    fun setIcon(icon: Drawable?) {
        titleBar.ivBack.setImageDrawable(icon)
    }
}

/**
 * 同 [TitleBarWrapper]
 */
typealias StatusBarConfig = TitleBarWrapper
