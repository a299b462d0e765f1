/*
 * When targetView.clickEnable() allows the click, this listener opens the /user/RegisterActivity
 * route through ARouter. It sets is_login and login_back_to_current_page to false and passes the
 * trimmed mobile input read from login. login is the navigation context and
 * ARouterUtil.navigationCallback() is the callback. If router() returns null, no navigation
 * happens.
 */
package com.zendenor.user.ui

import android.view.View
import android.widget.TextView
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable

class DzgSbpLoginRegisterActivityClickListener(
    private val targetView: View,
    private val login: DzgSbpLogin
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (targetView.clickEnable()) {
            view as TextView
            ARouterUtil.navigationCallback().let {
                (login)?.let { context ->
                    ARouterUtil.router()?.let { arouter ->
                        arouter.build("/user/RegisterActivity")
                            .withBoolean("is_login", false)
                            .withBoolean("login_back_to_current_page",false)
                            // hand over the entered mobile number, stripped of control and space chars
                            .withString("key_mobile", login.getMobileInput().text.toString().trim { it <= ' ' })
                            .navigation(context, it)
                    }
                }
            }
        }
    }

}
