/*
 * Turns a JumpBean, which is a route id plus optional parameters, into navigation. The main jump
 * extension switches on routeId and does one of three things: it builds an ARouter postcard with
 * route-specific extras, it sends a WeChat mini-program launch request, or it hands off to
 * RouterJump. Callers adjust the behaviour through a JumpParams builder block, and the other jump
 * overload, jumpWeb, openMiniProgramById and the alias helpers all end in that same dispatch. A
 * null bean only toasts the JumpParams message. toJump parses JSON into a nullable JumpBean, so
 * its result can be passed straight to jump.
 */
package com.zendenor.base.utils

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.zendenor.base.App
import com.zendenor.base.R
import com.zendenor.base.bean.JumpBean
import com.zendenor.base.bean.JumpParamBean
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.resString
import com.zendenor.utils.app.showToast
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlin.LazyThreadSafetyMode

/**
 * Jump跳转使用的routeId是否不存在字符串
 */
private val routerIdIsEmpty: String by lazy(LazyThreadSafetyMode.NONE) { R.string.base_routerId_is_empty.resString() }

/**
 * Created on first use from App.context without synchronization, so concurrent first access could
 * build it more than once; it supplies the WeChat app id for route 10002.
 */
private val appMetaDataUtil: AppMetaDataUtil by lazy(LazyThreadSafetyMode.NONE) { AppMetaDataUtil(App.context) }

/**
 * 跳转，如果无内容，则提示toast信息
 *
 * @param toast: String?    若不存在路由地址对应的内容，需要提示的信息
 */
fun JumpBean?.jump(context: Context, toast: String? = routerIdIsEmpty, loginBack2PrePage: Boolean = false) {
    // Maps the flat arguments onto the builder: toast replaces the default message, and
    // loginBack2PrePage only has an effect on route 11604, the one branch that reads loginBack.
    jump(context) {
        message = toast
        this.loginBack = loginBack2PrePage
    }
}

/**
 * 跳转，如果无内容，则提示toast信息
 */
