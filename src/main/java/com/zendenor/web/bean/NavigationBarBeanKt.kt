/*
 * Reads title bar and status bar settings from a url's query parameter and applies them to a web
 * fragment. setTitleBarWithUrl parses the url with toNavigationBarBeanByUrl and passes the bean to
 * changeTitleBar. Both do nothing until the page content view is shown. Null bean fields leave
 * their settings unchanged, but the status bar is reapplied on every call.
 */
package com.zendenor.web.bean

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.EncodeUtils
import com.zendenor.base.utils.defaultTitleColor
import com.zendenor.base.utils.transparentColor
import com.zendenor.utils.app.UrlUtils
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.toColor
import com.zendenor.utils.ui.setStatusBar
import com.zendenor.utils.ui.setVisibleOrGone
import com.zendenor.web.ui.JsBridgeWebFragment
import com.google.gson.reflect.TypeToken

/**
 * A null bean or a null isHide counts as shown; only an explicit true hides.
 */
internal val NavigationBarBean?.showTitleBar: Boolean
    get() = this?.isHide != true

internal fun JsBridgeWebFragment.setTitleBarWithUrl(url: String) {
    if (pageState.contentViewShowed) {
        changeTitleBar(url.toNavigationBarBeanByUrl)
    }
}

// Parses the "uiparams" query parameter of the url into a bean, null if absent or malformed
val String.toNavigationBarBeanByUrl: NavigationBarBean?
    get() = EncodeUtils.urlDecode(UrlUtils.parseUrlParams(this)["uiparams"].toString())?.let {
        try {
            GsonUtils.fromJson<NavigationBarBean>(it, object : TypeToken<NavigationBarBean>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

internal fun JsBridgeWebFragment.changeTitleBar(bean: NavigationBarBean?) {
    if (this.pageState.contentViewShowed && bean != null) {
        bean.isHide?.let {
            titleBar.bottomLine.setVisibleOrGone(bean.showTitleBar && canShowTitleBar())
        }
        bean.backgroundColor?.let {
            titleBar.setTitleBarBackgroundColor(it)
        }
        // These fragment fields persist, so a later bean without these keys keeps the earlier
        // values.
        webImmersive = bean.isWebImmersive ?: webImmersive
        statusBarBackgroundColor = bean.statusBarBackgroundColor ?: statusBarBackgroundColor
        statusBarLightMode = bean.statusBarLightMode ?: statusBarLightMode
        // In immersive mode the stored background colour is ignored and the status bar is made
        // transparent.
        setStatusBar(
            if (webImmersive) transparentColor() else statusBarBackgroundColor.toColor(),
            statusBarLightMode, webImmersive
        )
        bean.hideBottomLine?.let {
            titleBar.bottomLine.resetClaLine {
                setLineColor(com.zendenor.web.R.color.c9.colorOf())
                setLineWidth(1.dp())
                // The one-dp bottom line is drawn only when hideBottomLine is false.
                setShowBottom(!it)
            }
        }
        bean.titleTextColor?.let {
            titleBar.setTitleColor(it.toColor(defaultTitleColor()))
        }
        bean.titleTextSize?.let {
            // The size goes through an Int before becoming a Float, so only whole sizes reach the
            // title.
            titleBar.setTitleSize(it.toInt().toFloat())
        }
        bean.title?.let {
            titleBar.setTitleText(it)
        }
    }
}
