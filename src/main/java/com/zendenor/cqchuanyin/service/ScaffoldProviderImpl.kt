/*
 * Host scaffold configuration, registered with ARouter, that answers the scaffold's feature-flag
 * and layout queries. Most methods simply forward to a single ScaffoldProviderDefaultImpl created
 * with the object. The main tab list is built here, several flags are fixed to true, and
 * homeTabUseIconColor is fixed to false. init is empty, so no call has to come first.
 */
package com.zendenor.cqchuanyin.service

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.entity.MainChildFragmentType
import com.zendenor.base.entity.MainTabEntity
import com.zendenor.base.ui.fragment.BaseMainFragment
import com.zendenor.cqchuanyin.R
import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.scaffold.bean.ServiceCenterItemType
import com.zendenor.scaffold.config.ScaffoldProvider
import com.zendenor.scaffold.config.ScaffoldProviderDefaultImpl

@Route(path = "/scaffold_host/ScaffoldProviderImpl")
class ScaffoldProviderImpl : ScaffoldProvider {
    /**
     * Created eagerly, one per provider instance, and shared by every forwarding override, so any
     * state it holds is common to them.
     */
    private val defaultProvider = ScaffoldProviderDefaultImpl()

    /**
     * Intentionally empty: context is ignored, and the default provider's init is not invoked from
     * here.
     */
    override fun init(context: Context?) {
    }

    override fun MyBomCenterUseCache(): Boolean {
        return defaultProvider.MyBomCenterUseCache()
    }

    /**
     * Builds a new list on each call, with three tabs in the order home, discovery and mine. Each
     * tab pairs a fragment type with its selected and unselected icons, and context is unused.
     */
    override fun getMainTabs(context: Context): List<MainTabEntity> {
        return listOf(
            MainTabEntity(
                type = MainChildFragmentType.HOME_CQC,
                title = "首页",
                selectedIcon = R.drawable.ic_tab_home_enable,
                unselectedIcon = R.drawable.ic_tab_home_normal,
            ),
            MainTabEntity(
                type = MainChildFragmentType.DISCOVERY_NEW,
                title = "发现",
                selectedIcon = R.drawable.ic_tab_fx_enable,
                unselectedIcon = R.drawable.ic_tab_fx_normal,
            ),
            MainTabEntity(
                type = MainChildFragmentType.CY_MINE,
                title = "我的",
                selectedIcon = R.drawable.ic_tab_my2_enable,
                unselectedIcon = R.drawable.ic_tab_my2_normal,
            ),
        )
    }

    override fun getMainFragment(): BaseMainFragment? {
        return defaultProvider.getMainFragment()
    }

    override fun getSbpHomeItem(): List<SbpHomeItemType> {
        return defaultProvider.getSbpHomeItem()
    }

    override fun getServiceCenterItem(): List<ServiceCenterItemType> {
        return defaultProvider.getServiceCenterItem()
    }

    /**
     * Left to the default, unlike appIsCqchuanyin below, which is fixed to true.
     */
    override fun appIsCy(): Boolean {
        return defaultProvider.appIsCy()
    }

    override fun appIsSDZH(): Boolean {
        return defaultProvider.appIsSDZH()
    }

    override fun appIsSDZHSBP(): Boolean {
        return defaultProvider.appIsSDZHSBP()
    }

    override fun appUseNewActivityUI(): Boolean {
        return defaultProvider.appUseNewActivityUI()
    }

    override fun appUseNewFK(): Boolean {
        return defaultProvider.appUseNewFK()
    }

    override fun showCheckNotificationDialog(context: Activity) {
        defaultProvider.showCheckNotificationDialog(context)
    }

    /**
     * Fixed to true instead of forwarding to the default provider.
     */
    override fun appCqchuanyinOpen(): Boolean {
        return true
    }

    /**
     * Fixed to false, overriding whatever the default would report.
     */
    override fun homeTabUseIconColor(): Boolean {
        return false
    }

    override fun appUseNewLists(): Boolean {
        return defaultProvider.appUseNewLists()
    }

    override fun appUseNewPrivacy(): Boolean {
        return defaultProvider.appUseNewPrivacy()
    }

    override fun appUseOldUrl(): Boolean {
        return defaultProvider.appUseOldUrl()
    }

    override fun appXaycSbp(): Boolean {
        return defaultProvider.appXaycSbp()
    }


    override fun readServiceCenterUseCache(): Boolean {
        return defaultProvider.readServiceCenterUseCache()
    }

    override fun sbpHomeShowScan(): Boolean {
        return defaultProvider.sbpHomeShowScan()
    }

    /**
     * Hardcoded true, independent of appIsCy, which the default decides.
     */
    override fun appIsCqchuanyin(): Boolean = true

    /**
     * Hardcoded true, separate from appUseNewActivityUI, which forwards.
     */
    override fun appUseNewActivityUIbyCqcy(): Boolean {
        return true
    }

    override fun sbpIsXadzg(): Boolean = defaultProvider.sbpIsXadzg()

    override fun showCheckNotificationEnableToday(): Boolean = defaultProvider.showCheckNotificationEnableToday()

    override fun showGuide(): Boolean = defaultProvider.showGuide()

    /**
     * Hardcoded true regardless of the default.
     */
    override fun appUseNewDiscovery(): Boolean {
        return true
    }

    /**
     * A suspend forward, so callers must be in a coroutine; the count comes straight from the
     * default provider.
     */
    override suspend fun getPatrolWaitSyncTaskSize(): Int {
        return defaultProvider.getPatrolWaitSyncTaskSize()
    }

    override fun showMeetingSchedule(): Boolean = defaultProvider.showMeetingSchedule()

    /**
     * Hardcoded true, while sbpHomeUseNewUi below still forwards.
     */
    override fun appHomeUseNewUi(): Boolean {
        return true
    }

    /**
     * Hardcoded true regardless of the default.
     */
    override fun appUseNewQrCode(): Boolean {
        return true
    }

    override fun sbpHomeUseNewUi(): Boolean {
        return defaultProvider.sbpHomeUseNewUi()
    }

    /**
     * Hardcoded true regardless of the default.
     */
    override fun appUsePutpngGuang(): Boolean {
        return true
    }

    override fun showOperatingAssets(): Boolean {
        return defaultProvider.showOperatingAssets()
    }

    /**
     * Fixed to true, while showMeetingSchedule and showOperatingAssets still forward.
     */
    override fun showResourceSchedule(): Boolean {
        return true
    }

    /**
     * Forwards to the default provider, whose answer is returned unchanged.
     */
    override fun showProtocolAgreeDialog(): Boolean {
        return defaultProvider.showProtocolAgreeDialog()
    }
}
