/*
 * Logs each ARouter navigation outcome with the postcard's path: error level for a lost route,
 * debug level for the rest. It is registered as a provider so it can be looked up by its route
 * path.
 */
package com.zendenor.tourist.router

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.logD
import com.zendenor.utils.app.logE

/**
 * 默认的跳转回调（[ARouterUtil.getNavigationCallback]）：记录找不到的页面与被登录拦截的跳转
 */
@Route(path = "/utils_tourist/LoginNavigationCallbackImpl")
class LoginNavigationCallbackImpl : NavigationCallback, IProvider {

    override fun init(context: Context?) {
    }

    override fun onFound(postcard: Postcard?) {
        // A null postcard logs its path as null.
        logD("onFound ${postcard?.path}", ARouterUtil.getLogTag())
    }

    override fun onLost(postcard: Postcard?) {
        logE("没有找到页面 ${postcard?.path}", ARouterUtil.getLogTag())
    }

    override fun onArrival(postcard: Postcard?) {
        logD("onArrival ${postcard?.path}", ARouterUtil.getLogTag())
    }

    override fun onInterrupt(postcard: Postcard?) {
        logD("onInterrupt ${postcard?.path}", ARouterUtil.getLogTag())
    }
}
