/*
 * Shows the settings page. setup fills the list once with the rows from
 * ISettingModuleProviderHelper. The logout row in SettingItems finds this page as the top activity
 * and calls logout. logout asks the view model first and calls Utils.logout only when that returns
 * true.
 */
package com.zendenor.setting.ui

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.Utils
import com.zendenor.setting.R
import com.zendenor.setting.adapter.SettingAdapter
import com.zendenor.setting.config.ISettingModuleProviderHelper
import com.zendenor.setting.vm.SettingViewModel
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 设置：各行由宿主的 [ISettingModuleProviderHelper] 给出，退出登录时按配置先请求登出接口
 */
@Route(path = "/setting/SettingsAty")
class SettingsAty : BaseActivity() {

    /**
     * Obtained through viewModels, so it belongs to this activity.
     */
    private val settingVm by viewModels<SettingViewModel>()

    private val adapter by lazy { SettingAdapter(this, R.color.c12) }

    override fun bindLayout(): Int = R.layout.setting_activity_settings

    override fun setup() {
        initTitleBar(this, findViewById<CustomTitleBar>(R.id.titleBar)) { setTitle("设置") }
        findViewById<RecyclerView>(R.id.rvSetting).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Null rows from a provider are dropped. The list is read once here and is not refreshed
        // while the page is open.
        adapter.refreshData(ISettingModuleProviderHelper.getSettingItems().filterNotNull())
    }

    /**
     * 退出登录：登出成功后清除登录信息并回到首页(或关闭本页)
     */
    fun logout() {
        lifeLaunch {
            // A false result leaves the user on this page with the login intact.
            if (settingVm.logout()) {
                Utils.logout(this@SettingsAty)
            }
        }
    }
}
