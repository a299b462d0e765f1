/*
 * Shows the account security page, registered with ARouter under its path. The layout comes from
 * bindLayout, and setup wires three rows, each with a 600 ms trigger delay against repeated taps.
 * Two rows open user screens for changing the password or phone number, passing both login flags
 * as false. The third row opens the logoff screen.
 */
package com.zendenor.setting.ui

import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.setting.R
import com.zendenor.setting.config.SettingItems
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/***
 * 账户安全
 */
@Route(path = "/setting/SettingsAccountSecurityAty")
class AccountSecurityAty : BaseActivity() {

    override fun bindLayout(): Int {
        return R.layout.aty_account_security
    }

    /**
     * Every view is looked up by id in aty_account_security. A missing id would make the calls on
     * that view throw.
     */
    override fun setup() {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        initTitleBar(titleBar) {
            title("账户安全")
        }

        //重置密码
        val constraintResetPassword = findViewById<ConstraintLayout>(R.id.constraintResetPassword)
        //防止抖动
        constraintResetPassword.setTriggerDelay(600)
        constraintResetPassword.safeClick {
            // The password row uses SettingItems.currentContext, not this activity. If it returns
            // null, the tap does nothing, and a null anywhere in the router chain also stops
            // navigation without an error.
            val context = SettingItems.currentContext()
            val callback = ARouterUtil.navigationCallback()
            context?.let { context ->
                ARouterUtil.router()
                    ?.build("/user/ModifyPasswordStdAty")
                    ?.withBoolean("is_login", false)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, callback)
            }

        }
        //重置手机号
        val constraintResetPhone = findViewById<ConstraintLayout>(R.id.constraintResetPhone)
        //防止抖动
        constraintResetPhone.setTriggerDelay(600)
        constraintResetPhone.safeClick {
            // This row instead uses the activity's currentActivity result, with the same
            // null-skipping behaviour.
            val activity = this.currentActivity()
            val callback = ARouterUtil.navigationCallback()
            activity?.let { context ->
                ARouterUtil.router()
                    ?.build("/user/ModifyPhoneStdAty")
                    ?.withBoolean("is_login", false)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, callback)
            }
        }
        //注销
        val constraintZhuxiao = findViewById<ConstraintLayout>(R.id.constraintZhuxiao)
        //防止抖动
        constraintZhuxiao.setTriggerDelay(600)
        constraintZhuxiao.safeClick {
            // Logoff passes only the path, with no extras, context or callback.
            ARouterUtil.navigate("/user/LogoffAty")
        }
    }
}
