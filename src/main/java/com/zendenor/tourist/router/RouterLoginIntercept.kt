/*
 * Stops navigation to routes flagged is_login when the user is logged out. Instead it opens the
 * login page, passing the target path and the extras. Logged-in users and unflagged routes pass
 * straight through.
 */
package com.zendenor.tourist.router

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.zendenor.base.config.IBaseHelper
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.logD

/**
 * 登录拦截：跳转时带 is_login = true 的页面需要先登录，未登录时改去登录页，
 * 登录页拿到目标路径(key_path)与参数(key_bundle)，登录后返回当前页(login_back_to_current_page)或打开目标页
 */
@Interceptor(priority = 1, name = "登录拦截")
class RouterLoginIntercept : IInterceptor {

    private var appContext: Context? = null

    override fun init(context: Context?) {
        // Kept as the fallback context for postcards that carry none.
        appContext = context
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        val extras = postcard.extras
        val needLogin = extras.getBoolean("is_login", false)
        if (!needLogin || IBaseHelper.isLogin()) {
            callback.onContinue(postcard)
            return
        }
        logD("未登录，拦截 ${postcard.path}", ARouterUtil.getLogTag())
        // With neither context available, no login page opens, but the navigation is still
        // interrupted below.
        val context = postcard.context ?: appContext
        if (context != null) {
            val backToCurrent = extras.getBoolean("login_back_to_current_page", false)
            IBaseHelper.toLogin(context) {
                withString("key_path", postcard.path)
                // The whole extras bundle is forwarded, including the is_login flag itself.
                withBundle("key_bundle", extras)
                withBoolean("login_back_to_current_page", backToCurrent)
                // 不返回当前页时，登录后打开目标页
                withBoolean("clear_all_login_stack_key_2_target_path", !backToCurrent)
            }
        }
        // Every blocked navigation ends here, so the caller's NavigationCallback receives
        // onInterrupt.
        callback.onInterrupt(RuntimeException("需要登录：${postcard.path}"))
    }
}
