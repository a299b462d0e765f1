/*
 * Forwards every ScaffoldProvider query to the host's implementation, looked up once through
 * ARouter at /scaffold_host/ScaffoldProviderImpl. When no implementation was found, it falls back
 * to the interface's default method. Each override has the same shape: call impl if it exists,
 * otherwise super. On top of that it offers named shortcut queries for scaffold screens, each
 * mapping straight to one or two provider flags. The Sbp home item list is cached in
 * sbpHomeItemTypes, filled on first read and replaced by initSbpHomeConfig.
 */
package com.zendenor.scaffold.config

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.DeviceUtils
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.entity.MainTabEntity
import com.zendenor.base.ui.fragment.BaseMainFragment
import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.scaffold.bean.ServiceCenterItemType
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.logE

/**
 * 通过路由找到宿主的 [ScaffoldProvider]，找不到时使用接口的默认值。
 * 除接口的方法外，还提供脚手架页面按宿主配置判断的快捷方法。
 */
object ScaffoldHelper : ScaffoldProvider {

    /**
     * The lookup runs once and its result is kept, even null.
     */
    private val implLazy by lazy(LazyThreadSafetyMode.NONE) {
        // With no router the lookup is skipped silently and impl stays null, without the log or
        // toast below.
        val router = ARouterUtil.router
        var impl: ScaffoldProvider? = null
        if (router != null) {
            // Both a thrown exception and a result that is not a ScaffoldProvider end up as null.
            impl = try {
                router.build("/scaffold_host/ScaffoldProviderImpl").navigation() as? ScaffoldProvider
            } catch (ignore: Exception) {
                null
            }
            if (impl == null) {
                val tip = "没有找到${ScaffoldProvider::class.java.simpleName}的实现类"
                logE(tip, ARouterUtil.tag)
                // The warning toast appears only when AppUtils.isDebug2() is true; the error log
                // is written either way.
                if (AppUtils.isDebug2()) {
                    ToastUtils2.showWarn(tip, ARouterUtil.tag)
                }
            }
        }
        // Null is kept as the lazy value too, so a failed lookup is never retried for the life of
        // this object.
        impl
    }

    /**
     * Going through this getter makes the first provider call trigger the one-time lookup.
     */
    private val impl: ScaffoldProvider? get() = implLazy

    val instance: ScaffoldHelper
        get() = this

    /** Sbp首页条目，[initSbpHomeConfig] 时从宿主读取 */
    private var sbpHomeItemTypes: List<SbpHomeItemType>? = null

    override fun init(context: Context?) {
    }

    override fun getMainTabs(context: Context): List<MainTabEntity> =
        impl?.getMainTabs(context) ?: super.getMainTabs(context)

    /**
     * Because ?: also catches a null result, a host that returns null here still gets the
     * interface default.
     */
    override fun getMainFragment(): BaseMainFragment? = impl?.getMainFragment() ?: super.getMainFragment()

    override fun getSbpHomeItem(): List<SbpHomeItemType> = impl?.getSbpHomeItem() ?: super.getSbpHomeItem()

    override fun getServiceCenterItem(): List<ServiceCenterItemType> =
        impl?.getServiceCenterItem() ?: super.getServiceCenterItem()

    override fun MyBomCenterUseCache(): Boolean = impl?.MyBomCenterUseCache() ?: super.MyBomCenterUseCache()

    override fun appIsCy(): Boolean = impl?.appIsCy() ?: super.appIsCy()

    override fun appIsSDZH(): Boolean = impl?.appIsSDZH() ?: super.appIsSDZH()

    override fun appIsSDZHSBP(): Boolean = impl?.appIsSDZHSBP() ?: super.appIsSDZHSBP()

    override fun appUseNewActivityUI(): Boolean = impl?.appUseNewActivityUI() ?: super.appUseNewActivityUI()

    override fun appUseNewFK(): Boolean = impl?.appUseNewFK() ?: super.appUseNewFK()

