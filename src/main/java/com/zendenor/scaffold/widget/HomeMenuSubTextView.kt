/*
 * A small centered text view that serves as one home menu entry: bind stores a HomeMenuAuthBean
 * and shows its name with an icon above the text, and the click listener installed in init
 * dispatches on the bound item's id to open a screen. Most ids go through navigateTo, which builds
 * an ARouter request carrying the item's isNeedLogin flag, while others call RouterJump helpers,
 * open a web page or launch a WeChat mini program. The QR entrance id refreshes the token through
 * CommonViewModel in a coroutine before navigating, and two ids first ask that view model whether
 * the enterprise is authenticated. Until bind has been called, item is null and clicks do nothing.
 */
package com.zendenor.scaffold.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.config.IBaseLauncherProviderHelper
import com.zendenor.base.utils.AppMetaDataUtil
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.net.config.INetHelper
import com.zendenor.net.config.ITokenHelper
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeMenuAuthBean
import com.zendenor.scaffold.bean.getResIcon
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.utils.LifeCycleInjector
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dp
import com.zendenor.utils.data.saveData
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getLifecycleScope
import com.zendenor.utils.ui.resDrawable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch

/**
 * 首页菜单文本
 */
class HomeMenuSubTextView(context: Context, attributes: AttributeSet? = null) :
    AlphaTextView(context, attributes) {

    /**
     * The menu entry last passed to bind; the click listener reads it on every click, so rebinding
     * a recycled view changes where the next click goes.
     */
    private var item: HomeMenuAuthBean? = null

    /**
     * Created on first use and scoped to the hosting context; it is null when the context itself
     * is not a ViewModelStoreOwner, and then the logged-in QR entrance and both enterprise-auth
     * entries (ids 22 and 42) silently do nothing.
     */
    private val commonViewModel by lazy {
        (this.context as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it)[CommonViewModel::class.java]
        }
    }

    init {
        setTextColor(colorOf(R.color.c4))
        setTextSize(12f)
        compoundDrawablePadding = 6.dp()
        gravity = Gravity.CENTER
        // Sets a 600 ms delay for this view; the listener only acts when clickEnable() returns
        // true.
        setTriggerDelay(600L)
        setOnClickListener {
            if (clickEnable()) {
                // Copied into a local val because a mutable property cannot be smart cast after
                // the null check, and so the branches below all see the same item even if bind
                // runs again during a coroutine.
                val item = item
                if (item != null) {
                    when (item.id) {
                        //访客邀请
                        1 -> {
                            IBaseLauncherProviderHelper.launchVisitorInviteAty(
                                context, item.isNeedLogin
                            )
                        }
                        //物业维修
                        2 -> {
                            navigateTo(context, item, "/work_order/PropertyServiceAty")
                        }
                        //访客审批
                        3 -> {
                            navigateTo(context, item, "/enterprise/VisitAuditAty")
                        }
                        //企业认证
                        4 -> {
                            navigateTo(context, item, "/enterprise/CompanyAuthAty")
                        }
                        //二维码入门禁
                        5 -> {
                            // Logged-in users get a fresh company token first; users who are not
                            // logged in are routed immediately without a network call.
                            if (IBaseHelper.isLogin()) {
                                //二维码已登录
                                getLifecycleScope()?.launch {
                                    // The lambda returns without navigating when there is no view
                                    // model or when the refresh call yields null.
                                    val viewModel = commonViewModel ?: return@launch
                                    val result = viewModel.getRefreshTokenCompany() ?: return@launch
                                    val data = result.data
                                    // Only a successful result with flag == true replaces the
                                    // token; any other result still navigates, using the token
                                    // already held.
                                    if (result.success && data?.flag == true) {
                                        result.data?.token?.let {
                                            // The new token is assigned and its last 16 characters
                                            // are saved under "user_aes_key" before navigation, so
                                            // the opened screen sees both; if the response's token
                                            // is null, no navigation happens at all.
                                            ITokenHelper.token = it
                                            //保存数据到本地磁盘
                                            saveData(
                                                "user_aes_key",
                                                BaseConfig.getLast16Chars(it)
                                            )
                                            navigateTo(
                                                context, item, "/entrance/qrEntranceAuthAtyCyNew"
                                            )
                                        }
                                    } else {
                                        navigateTo(
                                            context, item, "/entrance/qrEntranceAuthAtyCyNew"
                                        )
                                    }
                                }
                            } else {
                                //扫二维码(游客模式)
                                if (ScaffoldHelper.isSupportTouristMode() && !IBaseHelper.isLogin()) {
                                    // In tourist mode a user who is not logged in is sent to the
                                    // same QR screen as a logged-in user; otherwise the older
                                    // qrEntranceAuthAty path is used.
                                    navigateTo(
                                        context, item, "/entrance/qrEntranceAuthAtyCyNew"
                                    )
                                } else {
                                    //二维码未登录
                                    navigateTo(
                                        context, item, "/entrance/qrEntranceAuthAty"
                                    )
                                }
                            }
                        }
                        //访客预约
                        6 -> {
                            navigateTo(context, item, "/enterprise/VisitorAppointmentAty")
                        }
                        //人脸入门禁
                        9 -> {
                            navigateTo(context, item, "/entrance/FaceRecognitionAty")
                        }
                        //停车场
                        10 -> {
                            navigateTo(context, item, "/parking/ParkingAty")
                        }
                        //会议室预约
                        11 -> {
                            RouterJump.launchMeetRoomListAty(context, item.isNeedLogin)
                        }
                        //物料放行(未认证时先去企业认证)
                        22 -> {
                            // authEnterprise reports the result through a callback: authenticated
                            // users open the material permit list, all others are sent to company
                            // authentication first.
                            commonViewModel?.authEnterprise { isAuth ->
                                if (isAuth) {
                                    navigateTo(context, item, "/materialPermit/materialPermitListAty")
                                } else {
                                    navigateTo(context, item, "/enterprise/CompanyAuthAty")
                                }
                            }
                        }
                        //餐饮报名
                        28 -> {
                            navigateTo(context, item, "/bookMeal/boxBookListAty")
                        }
                        //报餐
                        29 -> {
                            navigateTo(context, item, "/report_meal/ReportMealAty")
                        }
                        //车位申请
                        30 -> {
                            navigateTo(context, item, "/vehicle_apply/ApplySpaceAty")
                        }
                        //车辆申请
                        33 -> {
                            navigateTo(context, item, "/vehicle_apply/VehicleApplyAty")
                        }
                        //用品申请
                        34 -> {
                            navigateTo(context, item, "/supplies_apply/SuppliesListAty")
                        }
                        //员工家园
                        35 -> {
                            navigateTo(context, item, "/staff_home/StaffHomeAty")
                        }
                        //中转申请
                        36 -> {
                            navigateTo(context, item, "/communication_transfer/TransferApplyAty")
                        }
                        //工位申请
                        37 -> {
                            navigateTo(context, item, "/work_seat/TemporarySeatApplyAty")
                        }
                        //便利
                        39 -> {
                            navigateTo(context, item, "/service/ConvenienceServicesAty")
                        }
                        //办公室申请
                        40 -> {
                            navigateTo(context, item, "/office/OfficeRoomApplyAty")
                        }
                        //员工管理
                        41 -> {
                            navigateTo(context, item, "/employee_management/HandleAty")
                        }
                        //物品租借(未认证时先去企业认证)
                        42 -> {
                            // Same auth gate as id 22, but leading to the rental screen when the
                            // enterprise is authenticated.
                            commonViewModel?.authEnterprise { isAuth ->
                                if (isAuth) {
                                    navigateTo(context, item, "/rental/ArticleRentalAty")
                                } else {
                                    navigateTo(context, item, "/enterprise/CompanyAuthAty")
                                }
                            }
                        }
                        //企业服务
                        43 -> {
                            RouterJump.launchEnterpriseServiceAty(context, null)
                        }
                        //全部
                        44 -> {
                            navigateTo(context, item, "/scaffold/AllMenuAty")
                        }
                        //宿舍房间
                        45 -> {
                            RouterJump.launchDormitoryServiceAty(context, null)
                        }
                        //停车抽奖
                        46 -> {
                            // The H5 path is appended directly after the active base URL with no
                            // separator, so that base URL is expected to end with a slash.
                            val baseUrl = INetHelper.getActiveUrl()
                            val url =
                                "${baseUrl}h5/vehicle-manage/#/parkingLottery?uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                            RouterJump.jumpWeb(context, url)
                        }
                        //微信小程序
                        47 -> {
                            // A local lazy delegate, resolved when appId is read on the next line;
                            // it stays null when LifeCycleInjector has no application, and then
                            // the WeChat app id falls back to an empty string.
                            val appMetaDataUtil by lazy {
                                LifeCycleInjector.getApplication()?.let { AppMetaDataUtil(it) }
                            }
                            val appId = appMetaDataUtil?.wechatAppId ?: ""
                            val weExtId = item.appId
                            // The WeChat API is registered with the app's own id before the
                            // request is sent; the mini program is identified by the item's appId,
                            // opened at item.appUrl, and always targets the release build.
                            val api = WXAPIFactory.createWXAPI(context, appId)
                            api.registerApp(appId)
                            val req = WXLaunchMiniProgram.Req()
                            req.userName = weExtId // 填小程序原始id
                            req.path = item.appUrl //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                            api.sendReq(req)
                        }
                        //H5应用
                        48 -> {
                            // A missing appUrl ends the click handler without opening anything.
                            val appUrl = item.appUrl ?: return@setOnClickListener
                            RouterJump.jumpWeb(context, appUrl)
                        }
                        else -> ARouterUtil.openPath("/scaffold/EmptyActivity")
                    }
                }
            }
        }
    }

    /**
     * Must be called before the view is clicked; it replaces the stored item and refreshes text
     * and icon together, so a reused view never shows one entry while routing to another.
     */
    fun bind(data: HomeMenuAuthBean) {
        this.item = data
        text = data.name.toString()
        // The icon goes in the top slot (second argument) with its intrinsic size and is chosen
        // from the item id by getResIcon; compoundDrawablePadding from init separates it from the
        // text.
        setCompoundDrawablesWithIntrinsicBounds(
            null, context.resDrawable(data.getResIcon(data.id)), null, null
        )
    }

    /**
     * Nothing happens when context is null or when ARouterUtil.router() returns null; otherwise
     * the request is sent with the callback from navigationCallback().
     */
    private fun navigateTo(context: Context?, item: HomeMenuAuthBean, path: String) {
        val isLogin = item.isNeedLogin
        val navCallback = ARouterUtil.navigationCallback()
        context?.let {
            ARouterUtil.router()?.build(path)?.let {
                // "is_login" carries the item's isNeedLogin flag, not the user's current login
                // state, so the target screen decides whether it requires login.
                it.withBoolean("is_login", isLogin)
                // Always false here, so a login screen opened for this entry does not come back to
                // the current page after login.
                it.withBoolean("login_back_to_current_page", false)
                it.navigation(context, navCallback)
            }
        }

    }
}
