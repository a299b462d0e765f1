/*
 * Shows a settings screen, registered with ARouter, whose five tappable rows each lead elsewhere:
 * one routes to the system permission screen and four open web pages through RouterJump.jumpWeb.
 * Every row is wired the same way in setup: look the view up, give it a 600 trigger delay, then
 * act in the click listener only when clickEnable() returns true.
 */
package com.zendenor.setting.ui

import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.net.config.INetHelper
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.RouterJump
import com.zendenor.setting.R
import com.zendenor.setting.config.SettingItems
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/setting/SettingsPricyesOwnerAty")
class PricyesAty : BaseActivity() {


    override fun bindLayout(): Int {
        return R.layout.aty_pricyes
    }

    override fun setup() {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        initTitleBar(this, titleBar) { title("隐私管理") }

        val constraint_resetPassword = findViewById<ConstraintLayout>(R.id.constraintResetPassword)
        // The same delay value and clickEnable guard repeat for each row, so a change to tap
        // timing has to be made in all five places.
        constraint_resetPassword.setTriggerDelay(600)
        constraint_resetPassword.setOnClickListener {
            if (constraint_resetPassword.clickEnable()) {
                // This path matches the @Route on SystemPermissionManagerAty, so renaming either
                // one breaks this jump.
                ARouterUtil.navigate("/setting/SystemPermissionManagerAty")
            }
        }


        val constraint_resetPhone = findViewById<ConstraintLayout>(R.id.constraintResetPhone)
        constraint_resetPhone.setTriggerDelay(600)
        constraint_resetPhone.setOnClickListener {
            if (constraint_resetPhone.clickEnable()) {
                // The active URL is joined straight to the relative h5 path with no separator
                // added, so it must end in a slash; the type query picks the page, privacy-abs
                // here and authority in the next row.
                RouterJump.jumpWeb(SettingItems.getContext(), "${INetHelper.getActiveUrl()}h5/protocol/?type=privacy-abs")
            }
        }

        val constraint_zhuxiao = findViewById<ConstraintLayout>(R.id.constraintZhuxiao)
        constraint_zhuxiao.setTriggerDelay(600)
        constraint_zhuxiao.setOnClickListener {
            if (constraint_zhuxiao.clickEnable()) {
                RouterJump.jumpWeb(SettingItems.getContext(), "${INetHelper.getActiveUrl()}h5/protocol/?type=authority")
            }
        }
        val constraintYinsizhengce = findViewById<ConstraintLayout>(R.id.constraintYinsizhengce)
        constraintYinsizhengce.setTriggerDelay(600)
        constraintYinsizhengce.setOnClickListener {
            if (constraintYinsizhengce.clickEnable()) {
                // These two rows take fixed URLs from BaseConfig instead of building them on the
                // active base URL like the two rows above.
                RouterJump.jumpWeb(SettingItems.getContext(), BaseConfig.getPrivacyPolicyUrl2())
            }
        }
        val constraintYonghuxieyi = findViewById<ConstraintLayout>(R.id.constraintYonghuxieyi)
        constraintYonghuxieyi.setTriggerDelay(600)
        constraintYonghuxieyi.setOnClickListener {
            if (constraintYonghuxieyi.clickEnable()) {
                RouterJump.jumpWeb(SettingItems.getContext(), BaseConfig.getUserAgreementUrl2())
            }
        }
    }


}
