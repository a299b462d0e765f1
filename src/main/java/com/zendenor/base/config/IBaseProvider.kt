/*
 * Declares every host setting the base module reads, each with a default body, so a host
 * implementation overrides only what differs. Most Boolean defaults are false; needAgreeProtocol
 * is the only one that defaults to true, while unReadMessageType defaults to 1 and appSource to 0.
 * getFileUploadImpl and backIconRes default to null, which IBaseHelper passes on unchanged.
 * activityFragmentInstance navigates to whatever activityFragmentRouterPath returns and casts the
 * result, so overriding only the path is enough to swap the fragment. getDeviceId comes from
 * DeviceUtils and multiPhotoStyle from multiPhotoCyStyle, not from host data, and extending
 * IProvider lets IBaseHelper find an implementation by route.
 */
package com.zendenor.base.config

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.blankj.utilcode.util.DeviceUtils
import com.zendenor.base.R
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.utils.FileUploadInf
import com.zendenor.base.widget.MultiPhotoStyleInf
import com.zendenor.base.widget.multiPhotoCyStyle
import com.zendenor.utils.app.ARouterUtil

/**
 * base模块的宿主配置，宿主在 /base_host/IBaseProviderImpl 提供实现（由 [IBaseHelper] 查找）。
 * 每个方法都有默认值，宿主只覆盖需要的部分。
 */
interface IBaseProvider : IProvider {

    /**
     * IProvider requires init; the empty body means a host needs no setup code, and the Context
     * argument is not used here.
     */
    override fun init(context: Context?) {
    }

    /****************************** 宿主已配置 ******************************/

    /** 文件上传的实现 */
    fun getFileUploadImpl(): FileUploadInf? = null

    /** 多图选择的样式 */
    fun multiPhotoStyle(): MultiPhotoStyleInf = multiPhotoCyStyle

    /** 活动列表Fragment的路由 */
    fun activityFragmentRouterPath(): String = "/activity/ActivityListFragment"

    /** 活动列表Fragment */
    fun activityFragmentInstance(): BaseFragment? =
        ARouterUtil.navigation(activityFragmentRouterPath()) as? BaseFragment

    /** 必填标题前 * 的颜色 */
    fun requireStarColorRes(): Int = R.color.c5

    /**
     * Default false; five IBaseHelper shortcuts, isCy among them, each read only this flag.
     */
    fun appIsCqchuanyin(): Boolean = false

    /**
     * Default false; read by IBaseHelper's isCy2Version and isClientB.
     */
    fun appIsCqchuanyinStd(): Boolean = false

    /** 富文本使用新的包裹样式 */
    fun useNewRichText(): Boolean = false

    /** 未读消息的类型 */
    fun unReadMessageType(): Int = 1

    /** 资讯使用app咨询 */
    fun useAppConsult(): Boolean = false

    /** 不需要刷新token的接口 */
    fun ignoreTokenRefresh(): List<String> = emptyList()

    /** 推送的设备id */
    fun getPushId(): String = ""

    /** 引导页只使用一张图 */
    fun GuideUseOnePic(): Boolean = false

    /** 请求时的来源 */
    fun appSource(): Int = 0

    /** 使用新的访客流程 */
    fun appUseNewFK(): Boolean = false

    /** 推送是否上线 */
    fun isPushOnline(): Boolean = false

    /****************************** 启动与登录 ******************************/

    /** 首次启动是否需要同意隐私协议 */
    fun needAgreeProtocol(): Boolean = true

    /** 是否支持游客模式（未登录也可以进入首页） */
    fun isSupportTouristMode(): Boolean = false

    /** 登录页的路由 */
    fun loginPath(): String = RouterUserPath.USER_LOGIN

    /** 标题栏返回图标，null为默认图标 */
    fun backIconRes(): Int? = null

    /** 设备的唯一码 */
    fun getDeviceId(): String = DeviceUtils.getUniqueDeviceId()

    /****************************** 各模块的开关 ******************************/

    /** 工单等使用新的接口 */
    fun useNewApi(): Boolean = false

    /** 工单使用V2.2的接口 */
    fun useV22Api(): Boolean = false

    /** 请求参数使用请求体 */
    fun useBodyRequest(): Boolean = false

    /** 登录保存用户的AES密钥 */
    fun needsUserAesKey(): Boolean = false

    /** 上传图片后需要再获取图片地址 */
    fun needFetchImageUrl(): Boolean = false

    /** 头像只能拍照 */
    fun isCameraOnly(): Boolean = false

    /** 隐藏个性签名 */
    fun isHideSign(): Boolean = false

    /** 隐藏车辆指引 */
    fun shouldHideCarGuide(): Boolean = false

    /** 通行二维码显示扫码次数 */
    fun isScanCodeEnabled(): Boolean = false

    /** 访客详情使用H5页面 */
    fun isH5VisitDetailEnabled(): Boolean = false

    /** 访客显示结束时间 */
    fun showVisitEndTime(): Boolean = false

    /** 地址拼接编码后的参数 */
    fun isEncodeUrl(): Boolean = false

    /** 商城订单 */
    fun isShopMode(): Boolean = false

    /** 使用模拟接口 */
    fun isMock(): Boolean = false

    /** 待办按类型分开请求 */
    fun isTypeSplit(): Boolean = false

    /** 工单号格式化显示 */
    fun isTicketSnFormatEnabled(): Boolean = false

    /** 报表使用自定义样式 */
    fun isCustomStyle(): Boolean = false

    /** 企业版 */
    fun isEnterpriseEdition(): Boolean = false

    /** 枚举使用实时数据 */
    fun useEnumLive(): Boolean = false

    /** 上报活跃日志 */
    fun isAliveLogEnabled(): Boolean = false

    /** 停车显示计价记录 */
    fun isJiJiaEnabled(): Boolean = false

    /** 停车使用缴费页面 */
    fun isPayParkingMode(): Boolean = false

    /** 停车显示应付金额 */
    fun usePayAmount(): Boolean = false

    /** 设备控制使用controlValue */
    fun useControlValue(): Boolean = false

    /** 设备控制值取自values */
    fun useDeviceValues(): Boolean = false

    /** 首页菜单使用访客模式的图标 */
    fun isVisitorMode(): Boolean = false

    /** 企业用户推送跳转工单详情 */
    fun isCompanyUser(): Boolean = false

    /** 资源订单支付使用资源订单接口 */
    fun isAlternateApp(): Boolean = false

    /** 山东智慧版本 */
    fun appIsSDZH(): Boolean = false
}
