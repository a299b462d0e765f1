/*
 * Describes what a host supplies to the scaffold module as an ARouter provider in which every
 * method has a body, so an implementation overrides only what differs. Left unoverridden, lists
 * come back empty and getMainFragment returns null. The notification dialog does nothing, the
 * patrol count is 0 and the flags are false, except homeTabUseIconColor and
 * showProtocolAgreeDialog, which default to true. getPatrolWaitSyncTaskSize is a suspend function,
 * so it can only be called from a coroutine.
 */
package com.zendenor.scaffold.config

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.base.entity.MainTabEntity
import com.zendenor.base.ui.fragment.BaseMainFragment
import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.scaffold.bean.ServiceCenterItemType

/**
 * 脚手架模块的宿主配置，宿主在 /scaffold_host/ScaffoldProviderImpl 提供实现。
 * 每个方法都有默认值，宿主只覆盖需要的部分。
 */
interface ScaffoldProvider : IProvider {

    /**
     * ARouter calls init once, when it first creates the provider; the empty body means an
     * implementation needs no setup unless it overrides this.
     */
    override fun init(context: Context?) {
    }

    /** 首页底部的tab */
    fun getMainTabs(context: Context): List<MainTabEntity> = emptyList()

    /** 自定义的主页Fragment，为null时使用默认的MainFragment */
    fun getMainFragment(): BaseMainFragment? = null

    /** Sbp首页显示的条目 */
    fun getSbpHomeItem(): List<SbpHomeItemType> = emptyList()

    /** 服务中心显示的条目 */
    fun getServiceCenterItem(): List<ServiceCenterItemType> = emptyList()

    /** 我的底部服务中心是否读取缓存 */
    fun MyBomCenterUseCache(): Boolean = false

    fun appIsCy(): Boolean = false

    fun appIsSDZH(): Boolean = false

    fun appIsSDZHSBP(): Boolean = false

    fun appUseNewActivityUI(): Boolean = false

    fun appUseNewFK(): Boolean = false

    /** 检查通知权限的弹框 */
    fun showCheckNotificationDialog(context: Activity) {
    }

    fun appCqchuanyinOpen(): Boolean = false

    /** 首页tab图标是否使用颜色着色 */
    fun homeTabUseIconColor(): Boolean = true

    fun appUseNewLists(): Boolean = false

    fun appUseNewPrivacy(): Boolean = false

    fun appUseOldUrl(): Boolean = false

    fun appXaycSbp(): Boolean = false

    /** 服务中心是否读取缓存 */
    fun readServiceCenterUseCache(): Boolean = false

    /** Sbp首页是否显示扫一扫 */
    fun sbpHomeShowScan(): Boolean = false

    fun appIsCqchuanyin(): Boolean = false

    fun appUseNewActivityUIbyCqcy(): Boolean = false

    fun sbpIsXadzg(): Boolean = false

    /** 今天是否已提示打开通知 */
    fun showCheckNotificationEnableToday(): Boolean = false

    /** 是否显示引导页 */
    fun showGuide(): Boolean = false

    fun appUseNewDiscovery(): Boolean = false

    /** 巡更待同步的任务数 */
    suspend fun getPatrolWaitSyncTaskSize(): Int = 0

    fun showMeetingSchedule(): Boolean = false

    /** 首页是否使用新样式 */
    fun appHomeUseNewUi(): Boolean = false

    fun appUseNewQrCode(): Boolean = false

    /** Sbp首页是否使用新样式 */
    fun sbpHomeUseNewUi(): Boolean = false

    /** 启动时是否检查隐私协议的版本 */
    fun appUsePutpngGuang(): Boolean = false

    fun showOperatingAssets(): Boolean = false

    fun showResourceSchedule(): Boolean = false

    /** 首次启动是否弹出隐私协议 */
    fun showProtocolAgreeDialog(): Boolean = true
}
