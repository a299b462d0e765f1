/*
 * Routes the app onward once the ad request's Resource arrives; it can be passed wherever a
 * (Resource<AdBean>) -> Unit observer is expected. With ad data it first navigates to the launch
 * page, then makes the same login-or-main-page choice as the no-data path. Both paths end by
 * handing the activity's current intent to the share-jump handler.
 */
package com.zendenor.scaffold.ui

import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.zendenor.base.bean.AdBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.ARouterUtil

class AdResourceObserver(
    private val activity: MainActivity
) : Function1<Resource<AdBean>, Unit> {
    override fun invoke(resource: Resource<AdBean>) {
        val resourceData: AdBean? = resource.data
        if (resourceData != null) {
            // An ad is available: open the launch page before continuing
            val callback: NavigationCallback? = ARouterUtil.getNavigationCallback()
            ARouterUtil.getRouter()?.build("/scaffold/CyLaunch")?.withBoolean("is_login", false)?.withBoolean("login_back_to_current_page", false)?.navigation(activity, callback)
            // Login is shown only when neither IBaseHelper nor the activity's view model reports a
            // logged-in user; otherwise the main page opens whether or not the resource succeeded.
            if (!IBaseHelper.isLogin() && !MainActivity.getMainVmOf(activity).isLoggedIn()) {
                MainActivity.callToLogin(activity)
            } else if (resource.success) {
                MainActivity.callMainPage(activity)
            } else {
                MainActivity.callMainPage(activity)
            }
            MainActivity.callHandleShareJump(activity, activity.intent)
            // Returning here keeps the share jump from running twice.
            return
        }
        if (!IBaseHelper.isLogin() && !MainActivity.getMainVmOf(activity).isLoggedIn()) {
            MainActivity.callToLogin(activity)
        } else {
            MainActivity.callMainPage(activity)
        }
        MainActivity.callHandleShareJump(activity, activity.intent)
    }
}