    override fun showCheckNotificationDialog(context: Activity) {
        // When impl exists, its call yields Unit, which is non-null, so super is not called; super
        // runs only when impl is null.
        impl?.showCheckNotificationDialog(context) ?: super.showCheckNotificationDialog(context)
    }

    override fun appCqchuanyinOpen(): Boolean = impl?.appCqchuanyinOpen() ?: super.appCqchuanyinOpen()

    override fun homeTabUseIconColor(): Boolean = impl?.homeTabUseIconColor() ?: super.homeTabUseIconColor()

    override fun appUseNewLists(): Boolean = impl?.appUseNewLists() ?: super.appUseNewLists()

    override fun appUseNewPrivacy(): Boolean = impl?.appUseNewPrivacy() ?: super.appUseNewPrivacy()

    override fun appUseOldUrl(): Boolean = impl?.appUseOldUrl() ?: super.appUseOldUrl()

    override fun appXaycSbp(): Boolean = impl?.appXaycSbp() ?: super.appXaycSbp()

    override fun readServiceCenterUseCache(): Boolean =
        impl?.readServiceCenterUseCache() ?: super.readServiceCenterUseCache()

    override fun sbpHomeShowScan(): Boolean = impl?.sbpHomeShowScan() ?: super.sbpHomeShowScan()

    override fun appIsCqchuanyin(): Boolean = impl?.appIsCqchuanyin() ?: super.appIsCqchuanyin()

    override fun appUseNewActivityUIbyCqcy(): Boolean =
        impl?.appUseNewActivityUIbyCqcy() ?: super.appUseNewActivityUIbyCqcy()

    override fun sbpIsXadzg(): Boolean = impl?.sbpIsXadzg() ?: super.sbpIsXadzg()

    override fun showCheckNotificationEnableToday(): Boolean =
        impl?.showCheckNotificationEnableToday() ?: super.showCheckNotificationEnableToday()

    override fun showGuide(): Boolean = impl?.showGuide() ?: super.showGuide()

    override fun appUseNewDiscovery(): Boolean = impl?.appUseNewDiscovery() ?: super.appUseNewDiscovery()

    /**
     * Suspends in the host's implementation when there is one, otherwise in the interface default.
     */
    override suspend fun getPatrolWaitSyncTaskSize(): Int =
        impl?.getPatrolWaitSyncTaskSize() ?: super.getPatrolWaitSyncTaskSize()

    override fun showMeetingSchedule(): Boolean = impl?.showMeetingSchedule() ?: super.showMeetingSchedule()

    override fun appHomeUseNewUi(): Boolean = impl?.appHomeUseNewUi() ?: super.appHomeUseNewUi()

    override fun appUseNewQrCode(): Boolean = impl?.appUseNewQrCode() ?: super.appUseNewQrCode()

    override fun sbpHomeUseNewUi(): Boolean = impl?.sbpHomeUseNewUi() ?: super.sbpHomeUseNewUi()

    override fun appUsePutpngGuang(): Boolean = impl?.appUsePutpngGuang() ?: super.appUsePutpngGuang()

    override fun showOperatingAssets(): Boolean = impl?.showOperatingAssets() ?: super.showOperatingAssets()

    override fun showResourceSchedule(): Boolean = impl?.showResourceSchedule() ?: super.showResourceSchedule()

    override fun showProtocolAgreeDialog(): Boolean =
        impl?.showProtocolAgreeDialog() ?: super.showProtocolAgreeDialog()

    /****************************** 启动 ******************************/

    /** 首次启动是否需要同意隐私协议 */
    fun needAgreeProtocol(): Boolean = showProtocolAgreeDialog()

    /** 唱阅节点使用唱阅的隐私弹框 */
    fun useCyAgreeDialog(): Boolean = appIsCqchuanyin() || appIsCy()

    /** 唱阅节点：启动时检查隐私协议版本和广告 */
    fun isSpecialNode(): Boolean = appIsCqchuanyin()

    /**
     * Same flag as isCyApp.
     */
    fun isUnregisteredChannel(): Boolean = appIsCy()

    /** 启动时是否检查隐私协议的版本 */
    fun needPrivacyCheck(): Boolean = appUsePutpngGuang()