fun JumpBean?.jump(context: Context, build: (JumpParams.() -> Unit)? = null) {
    // Starts from the JumpParams initializers, and the optional block overrides them before any
    // branch reads them.
    val jumpParams = JumpParams().apply { build?.invoke(this) }
    if (this == null) {
        jumpParams.message.showToast()
        return
    }
    // Each branch reads only the fields it needs; a routeId not listed here matches no branch and
    // does nothing, with no toast.
    when (this.routeId) {

        // Web页面
        10001 -> {
            // For route 10001 the login flag comes from the bean, the return-after-login flag is
            // always false, and the url may be null when params is missing.
            val callback = ARouterUtil.getNavigationCallback()
            ARouterUtil.getRouter()?.build("/web/JsBridgeWebActivity")
                ?.withBoolean("is_login", this.needLogin)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString("key_web_url", params?.url)
                ?.navigation(context, callback)
        }

        // 微信小程序
        10002 -> {
            val appId = appMetaDataUtil.wechatAppId
            // registerApp runs on every call, before the request is sent, using the same app id
            // that the API object was created with.
            val api = WXAPIFactory.createWXAPI(context, appId).apply { registerApp(appId) }
            val req = WXLaunchMiniProgram.Req()
            req.userName = params?.originId
            req.path = params?.path ?: ""
            // If params is missing, the path falls back to an empty string and the type to 0.
            req.miniprogramType = params?.programType ?: 0
            api.sendReq(req) // 打开微信小程序
        }

        // 验证核销订单
        11604 -> {
            val callback = ARouterUtil.getNavigationCallback()
            // Missing values fall back as follows: type to -1, quantity to 1, and the id to a null
            // string.
            ARouterUtil.getRouter()?.build("/order/VerifyOrderAty")
                ?.withBoolean("is_login", needLogin)
                ?.withBoolean("login_back_to_current_page", jumpParams.loginBack)
                ?.withString("code_key", this.params?.goodsCode)
                ?.withInt("type_key", this.params?.type ?: -1)
                ?.withInt("num_key", this.params?.quantity ?: 1)
                ?.withString("key_string_id", this.params?.id?.toString())
                ?.navigation(context, callback)
        }

        // 奖品记录
        12107 -> {
            val callback = ARouterUtil.getNavigationCallback()
            ARouterUtil.getRouter()?.build("/integral/PrizeRecordAty")
                ?.withBoolean("is_login", needLogin)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString("key_order_id", params?.id?.toString())
                ?.navigation(context, callback)
        }

        // 我的地址列表，只在Activity中跳转
        12501 -> {
            // JumpParams defaults requestCode to -1.
            val requestCode = jumpParams.requestCode
            val loginMark = this.params?.loginMark
            // If params carries any loginMark, the bean's needLogin decides; otherwise the
            // caller's JumpParams.needLogin does. For example, with a null loginMark,
            // bean.needLogin true and jumpParams.needLogin false, is_login ends up false.
            val goLogin = if (loginMark != null) {
                this.needLogin
            } else {
                jumpParams.needLogin
            }
            val callback = ARouterUtil.getNavigationCallback()
            // The postcard is only navigated when context is an Activity, which is what navigation
            // with a requestCode takes; with any other context nothing opens. selectAddress comes
            // from params first and falls back to the caller's value.
            ARouterUtil.getRouter()?.build("/address/MyAddressListAty")
                ?.withBoolean("is_login", goLogin)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withBoolean("key_boolean", this.params?.selectAddress ?: jumpParams.selectAddress)
                ?.let { postcard ->
                    (context as? Activity)?.let { postcard.navigation(it, requestCode, callback) }
                }
        }

        //工单列表
        12006 -> {
            val callback = ARouterUtil.getNavigationCallback()
            ARouterUtil.getRouter()?.build("/base_work_order/OrderListAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString("status_key", "teamHandle")
                ?.apply {
                    // params.type picks the title and work-type string. For example, type 1 sends
                    // "1" with the unfinished-list title. Any other value, including null, adds no
                    // title, type or dates, but the postcard is still navigated.
                    when (this@jump.params?.type) {
                        //全部
                        0 -> {
                            withString("title_key", "工单列表")
                            withString("key_work_type", "0")//0 -- 全部
                            withString("key_work_start_data", this@jump.params?.startDate)
                            withString("key_work_end_data", this@jump.params?.endDate)
                        }
                        //未完成
                        1 -> {
                            withString("title_key", "未完成工单列表")
                            withString("key_work_type", "1")
                            withString("key_work_start_data", this@jump.params?.startDate)
                            withString("key_work_end_data", this@jump.params?.endDate)
                        }
                        //已完成
                        2 -> {
                            withString("title_key", "已完成工单列表")
                            withString("key_work_type", "2")
                            withString("key_work_start_data", this@jump.params?.startDate)
                            withString("key_work_end_data", this@jump.params?.endDate)
                        }
                    }
                }?.navigation(context, callback)
        }

        //巡检列表
        12007 -> {
            val callback = ARouterUtil.getNavigationCallback()
            ARouterUtil.getRouter()?.build("/property/PatrolTaskListAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString("status_key", "teamHandle")
                ?.apply {
                    // The type is interpolated into a string, so a missing params or type is sent
                    // as the text "null".
                    withString("key_work_type", "${this@jump.params?.type}")
                    withString("key_work_start_data", this@jump.params?.startDate)
                    withString("key_work_end_data", this@jump.params?.endDate)
                }
                ?.navigation(context, callback)
        }

        //巡检列表
        12008 -> {
            val callback = ARouterUtil.getNavigationCallback()
            // Same target and extras as 12007; only status_key differs, here "count".
            ARouterUtil.getRouter()?.build("/property/PatrolTaskListAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString("status_key", "count")
                ?.apply {
                    withString("key_work_type", "${this@jump.params?.type}")
                    withString("key_work_start_data", this@jump.params?.startDate)
                    withString("key_work_end_data", this@jump.params?.endDate)
                }
                ?.navigation(context, callback)
        }

        13001 -> RouterJump.launchMeetRoomListAty(context, needLogin)

        // A missing businessId is passed as an empty string.
        13002 -> RouterJump.launchVehicleOrderDetails(context, params?.businessId ?: "")

        // businessId is parsed with toLong, defaulting to "0" when missing; any non-numeric value
        // throws NumberFormatException here.
        13003 -> RouterJump.launchVehicleOrderDetailsDriver(context, (params?.businessId ?: "0").toLong())
    }
}

/**
 * 跳转Web页面
 */
fun String?.jumpWeb(context: Context, build: (JumpParams.() -> Unit)? = null) {
    // Even a null receiver builds a non-null bean, so route 10001 opens with a null url instead of
    // toasting.
    JumpBean(10001, JumpParamBean(url = this)).jump(context, build)
}

/**
 * 根据小程序原始ID打开微信小程序
 */
fun String?.openMiniProgramById(context: Context, build: (JumpParams.() -> Unit)? = null) {
    // As with jumpWeb, a null receiver still launches route 10002, here with a null originId.
    JumpBean(10002, JumpParamBean(originId = this)).jump(context, build)
}

/**
 * 反序列化出跳转参数实体类JumpBean
 */
fun String?.toJump(): JumpBean? = this?.let {
    // A null input and any exception thrown by Gson both yield null, which jump then turns into
    // the message toast.
    try {
        GsonUtils.fromJson<JumpBean>(it, object : TypeToken<JumpBean>() {}.type)
    } catch (e: Exception) {
        null
    }
}

/**
 * 跳转时的附加参数
 * @param message 跳转内容不存在时提示的信息
 * @param loginBack 登录后是否返回当前页
 * @param needLogin 是否需要登录
 * @param requestCode 需要返回结果时的请求码，小于 0 时不需要结果
 * @param selectAddress 地址列表是否为选择地址
 */
class JumpParams {
    /**
     * Shown as a toast only when the bean passed to jump is null.
     */
    var message: String? = routerIdIsEmpty
    var loginBack: Boolean = false
    var needLogin: Boolean = false
    /**
     * Read only by route 12501, whose navigation passes it along with the Activity.
     */
    var requestCode: Int = -1
    var selectAddress: Boolean = false
}

/**
 * 反序列化出跳转参数实体类JumpBean，见 [toJump]
 */
fun parseJumpBean(json: String?): JumpBean? = json.toJump()

/**
 * 跳转，见 [jump]
 */
fun JumpBean?.navigate(context: Context) = jump(context)

/**
 * 打开Web页面，见 [jumpWeb]
 */
fun String?.openUrl(context: Context) = jumpWeb(context)

/**
 * 根据小程序原始ID打开微信小程序，见 [openMiniProgramById]
 */
fun String?.openMiniProgram(context: Context) = openMiniProgramById(context)

/***
 * 路由的ID
 */
object RouterEx {
    //跳转WEB界面
    const val WEB_ROUTER_ID = 10001
    //微信开通空间
    const val PRIZE_RECORD_ATY_ROUTER_ID = 13001
    // 10002 selects the mini-program launch in jump. The other constants likewise select whichever
    // jump branch matches their number; for example, 13001 calls RouterJump.launchMeetRoomListAty.
    const val WX_MINI_PROGRAM_ROUTER_ID = 10002;

    //车牌详情
    const val My_CAR_DETAIL_ID = 12107


    //资源空间详情页面
    const val RESOURCE_ROOM_ID = 11604

    //我的订单车牌详情
    const val My_ORDER_CAR_DETAIL_ID = 12501
    //核拼
    const val VERIFY_ORDER_ATY_ROUTER_ID = 13002
    //车牌选择
    const val My_ADDRESS_LIST_ATY_ROUTER_ID = 13003
    //我的工单
    const val My_WORK_ORDER = 12006
    //推车通---我的工单列表
    const val My_WORK_CURSERS = 12007
    //我的价格管理
    const val My_WORK_CURSERS_12008 = 12008
}
