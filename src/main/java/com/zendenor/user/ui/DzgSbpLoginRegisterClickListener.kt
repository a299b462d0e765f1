/*
 * When targetView.clickEnable() allows the click, this listener routes to /user/Cy_sbpRegisterAty
 * through ARouter with is_login and login_back_to_current_page set to false and no mobile extra.
 * login is the navigation context and ARouterUtil.navigationCallback() is the callback. A null
 * router() skips navigation.
 */
package com.zendenor.user.ui

import android.view.View
import android.widget.TextView
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable

class DzgSbpLoginRegisterClickListener(
    private val targetView: View,
    private val login: DzgSbpLogin
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (targetView.clickEnable()) {
            view as TextView
            ARouterUtil.navigationCallback().let {
                (login)?.let { context ->
                    ARouterUtil.router()?.let { arouter ->
                        arouter.build("/user/Cy_sbpRegisterAty")
                            .withBoolean("is_login", false)
                            .withBoolean("login_back_to_current_page",false)
                            .navigation(context, it)
                    }
                }
            }
        }
    }

}