    /** 隐私协议使用新的地址 */
    fun isSpecialVersion(): Boolean = appUseNewPrivacy()

    fun isDebugMode(): Boolean = appUseNewPrivacy()

    /****************************** 首页 ******************************/

    fun isCyApp(): Boolean = appIsCy()

    fun isCyPlatform(): Boolean = appIsCqchuanyin()

    /**
     * True when either Cy flag is set; for example, appIsCy false and appIsCqchuanyin true gives
     * true.
     */
    fun isCyVersion(): Boolean = appIsCy() || appIsCqchuanyin()

    /**
     * This query and the style queries down to needsSideMargin all read appHomeUseNewUi, so they
     * always agree.
     */
    fun isCyNewVersion(): Boolean = appHomeUseNewUi()

    /** 首页的新样式：大标题、透明背景、两侧边距 */
    fun isBigStyle(): Boolean = appHomeUseNewUi()

    fun isAltStyle(): Boolean = appHomeUseNewUi()

    fun isAlternate(): Boolean = appHomeUseNewUi()

    fun isHomeStyle(): Boolean = appHomeUseNewUi()

    fun isLargeTextMode(): Boolean = appHomeUseNewUi()

    fun isDarkStyle(): Boolean = appHomeUseNewUi()

    fun isMeetRoomVisible(): Boolean = appHomeUseNewUi()

    val needsSideMargin: Boolean
        get() = appHomeUseNewUi()

    /** 既不显示会议室预定也不显示资源预定 */
    fun isMeetRoomHidden(): Boolean = !showMeetingSchedule() && !showResourceSchedule()

    /** 资源预定 */
    fun isResourceMode(): Boolean = showResourceSchedule()

    /**
     * Follows showMeetingSchedule, while isTimeSelectEnabled follows showResourceSchedule.
     */
    fun isTimeAxisEnabled(): Boolean = showMeetingSchedule()

    fun isTimeSelectEnabled(): Boolean = showResourceSchedule()

    /**
     * Answered by DeviceUtils from the device itself, not by the host.
     */
    fun isTablet(): Boolean = DeviceUtils.isTablet()

    /**
     * The login state comes from IBaseHelper, not from the provider.
     */
    fun isLogin(): Boolean = IBaseHelper.isLogin()

    /** 未登录时扫码使用新的入门禁页面 */
    fun isSupportTouristMode(): Boolean = appUseNewQrCode()

    /****************************** 发现 ******************************/

    fun isNewStyle(): Boolean = appUseNewActivityUI()

    fun isFollowStyle(): Boolean = appUseNewDiscovery()

    /****************************** Sbp ******************************/

    fun isSbpMode(): Boolean = appIsSDZHSBP()

    /**
     * isSbpMode and isStandardMode read different host flags, appIsSDZHSBP and appIsSDZH, so both
     * can be true at once.
     */
    fun isStandardMode(): Boolean = appIsSDZH()

    fun isSbpHomeStyle(): Boolean = sbpHomeUseNewUi()

    val isSimpleSbpHome: Boolean
        get() = sbpIsXadzg()

    val isTopImageVariant2: Boolean
        get() = appXaycSbp()

    /** 重新读取宿主配置的Sbp首页条目 */
    fun initSbpHomeConfig() {
        // Re-reads from the host and replaces any cached list, so later getSbpHomeItemTypesList
        // calls see the new value.
        sbpHomeItemTypes = getSbpHomeItem()
    }

    /**
     * Example: if initSbpHomeConfig has not run, the first call reads getSbpHomeItem and caches
     * it. Later calls return that list until initSbpHomeConfig replaces it.
     */
    fun getSbpHomeItemTypesList(): List<SbpHomeItemType> = sbpHomeItemTypes ?: getSbpHomeItem().also {
        sbpHomeItemTypes = it
    }

    /**
     * Not cached: every call asks the host again.
     */
    fun getServiceCenterItemTypesList(): List<ServiceCenterItemType> = getServiceCenterItem()
}
