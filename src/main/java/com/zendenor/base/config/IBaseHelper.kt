/*
 * Finds the host's IBaseProvider once through ARouter and exposes every provider method on the
 * companion object, so callers write IBaseHelper.x() or IBaseHelper.instance.x() without holding
 * an instance. Each override asks the host first and falls back to the interface default when no
 * host was found or the host returned null. The remaining methods are shortcuts that map
 * module-level questions onto those provider flags, so several shortcuts share one flag and change
 * together. The private constructor leaves the companion as the only entry point.
 */
package com.zendenor.base.config

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.blankj.utilcode.util.DeviceUtils
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.utils.FileUploadInf
import com.zendenor.base.utils.Utils
import com.zendenor.base.widget.MultiPhotoStyleInf
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.logV
import com.zendenor.utils.app.toast
import kotlin.LazyThreadSafetyMode

/**
 * 通过路由找到宿主的 [IBaseProvider]，找不到时使用接口的默认值。
 * 除接口的方法外，还提供各模块按宿主配置判断的快捷方法。
 */
class IBaseHelper private constructor() {

    /**
     * The companion implements IBaseProvider itself, so interface defaults reached through super
     * run with this set to the companion and call its overrides; for example,
     * super.activityFragmentInstance() navigates to the host's activityFragmentRouterPath, not the
     * default path.
     */
    companion object : IBaseProvider {
        /**
         * Resolved once on first use without locking, and a null result is cached, so a failed
         * lookup is never retried.
         */
        private val impl: IBaseProvider? by lazy(LazyThreadSafetyMode.NONE) {
            // Without a router the lookup is skipped and null is kept, with nothing logged.
            val router = ARouterUtil.router
            var provider: IBaseProvider? = null
            if (router != null) {
                try {
                    // as? turns a route that yields some other type into null, and a navigation
                    // exception also leaves provider null.
                    provider = router.build("/base_host/IBaseProviderImpl").navigation() as? IBaseProvider
                } catch (e: Exception) {
                }
                // Logs the missing implementation under the router tag; the interface defaults
                // then answer every call.
                if (provider == null) {
                    val msg = "没有找到" + IBaseProvider::class.java.simpleName + "的实现类"
                    logV(msg, ARouterUtil.tag)
                    // 调试时额外提示未找到实现类
                    if (AppUtils.isDebug()) {
                        msg.toast(ARouterUtil.tag)
                    }
                }
            }
            provider
        }

        /**
         * instance and helper both return the companion itself, for callers that expect an object
         * reference.
         */
        val instance: Companion
            get() = this

        val helper: Companion
            get() = this

        /****************************** 宿主的实现 ******************************/

        override fun getFileUploadImpl(): FileUploadInf? = impl?.getFileUploadImpl() ?: super.getFileUploadImpl()

        /**
         * For this and the other non-null return types the fallback is reached when no host was
         * found.
         */
        override fun multiPhotoStyle(): MultiPhotoStyleInf = impl?.multiPhotoStyle() ?: super.multiPhotoStyle()

        override fun activityFragmentRouterPath(): String =
            impl?.activityFragmentRouterPath() ?: super.activityFragmentRouterPath()

        /**
         * A host returning null here falls to super, which navigates by route and casts to
         * BaseFragment, so the result can still be null when the route is missing or yields
         * something else.
         */
        override fun activityFragmentInstance(): BaseFragment? =
            impl?.activityFragmentInstance() ?: super.activityFragmentInstance()

        override fun requireStarColorRes(): Int = impl?.requireStarColorRes() ?: super.requireStarColorRes()

        override fun appIsCqchuanyin(): Boolean = impl?.appIsCqchuanyin() ?: super.appIsCqchuanyin()

        override fun appIsCqchuanyinStd(): Boolean = impl?.appIsCqchuanyinStd() ?: super.appIsCqchuanyinStd()

        override fun useNewRichText(): Boolean = impl?.useNewRichText() ?: super.useNewRichText()

        override fun unReadMessageType(): Int = impl?.unReadMessageType() ?: super.unReadMessageType()

        override fun useAppConsult(): Boolean = impl?.useAppConsult() ?: super.useAppConsult()

        override fun ignoreTokenRefresh(): List<String> = impl?.ignoreTokenRefresh() ?: super.ignoreTokenRefresh()

        override fun getPushId(): String = impl?.getPushId() ?: super.getPushId()

        override fun GuideUseOnePic(): Boolean = impl?.GuideUseOnePic() ?: super.GuideUseOnePic()

        override fun appSource(): Int = impl?.appSource() ?: super.appSource()

        override fun appUseNewFK(): Boolean = impl?.appUseNewFK() ?: super.appUseNewFK()

        override fun isPushOnline(): Boolean = impl?.isPushOnline() ?: super.isPushOnline()

        override fun needAgreeProtocol(): Boolean = impl?.needAgreeProtocol() ?: super.needAgreeProtocol()

        override fun isSupportTouristMode(): Boolean = impl?.isSupportTouristMode() ?: super.isSupportTouristMode()

        /**
         * Used by toLogin below, so the login route follows the host.
         */
        override fun loginPath(): String = impl?.loginPath() ?: super.loginPath()

        override fun backIconRes(): Int? = impl?.backIconRes() ?: super.backIconRes()

        /**
         * Without a host this comes from DeviceUtils.getUniqueDeviceId.
         */
        override fun getDeviceId(): String = impl?.getDeviceId() ?: super.getDeviceId()

        override fun useNewApi(): Boolean = impl?.useNewApi() ?: super.useNewApi()

        override fun useV22Api(): Boolean = impl?.useV22Api() ?: super.useV22Api()

        override fun useBodyRequest(): Boolean = impl?.useBodyRequest() ?: super.useBodyRequest()

        override fun needsUserAesKey(): Boolean = impl?.needsUserAesKey() ?: super.needsUserAesKey()

        override fun needFetchImageUrl(): Boolean = impl?.needFetchImageUrl() ?: super.needFetchImageUrl()

        override fun isCameraOnly(): Boolean = impl?.isCameraOnly() ?: super.isCameraOnly()

        override fun isHideSign(): Boolean = impl?.isHideSign() ?: super.isHideSign()

        override fun shouldHideCarGuide(): Boolean = impl?.shouldHideCarGuide() ?: super.shouldHideCarGuide()

        override fun isScanCodeEnabled(): Boolean = impl?.isScanCodeEnabled() ?: super.isScanCodeEnabled()

        override fun isH5VisitDetailEnabled(): Boolean =
            impl?.isH5VisitDetailEnabled() ?: super.isH5VisitDetailEnabled()

        override fun showVisitEndTime(): Boolean = impl?.showVisitEndTime() ?: super.showVisitEndTime()

        override fun isEncodeUrl(): Boolean = impl?.isEncodeUrl() ?: super.isEncodeUrl()

        override fun isShopMode(): Boolean = impl?.isShopMode() ?: super.isShopMode()

        override fun isMock(): Boolean = impl?.isMock() ?: super.isMock()

        override fun isTypeSplit(): Boolean = impl?.isTypeSplit() ?: super.isTypeSplit()

        override fun isTicketSnFormatEnabled(): Boolean =
            impl?.isTicketSnFormatEnabled() ?: super.isTicketSnFormatEnabled()

        override fun isCustomStyle(): Boolean = impl?.isCustomStyle() ?: super.isCustomStyle()

        override fun isEnterpriseEdition(): Boolean = impl?.isEnterpriseEdition() ?: super.isEnterpriseEdition()

        override fun useEnumLive(): Boolean = impl?.useEnumLive() ?: super.useEnumLive()

        override fun isAliveLogEnabled(): Boolean = impl?.isAliveLogEnabled() ?: super.isAliveLogEnabled()

        override fun isJiJiaEnabled(): Boolean = impl?.isJiJiaEnabled() ?: super.isJiJiaEnabled()

        override fun isPayParkingMode(): Boolean = impl?.isPayParkingMode() ?: super.isPayParkingMode()

        override fun usePayAmount(): Boolean = impl?.usePayAmount() ?: super.usePayAmount()

        override fun useControlValue(): Boolean = impl?.useControlValue() ?: super.useControlValue()

        override fun useDeviceValues(): Boolean = impl?.useDeviceValues() ?: super.useDeviceValues()

        override fun isVisitorMode(): Boolean = impl?.isVisitorMode() ?: super.isVisitorMode()

        override fun isCompanyUser(): Boolean = impl?.isCompanyUser() ?: super.isCompanyUser()

        override fun isAlternateApp(): Boolean = impl?.isAlternateApp() ?: super.isAlternateApp()

        override fun appIsSDZH(): Boolean = impl?.appIsSDZH() ?: super.appIsSDZH()

        /****************************** 登录 ******************************/

        /** 用户是否登录 */
        fun isLogin(): Boolean = BaseConfig.isLogin

        /** 游客模式：登录页打开在当前页之上，登录或退出后回到当前页 */
        fun isTouristMode(): Boolean = isSupportTouristMode()

        /** 游客状态下未登录 */
        fun isTouristNotLogin(): Boolean = BaseConfig.isTouristNotLogin

        /** 未登录时可以跳过登录进入首页 */
        fun canSkipLogin(): Boolean = isSupportTouristMode()

        /** 没有token时需要去登录 */
        fun needLogin(): Boolean = !isSupportTouristMode()

        /** 启动时需要先同意隐私协议 */
        fun isAgreeLoadRequired(): Boolean = needAgreeProtocol()

        /**
         * 跳转登录页
         * @param block 跳转传参等扩展
         */
        fun toLogin(context: Context, block: Postcard.() -> Unit = {}) {
            // block is passed on to Utils.jump2Login so callers can add extras to the Postcard for
            // the host's login route.
            Utils.jump2Login(context, loginPath(), block)
        }

        fun goLogin(context: Context) {
            // Same as toLogin with no extras.
            toLogin(context)
        }

        /** 清除登录信息后打开登录页 */
        fun openPage(context: Context) {
            // Also toLogin with an empty block.
            toLogin(context)
        }

        /**
         * Alias of appSource(), the host's request source, 0 by default.
         */
        fun getAppSource(): Int = appSource()

        /** 标题栏返回图标 */
        val leftIcon: Int?
            get() = backIconRes()

        /****************************** 宿主 ******************************/

        fun isCy(): Boolean = appIsCqchuanyin()

        /**
         * isCy, isCyVersion, isCustomBuild, isPassingLimit and isShowAllMenu all read
         * appIsCqchuanyin, so a host flipping it changes all five.
         */
        fun isCyVersion(): Boolean = appIsCqchuanyin()

        /**
         * isCy2Version and isClientB both read appIsCqchuanyinStd.
         */
        fun isCy2Version(): Boolean = appIsCqchuanyinStd()

        /** 唱阅的注销页面 */
        fun isCustomBuild(): Boolean = appIsCqchuanyin()

        /** 唱阅节点：访客审核通过前确认入园须知 */
        fun isPassingLimit(): Boolean = appIsCqchuanyin()

        /** 唱阅的“我的”菜单可以展开全部 */
        fun isShowAllMenu(): Boolean = appIsCqchuanyin()

        fun isSDZHVersion(): Boolean = appIsSDZH()

        /**
         * Not a host setting: DeviceUtils decides it from the running device.
         */
        fun isTablet(): Boolean = DeviceUtils.isTablet()

        /****************************** 访客 ******************************/

        /** 新的访客邀请流程 */
        fun isAlternateVisitMode(): Boolean = appUseNewFK()

        /** 访客预约使用新的页面（标准版宿主）：再次预约打开 VisitorAppointmentAty2，预约记录显示结束时间 */
        fun isClientB(): Boolean = appIsCqchuanyinStd()

        /** 访客预约提交第二个公司地址和结束时间 */
        fun useCompanyAddressId2(): Boolean = appUseNewFK()

        /** 访客预约提交结束时间 */
        fun hasVisitEndTime(): Boolean = showVisitEndTime()

        /****************************** 接口版本 ******************************/

        fun isNewApi(): Boolean = useNewApi()

        /**
         * JvmName renames the getter because its default JVM name, isNewApi(), would clash with
         * the function above; Java callers use isNewApiValue().
         */
        @get:JvmName("isNewApiValue")
        val isNewApi: Boolean
            get() = useNewApi()

        /**
         * isNewApi, isNewApiEnabled, useV2Api and useNewSubmitApi all read useNewApi, so one host
         * flag switches them together.
         */
        fun isNewApiEnabled(): Boolean = useNewApi()

        fun useV2Api(): Boolean = useNewApi()

        fun useNewSubmitApi(): Boolean = useNewApi()

        /**
         * Reads useV22Api, a separate flag from useNewApi.
         */
        fun isV22Enabled(): Boolean = useV22Api()

        /**
         * Reads the host's useBodyRequest flag, false by default.
         */
        fun useJsonBody(): Boolean = useBodyRequest()

        /****************************** 其他 ******************************/

        fun ignoreUrls(): List<String> = ignoreTokenRefresh()

        /**
         * Returns a color resource id, R.color.c5 unless the host overrides it.
         */
        fun getStarColor(): Int = requireStarColorRes()

        /**
         * Falls back to multiPhotoCyStyle without a host.
         */
        fun getMultiPhotoStyle(): MultiPhotoStyleInf = multiPhotoStyle()

        /**
         * activityFragment, getActivityFragment, activityListFragment and
         * getInformationBxgtListV3Fragment all call activityFragmentInstance, so each call
         * resolves the fragment again rather than reusing one.
         */
        fun activityFragment(): BaseFragment? = activityFragmentInstance()

        fun getActivityFragment(): BaseFragment? = activityFragmentInstance()

        fun activityListFragment(): BaseFragment? = activityFragmentInstance()

        /** 运营活动 */
        fun getInformationBxgtListV3Fragment(): BaseFragment? = activityFragmentInstance()

        /** 富文本使用新的包裹样式 */
        fun showCloudOb(): Boolean = useNewRichText()
    }
}
