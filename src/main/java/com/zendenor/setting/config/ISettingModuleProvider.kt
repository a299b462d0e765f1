/*
 * Declares the settings module's provider contract with defaults: a seven-entry item list ending
 * with dividerItem and logoutItem, and network logout enabled.
 */
package com.zendenor.setting.config

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.setting.entity.SettingAdapterInf

/**
 * 设置模块对外提供的接口
 */
interface ISettingModuleProvider : IProvider {

    /**
     * 配置列表
     */
    fun getSettingItems(): MutableList<SettingAdapterInf?> = mutableListOf(
        cacheItem, agreementItem, privacyItem, versionItem, aboutItem, dividerItem, logoutItem
    )

    /**
     * 是否请求网络执行登出
     */
    fun logoutWithNet() = true

    /**
     * Left empty so implementations need no setup step.
     */
    override fun init(context: Context?) {
    }
}
