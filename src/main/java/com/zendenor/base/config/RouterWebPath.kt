/*
 * Path constants for the web view module: one activity and one fragment page under /web.
 */
package com.zendenor.base.config

/**
 * 广告-"webView" 模块
 */
object RouterWebPath {

    const val JS_BRIDGE_WEB_ACTIVITY = "/web/JsBridgeWebActivity"    //JsBridgeWebActivity
    const val JS_BRIDGE_WEB_FRAGMENT = "/web/JsBridgeWebFragment"    //JsBridgeWebFragment
}
